/*
 * On each scroll change in the observed view tree, asks the adapter to update the time-limit
 * selection for the holder's countdown view.
 */
package tw.com.lanrizo.adapter

import tw.com.lanrizo.holder.ServiceCountHolder

internal class ScrollChangedListener(
    private val holder: ServiceCountHolder, 
    private val adapter: BusinessServiceListAdapter, 
    private val position: Int
) : android.view.ViewTreeObserver.OnScrollChangedListener {
    override fun onScrollChanged() {
        adapter.updateTimeLimitSelection("scroll", holder.timelimitView)
    }
}
