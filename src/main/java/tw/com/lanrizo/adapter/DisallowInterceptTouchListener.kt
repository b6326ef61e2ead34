package tw.com.lanrizo.adapter

import android.view.MotionEvent
import android.view.View

/**
 * Prevents the parent of [view] from intercepting touch events.
 */
internal class DisallowInterceptTouchListener(private val view: View) : View.OnTouchListener {
    /**
     * Returning false leaves the event unconsumed, so the view still handles it.
     */
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        view.parent.requestDisallowInterceptTouchEvent(true)
        return false
    }
}
