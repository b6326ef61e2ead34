package tw.com.lanrizo.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class AnimatorStartListener : AnimatorListenerAdapter() {
    /**
     * This only defers to the adapter's empty default, so starting does nothing.
     */
    override fun onAnimationStart(animation: Animator?) {
        super.onAnimationStart(animation)
    }
}
