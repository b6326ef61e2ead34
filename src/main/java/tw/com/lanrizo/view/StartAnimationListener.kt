/*
 * Animator listener that, when an animation starts, calls the adapter's empty end callback.
 */
package tw.com.lanrizo.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class StartAnimationListener internal constructor() : AnimatorListenerAdapter() {
    override fun onAnimationStart(animator: Animator) {
        super.onAnimationEnd(animator)
    }

}
