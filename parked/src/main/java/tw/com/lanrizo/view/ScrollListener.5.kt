package tw.com.lanrizo.view

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import tw.com.lanrizo.presenter.PostSubjectPresenter

/**
 * Writes the first and last visible positions back to the activity on every scroll and state
 * change.
 */
class ScrollListener(private val activity: ViewPostSubjectActivity) : RecyclerView.OnScrollListener() {

    private var isScrollingDown = false
    private var isDragging = false
    private var isLoadingMore = false

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        val lm = recyclerView.layoutManager
        val layoutManager = lm as LinearLayoutManager
        val totalItem = layoutManager.itemCount

        // 第一項開始顯示在螢幕的位置
        activity.firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition()

        // 最後一項結束顯示在螢幕的位置
        activity.lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition()

        val x1 = activity.lastVisiblePosition + 1
        val x2 = activity.firstVisiblePosition + 1

        if (dy > 0 && x1 >= totalItem - 5) {
            // 向下滑移

        }

        if (dy < 0 && x2 >= totalItem - 5) {
            // 向上滑移
        }

        // A dy of zero counts as not scrolling down.
        if (dy > 0) {
            // 向下滑移
            isScrollingDown = true
        } else if (dy < 0) {
            // 向上滑移
            isScrollingDown = false
        } else {
            isScrollingDown = false
        }
    }//end onScrolled

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)

        val lm = recyclerView.layoutManager
        val layoutManager = lm as LinearLayoutManager
        val totalItem = layoutManager.itemCount

        // 第一項開始顯示在螢幕的位置
        activity.firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition()

        // 最後一項結束顯示在螢幕的位置
        activity.lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition()

        // isDragging is true for every state except idle.
        isDragging = true

        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            isDragging = false
        }

        if (!recyclerView.canScrollVertically(-1) && !isLoadingMore) {
            // 已經捲動到頂部
            // 向上滑移
        }

        // isLoadingMore blocks a second loadNextPage until the previous call's callback resets it.
        // If that callback never runs, no further pages are requested.
        if (!recyclerView.canScrollVertically(1) && !isLoadingMore) {
            // 已經捲動到底部
            isLoadingMore = true

            (activity.presenter as PostSubjectPresenter).loadNextPage {
                isLoadingMore = false
            }
        }
    }//end onScrollStateChanged
}
