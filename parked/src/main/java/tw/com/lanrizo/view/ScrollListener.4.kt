package tw.com.lanrizo.view

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.presenter.PostSubjectDetailPresenter

/**
 * Writes the visible positions back to the activity on every scroll event and requests more items
 * at the list's end.
 */
class ScrollListener(private val activity: ViewPostSubjectDetailActivity):androidx.recyclerview.widget.RecyclerView.OnScrollListener() {

    var scrollingDown = false

    var scrolling = false

    var loading = false

    override fun onScrolled(recyclerView: androidx.recyclerview.widget.RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val layoutManager =
                recyclerView.getLayoutManager() as LinearLayoutManager

        val totalItemCount = layoutManager.itemCount
        this.activity.replyPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
        this.activity.lastPosition = layoutManager.findLastCompletelyVisibleItemPosition()
        if (dy > 0) {
            if (this.activity.lastPosition + 1 >= totalItemCount - 5) {

            }
        }
        if (dy < 0) {
            if (this.activity.replyPosition + 1 <= 5) {

            } else {

            }
        }
        // A zero dy counts as not scrolling down.
        if (dy > 0) {
            this.scrollingDown = true
        } else if (dy < 0) {
            this.scrollingDown = false
        } else {
            this.scrollingDown = false
        }
    }

    override fun onScrollStateChanged(recyclerView: androidx.recyclerview.widget.RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)

        val layoutManager =
                recyclerView.getLayoutManager() as LinearLayoutManager

        val totalItemCount = layoutManager.itemCount
        this.activity.replyPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
        this.activity.lastPosition = layoutManager.findLastCompletelyVisibleItemPosition()

        // True for every state except idle, which resets it below.
        scrolling = true
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            scrolling = false
        }

        val isTop = !recyclerView.canScrollVertically(-1)
        val isEnd = !recyclerView.canScrollVertically(1)

        // Loads only when the list cannot scroll further down, no load is running and the adapter
        // reports more. The presenter's callback clears loading.
        if (isEnd && !loading && activity.adapter.hasMore()) {
            loading = true

            (activity.presenter as PostSubjectDetailPresenter).loadMoreItems {
                loading = false
            }

        }
    }
}
