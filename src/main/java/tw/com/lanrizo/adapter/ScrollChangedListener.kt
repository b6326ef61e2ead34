package tw.com.lanrizo.adapter

import tw.com.lanrizo.holder.ServiceCountHolder
import android.view.ViewTreeObserver
import tw.com.lanrizo.holder.CountHeaderViewHolder

internal class ScrollChangedListener(
    private val holder: ServiceCountHolder, 
    private val adapter: BusinessServiceListAdapter, 
    private val position: Int
) : android.view.ViewTreeObserver.OnScrollChangedListener {
    /**
     * Re-evaluates the time-limit selection on every scroll change, tagged "scroll".
     */
    override fun onScrollChanged() {
        adapter.updateTimeLimitSelection("scroll", holder.timelimitView)
    }
}

/** WorksScrollChangedListener under the name its callers use. */
fun ScrollChangedListener(holder: CountHeaderViewHolder, adapter: BusinessWorksAdapter) = WorksScrollChangedListener(holder, adapter)

class WorksScrollChangedListener(private val holder: CountHeaderViewHolder,
                            private val adapter: BusinessWorksAdapter) : ViewTreeObserver.OnScrollChangedListener {
    /**
     * Runs on every scroll, so updateTimeLimitStates is called often with the "scroll" source.
     */
    override fun onScrollChanged() {
        val mTopLeft = holder.timelimitServiceView
        adapter.updateTimeLimitStates("scroll", mTopLeft)
    }
}
