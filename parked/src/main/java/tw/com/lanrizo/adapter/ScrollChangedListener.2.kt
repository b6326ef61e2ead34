package tw.com.lanrizo.adapter

import android.view.ViewTreeObserver
import tw.com.lanrizo.holder.CountHeaderViewHolder

class ScrollChangedListener(private val holder: CountHeaderViewHolder,
                            private val adapter: BusinessWorksAdapter) : ViewTreeObserver.OnScrollChangedListener {
    /**
     * Runs on every scroll, so updateTimeLimitStates is called often with the "scroll" source.
     */
    override fun onScrollChanged() {
        val mTopLeft = holder.timelimitServiceView
        adapter.updateTimeLimitStates("scroll", mTopLeft)
    }
}
