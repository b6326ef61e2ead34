package tw.com.lanrizo.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class AnimatorEndListener : AnimatorListenerAdapter() {
    /**
     * Only defers to the adapter default, so an animation end triggers nothing.
     */
    override fun onAnimationEnd(animation: Animator?) {
        super.onAnimationEnd(animation)
    }
}
