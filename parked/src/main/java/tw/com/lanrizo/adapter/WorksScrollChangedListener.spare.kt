package tw.com.lanrizo.adapter

// Spare: the works list's scroll listener, merged from a piece of ScrollChangedListener.kt. The works list
// adapter (BusinessWorksAdapter) attaches no scroll listener and has no updateTimeLimitStates.

import android.view.ViewTreeObserver
import tw.com.lanrizo.holder.CountHeaderViewHolder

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
