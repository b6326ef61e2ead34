/*
 * Reports each vertical scroll change to one listener; setting another replaces it, and null stops
 * the reports.
 */
package tw.com.lanrizo.scrollview

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

/**
 * A ScrollView that tells its listener each new vertical position.
 */
class ScrollViewVertical @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ScrollView(context, attrs) {

    interface OnScrollListener {
        fun onScroll(scrollY: Int)
    }

    private var onScrollListener: OnScrollListener? = null

    fun setOnScrollListener(listener: OnScrollListener?) {
        onScrollListener = listener
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // Only the new top offset t is passed; the old and horizontal offsets are dropped.
        onScrollListener?.onScroll(t)
    }
}
