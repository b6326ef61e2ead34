/*
 * Tracks scrolling of the business studio list and loads more studios at its end. Each scroll or
 * state change writes the first and last fully visible row positions into the activity's
 * currentPage and pageCount. While the head search view is gone, each scroll also has the adapter
 * mark the visible rows. When a state change finds the list cannot scroll further down, one load
 * is requested, and loadingMore holds off more requests until the presenter's callback clears it
 * through setLoadingMore.
 */
package tw.com.lanrizo.view

// The studio list's scroll listener (merged from a piece of ScrollListener.kt).

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.presenter.BusinessServiceListPresenter
import android.view.View
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.presenter.BusinessStudioListPresenter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Handler
import android.widget.LinearLayout
import android.widget.TextView
import tw.com.lanrizo.model.ReadingState as ItemMsgDetailV2
import tw.com.lanrizo.presenter.PresenterMsgDetailV2Impl
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.presenter.PostSubjectDetailPresenter
import tw.com.lanrizo.presenter.PostSubjectPresenter

/** StudioListScrollListener under the name its callers use. */
fun ScrollListener(activity: ViewBusinessStudioListActivity) = StudioListScrollListener(activity)

/**
 * The casts to LinearLayoutManager require the list to use that layout manager; another kind
 * throws ClassCastException.
 */
class StudioListScrollListener(private val activity: ViewBusinessStudioListActivity) :
        RecyclerView.OnScrollListener() {

    private var scrollingDown = false
    private var scrolling: Boolean = false
    // True from a load request until the presenter's completion callback, so repeated state
    // changes at the bottom start only one page load.
    private var loadingMore = false

    fun setLoadingMore(loadingMore: Boolean) {
        this.loadingMore = loadingMore
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

        super.onScrolled(recyclerView, dx, dy)

        val layoutMgr: LinearLayoutManager =
            recyclerView.layoutManager as LinearLayoutManager

        val lpos = layoutMgr.itemCount

        // LinearLayoutManager gives -1 here when no row is fully visible.
        activity.currentPage = layoutMgr.findFirstCompletelyVisibleItemPosition()
        activity.pageCount = layoutMgr.findLastCompletelyVisibleItemPosition()
        if (dy > 0 && activity.pageCount + 1 > (lpos - 5)) {}
        if (dy < 0 && activity.currentPage + 1 > (lpos - 5)) {}

        scrollingDown = dy > 0
        val loHeadSearch = activity.findViewById<View>(ResourceIds.ViewIds.il_head_search)
        if (loHeadSearch.visibility == View.GONE)
            activity.adapter.markVisibleItems(
                activity.findViewById<RecyclerView>(ResourceIds.ViewIds.rv_business_studio_list).layoutManager as LinearLayoutManager,
                "scroll", activity.findViewById<RecyclerView>(ResourceIds.ViewIds.rv_business_studio_list))
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        val layoutMgr: LinearLayoutManager =
            recyclerView.layoutManager as LinearLayoutManager
        activity.currentPage = layoutMgr.findFirstCompletelyVisibleItemPosition()
        activity.pageCount = layoutMgr.findLastCompletelyVisibleItemPosition()
        scrolling = true
        // Stays true while dragging or settling and becomes false only at SCROLL_STATE_IDLE.
        if (newState == RecyclerView.SCROLL_STATE_IDLE)
            scrolling = false
        recyclerView.canScrollVertically(-1)
        // A list too short to scroll also reports false here, so any state change on it requests
        // more studios.
        if (!recyclerView.canScrollVertically(1) && !loadingMore) {
            // Ask the recycler view whether it has scrolled to the end. Don't fire if it is already loading.
            loadingMore = true
            // The completion lambda clears the flag so the next time the end is reached another
            // page can load.
            activity.presenter.loadMoreStudios { setLoadingMore(false) }
        }
    }
}

