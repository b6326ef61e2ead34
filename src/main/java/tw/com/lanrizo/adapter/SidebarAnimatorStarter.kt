package tw.com.lanrizo.adapter

import android.animation.ValueAnimator

/** Starts the matchmaking sidebar's slide-in when it runs. */
class SidebarAnimatorStarter(private val animator: ValueAnimator) : Runnable {
    override fun run() {
        animator.start()
    }
}
