/*
 * Decides for each gesture whether the refresh layout may take the touch: a down records the start
 * point, and each move is checked against it. Once a drag is judged sideways, the layout stops
 * intercepting until the gesture ends.
 */
package tw.com.lanrizo.scrollview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * Pull to refresh that leaves sideways drags to the pager inside it.
 */
class VerticalSwipeRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SwipeRefreshLayout(context, attrs) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var startX = 0f
    private var startY = 0f
    private var sideways = false

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = ev.x
                startY = ev.y
                sideways = false
            }
            MotionEvent.ACTION_MOVE -> {
                if (sideways) return false
                val dx = Math.abs(ev.x - startX)
                // A drag counts as sideways once it passes the touch slop and is more horizontal
                // than vertical, e.g. dx 20 and dy 5 with a slop of 8.
                if (dx > touchSlop && dx > Math.abs(ev.y - startY)) {
                    sideways = true
                    return false
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> sideways = false
        }
        return super.onInterceptTouchEvent(ev)
    }
}
