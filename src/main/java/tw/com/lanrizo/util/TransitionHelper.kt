package tw.com.lanrizo.util

import tw.com.lanrizo.activity.ActivityAppCompat

/**
 * Plays a screen transition (one of Routes') on the current screen right after it started
 * another.
 */
object TransitionHelper {
    fun apply(transition: Int) {
        ActivityAppCompat.currentActivity().goTo(transition)
    }
}
