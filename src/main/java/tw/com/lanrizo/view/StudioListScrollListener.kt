package tw.com.lanrizo.view

import androidx.recyclerview.widget.RecyclerView

/**
 * The studio list's scroll listener: every scroll logs the rows that came into view, and when
 * the list stops where it can no longer scroll down, the next page is asked for.
 */
class StudioListScrollListener(private val activity: ViewBusinessStudioListActivity) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        activity.onStudioListScrolled(recyclerView, false)
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            activity.onStudioListScrolled(recyclerView, !recyclerView.canScrollVertically(1))
        }
    }
}
