/*
 * Scroll observer that, on every scroll change in its view tree, asks the adapter to re-check
 * visibility of the holder's time-limited service section.
 */
package tw.com.lanrizo.adapter

import android.view.ViewTreeObserver
import tw.com.lanrizo.holder.StudioListHeaderViewHolder

class TimelimitScrollListener(

    private val holder: StudioListHeaderViewHolder,
    private val adapter: BusinessStudioListAdapter,
    private val position: Int,

) : ViewTreeObserver.OnScrollChangedListener {

    override fun onScrollChanged() {

        adapter.markTimeLimitVisibility("scroll", holder.timelimitServiceMain)
    }
}
