/*
 * Animator listener whose end callback only defers to the adapter's empty default.
 */
package tw.com.lanrizo.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class EndAnimationListener internal constructor() : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animator: Animator) {
        super.onAnimationEnd(animator)
    }

}
