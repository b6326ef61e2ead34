/*
 * Runnable that starts its ValueAnimator on whichever thread runs it.
 */
package tw.com.lanrizo.view

import android.animation.ValueAnimator

class StartAnimatorRunnable(private val animator: ValueAnimator) : Runnable {
    override fun run() {
        animator.start()
    }
}
