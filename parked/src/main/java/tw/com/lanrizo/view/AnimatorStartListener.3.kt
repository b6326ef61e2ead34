package tw.com.lanrizo.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class AnimatorStartListener : AnimatorListenerAdapter() {

    /**
     * Only defers to the adapter default, so an animation start triggers nothing.
     */
    override fun onAnimationStart(animation: Animator?) {
        super.onAnimationStart(animation)
    }
}
