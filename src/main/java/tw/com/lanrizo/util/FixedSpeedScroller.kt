package tw.com.lanrizo.util

import android.content.Context
import android.view.animation.Interpolator
import android.widget.Scroller

/**
 * A Scroller for ViewPager's mScroller field: every scroll it starts takes the set duration,
 * whatever distance or duration the pager asks for.
 */
class FixedSpeedScroller : Scroller {
    private var mDuration: Int = 1500

    constructor(context: Context) : super(context)

    constructor(context: Context, interpolator: Interpolator?) : super(context, interpolator)

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
        super.startScroll(startX, startY, dx, dy, mDuration)
    }

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) {
        super.startScroll(startX, startY, dx, dy, mDuration)
    }

    fun setDuration(time: Int) {
        mDuration = time
    }
}
