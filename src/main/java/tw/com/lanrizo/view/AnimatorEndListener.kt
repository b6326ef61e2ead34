/*
 * Animator listener adapter subclass whose callbacks add nothing beyond the adapter's empty
 * defaults.
 */
package tw.com.lanrizo.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class AnimatorEndListener : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator?) {
        super.onAnimationEnd(animation)
    }
}
