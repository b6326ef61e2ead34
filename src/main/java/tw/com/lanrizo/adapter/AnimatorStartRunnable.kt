/*
 * Starts the wrapped animator when run, so its start can be scheduled as a Runnable.
 */
package tw.com.lanrizo.adapter

import android.animation.ValueAnimator

internal class AnimatorStartRunnable(private val animator: ValueAnimator) : Runnable {
    override fun run() {
        animator.start()
    }
}
