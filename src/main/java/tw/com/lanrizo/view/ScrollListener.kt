package tw.com.lanrizo.view

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.presenter.BusinessServiceListPresenter

/**
 * Saves the scroll position into the activity and asks for the next page once the list cannot
 * scroll further down.
 */
class ScrollListener(private val activity: ViewBusinessServiceListActivity) : RecyclerView.OnScrollListener() {
    private var scrolledDown = false
    private var scrolling = false
    private var loadingMore = false
    fun setLoadingMore(isLoadingMore: Boolean) {
        loadingMore = isLoadingMore
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val totalItemCount = layoutManager.itemCount
        // Updated on every scroll event and every state change.
        activity.lastPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
        activity.lastOffset = layoutManager.findLastCompletelyVisibleItemPosition()
        if (dy > 0) {
            val lastVisibleItem: Int = activity.lastOffset + 1
            val visibleThreshold: Int = totalItemCount - 5
        }
        if (dy < 0) {
            val firstVisibleItem: Int = activity.lastPosition + 1
        }
        // Only downward movement counts, and a dy of zero clears the flag just as an upward scroll
        // does.
        if (dy > 0) {
            scrolledDown = true
        } else if (dy < 0) {
            scrolledDown = false
        } else {
            scrolledDown = false
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val totalItemCount = layoutManager.itemCount
        activity.lastPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
        activity.lastOffset = layoutManager.findLastCompletelyVisibleItemPosition()
        scrolling = true
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            scrolling = false
        }
        recyclerView.canScrollVertically(-1)
        // False for direction 1 means the bottom has been reached.
        if (!recyclerView.canScrollVertically(1)) {
            // Blocks repeated loadMoreList calls until ResetLoadingCallback clears the flag.
            if (loadingMore) {
                return
            }
            loadingMore = true
            (activity.presenter as BusinessServiceListPresenter).loadMoreList(ResetLoadingCallback() as Function0<Unit>)
        }
    }

    /**
     * 重置載入更多的旗標
     */
    internal inner class ResetLoadingCallback : Function0<Unit> {
        private fun resetLoading() {
            setLoadingMore(false)
        }

        override fun invoke() {
            resetLoading()
        }
    }
}
