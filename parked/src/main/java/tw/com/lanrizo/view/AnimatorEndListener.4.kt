package tw.com.lanrizo.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/**
 * Overrides only the end event and just forwards it to the adapter.
 */
class AnimatorEndListener : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animator: Animator) {
        super.onAnimationEnd(animator)
    }
}
