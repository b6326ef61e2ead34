package tw.com.lanrizo.util

import android.view.View

/**
 * View helpers that go with the event tracking.
 */
object TrackerUtil {

    /** Fades view out over duration milliseconds, then hides it. */
    fun fadeOut(view: View, duration: Long) {
        view.animate().alpha(0f).setDuration(duration).withEndAction {
            view.visibility = View.GONE
            view.alpha = 1f
        }.start()
    }
}
