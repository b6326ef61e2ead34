/*
 * Animator listener whose start callback only passes through to the adapter's default behavior.
 */
package tw.com.lanrizo.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class AnimatorStartListener : AnimatorListenerAdapter(){
    override fun onAnimationStart(animator: Animator) {
        super.onAnimationStart(animator)
    }
}
