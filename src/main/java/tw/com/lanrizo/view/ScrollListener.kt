/*
 * Scroll listeners for several list screens, with ScrollListener overloads that pick the class by
 * the activity type passed in. On every scroll and state change, each listener except
 * PlainScrollListener copies the first and last completely visible positions into its activity and
 * tracks direction and idleness. The paging ones call a presenter load when the list can scroll no
 * further one way, guarded by a flag so one load runs at a time. MsgDetailScrollListener also
 * drives a floating date bar.
 */
package tw.com.lanrizo.view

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

/**
 * Listener for the business service list. Calling ScrollListener with that activity reaches this
 * class; other activity types resolve to the overload functions below.
 */
class ScrollListener(private val activity: ViewBusinessServiceListActivity) : RecyclerView.OnScrollListener() {
    private var scrolledDown = false
    private var scrolling = false
    private var loadingMore = false
    /**
     * ResetLoadingCallback calls this with false to re-arm the bottom trigger. While loadingMore
     * is true, no further loadMoreList call is made.
     */
    fun setLoadingMore(isLoadingMore: Boolean) {
        loadingMore = isLoadingMore
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val totalItemCount = layoutManager.itemCount
        // The first fully visible position goes to lastPosition and the last one to lastOffset.
        // LinearLayoutManager returns -1 for either when no row is completely visible.
        activity.lastPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
        activity.lastOffset = layoutManager.findLastCompletelyVisibleItemPosition()
        if (dy > 0) {
            val lastVisibleItem: Int = activity.lastOffset + 1
            val visibleThreshold: Int = totalItemCount - 5
        }
        if (dy < 0) {
            val firstVisibleItem: Int = activity.lastPosition + 1
        }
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
        // This is false at the bottom and also when the content does not fill the view, and it is
        // checked on every state change. The flag below is what stops a second load while one is
        // pending.
        if (!recyclerView.canScrollVertically(1)) {
            if (loadingMore) {
                return
            }
            // The flag is set before the call, so bottom loads stay blocked until the presenter
            // invokes ResetLoadingCallback.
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

        /**
         * Passed to loadMoreList as its callback; as an inner class it reaches the outer
         * listener's flag directly.
         */
        override fun invoke() {
            resetLoading()
        }
    }
}

/** MsgDetailScrollListener under the name its callers use. */
internal fun ScrollListener(activity: ViewMsgDetailV2Activity) = MsgDetailScrollListener(activity)

/**
 * Listener for the message-detail list. It shows a date bar with the sourceUrl of the top fully
 * visible row, toggles the consultant info bar under sort type 1, and loads a page at the top.
 */
internal class MsgDetailScrollListener(val activity: ViewMsgDetailV2Activity) : RecyclerView.OnScrollListener() {
    private var scrollingDown: Boolean =false
    private var scrolling:Boolean=false
    private var loadTriggered: Boolean=false//防止重複讀取

    fun isScrolling():Boolean{
        return scrolling
    }
    // The listener itself only sets loadTriggered to true; passing false here is what re-arms the
    // top-of-list load.
    fun setLoadTriggered(temp:Boolean){
        loadTriggered=temp
    }
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val rvCount = layoutManager.itemCount
        // ScrollOffset gets the first fully visible index and FooterOffset the last. Both can be
        // -1 when no row is fully visible, which the range checks below guard against.
        activity.setScrollOffset(layoutManager.findFirstCompletelyVisibleItemPosition())
        activity.setFooterOffset(layoutManager.findLastCompletelyVisibleItemPosition())
        // For example, with 20 rows a footer offset of 19 means the last row is fully visible, so
        // the bar is hidden. The GONE check skips redundant visibility writes.
        if (activity.getFooterOffset() == rvCount - 1) {// 偏移量等於總的RV item 數就是已經滑動到最新一個item 數據了 應該隱藏dm 最上方的顯示de日期位置
            if (activity.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_descri_day).visibility != View.GONE)
                activity.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_descri_day).visibility = View.GONE
        } else {
            // Otherwise the bar shows that row's sourceUrl only if the index lies in 0..rvCount-1
            // and the value is non-empty. A scroll offset of -1 falls through to hiding the bar.
            if (activity.getScrollOffset()>=0&&activity.getScrollOffset()<= rvCount -1&& (activity.getAdapter().f()[activity.getScrollOffset()] as ItemMsgDetailV2).getSourceUrl()!=""){// 判斷採用的來源不為空 才顯示
                activity.findViewById<TextView>(ResourceIds.ViewIds.tv_descri_day).setText((activity.getAdapter().f()[activity.getScrollOffset()] as ItemMsgDetailV2).getSourceUrl())
                // Animations start only on the change to VISIBLE, so continued scrolling updates
                // the text without restarting them.
                if (activity.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_descri_day).visibility != View.VISIBLE) {
                    activity.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_descri_day).visibility = View.VISIBLE
                    // The values run from the swipe distance to the swipe offset, both converted
                    // from dp to whole pixels, for 800 ms alongside an equally long alpha fade.
                    val valueAnimator = ValueAnimator.ofInt(DensityTools.helper.dpToPx(activity.getSwipeDistance()).toInt(), DensityTools.helper.dpToPx(activity.getSwipeOffset()).toInt())
                    valueAnimator.addUpdateListener(DescriptionHeightAnimatorListener(this))
                    valueAnimator.setDuration(800)
                    valueAnimator.start()
                    /** 透明度動畫  */
                    val objectAnimator = ObjectAnimator.ofFloat(activity.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_descri_day), "alpha", 0f, 1f)
                    objectAnimator.setDuration(800)
                    objectAnimator.start()
                }

            } else {
                if (activity.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_descri_day).visibility != View.GONE)
                    activity.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_descri_day).visibility = View.GONE
            }
        }
        // Under sort type 1, scrolling down shows the consultant bar and scrolling up hides it. At
        // scroll offset 0 the second check shows it again in the same pass. Other sort types leave
        // it untouched.
        if (dy > 0) {
            if ((activity.getPresenter() as PresenterMsgDetailV2Impl).getSortType()==1) {
                activity.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_consultant_top_info).visibility=View.VISIBLE
            }
        }
        if (dy < 0) {
            if ((activity.getPresenter() as PresenterMsgDetailV2Impl).getSortType()==1) {
                activity.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_consultant_top_info).visibility=View.GONE
            }
            if ((activity.getPresenter() as PresenterMsgDetailV2Impl).getSortType()==1&&activity.getScrollOffset()==0) {
                activity.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_consultant_top_info).visibility=View.VISIBLE
            }
        }

        if (dy > 0) {
            val visibleItemCount = activity.getFooterOffset() + 1
            val totalItemCount = rvCount - 5
        }
        if (dy < 0) {
            val visibleItemCount = activity.getScrollOffset() + 1
        }
        if (dy > 0)
            scrollingDown = true
        else if (dy < 0)
            scrollingDown = false
        else
            scrollingDown = false
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val rvCount = layoutManager.itemCount
        activity.setScrollOffset(layoutManager.findFirstCompletelyVisibleItemPosition())
        activity.setFooterOffset(layoutManager.findLastCompletelyVisibleItemPosition())
        scrolling = true
        if (newState == RecyclerView.SCROLL_STATE_IDLE)
            scrolling = false
        // At the top, the volumeIndex of the last fully visible row is stored as the input offset
        // before the next page is requested, if that index is in range.
        if (!recyclerView.canScrollVertically(-1)) { //滾到頂端觸發
            if (activity.getFooterOffset()>=0&&activity.getFooterOffset()<= rvCount -1) {
                activity.setInputOffset((activity.getAdapter().f()[activity.getFooterOffset()] as ItemMsgDetailV2).getVolumeIndex())
            }
            // loadTriggered stops repeated top loads while the list rests at the top.
            // CollapseDescriptionAction, built with this listener, is what loadNextPage receives.
            if (!loadTriggered) {
                loadTriggered = true
                (activity.getPresenter() as PresenterMsgDetailV2Impl).loadNextPage(CollapseDescriptionAction(this))
            }
        }
        if (!recyclerView.canScrollVertically(1)) { //滾到底端觸發
            activity.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_is_new_msg_main).visibility = View.GONE
        }


        // Handler() binds to the calling thread's looper. Each idle state change with the bar
        // still shown posts another HideDescriptionRunnable 3.5 s later, and this class removes
        // none of them.
        if (!scrolling) { //停止滾動後 延遲隱藏日期欄
            if (activity.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_descri_day).visibility != View.GONE)
                Handler().postDelayed(HideDescriptionRunnable(this), 3500)
        }


    }

}

/** PostSubjectDetailScrollListener under the name its callers use. */
fun ScrollListener(activity: ViewPostSubjectDetailActivity) = PostSubjectDetailScrollListener(activity)

/**
 * Listener for the post subject detail list. It records reply and last positions in the activity
 * and loads more items at the bottom while the adapter reports more.
 */
class PostSubjectDetailScrollListener(private val activity: ViewPostSubjectDetailActivity):androidx.recyclerview.widget.RecyclerView.OnScrollListener() {

    var scrollingDown = false

    var scrolling = false

    var loading = false

    override fun onScrolled(recyclerView: androidx.recyclerview.widget.RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val layoutManager =
                recyclerView.getLayoutManager() as LinearLayoutManager

        val totalItemCount = layoutManager.itemCount
        // replyPosition takes the first fully visible index and lastPosition the last, or -1 when
        // none is fully visible.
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

        scrolling = true
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            scrolling = false
        }

        val isTop = !recyclerView.canScrollVertically(-1)
        val isEnd = !recyclerView.canScrollVertically(1)

        // All three must hold: the list is at the bottom, no load is pending, and
        // adapter.hasMore() is true. Once hasMore() is false, no more loads are requested however
        // often the state changes.
        if (isEnd && !loading && activity.adapter.hasMore()) {
            loading = true

            (activity.presenter as PostSubjectDetailPresenter).loadMoreItems {
                // Clearing the flag in the callback re-arms the bottom trigger for the next page.
                loading = false
            }

        }
    }
}

/** PostSubjectScrollListener under the name its callers use. */
fun ScrollListener(activity: ViewPostSubjectActivity) = PostSubjectScrollListener(activity)

/**
 * Listener for the post subject list. It stores visible positions in the activity and requests the
 * next page from the presenter at the bottom.
 */
class PostSubjectScrollListener(private val activity: ViewPostSubjectActivity) : RecyclerView.OnScrollListener() {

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

        isDragging = true

        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            isDragging = false
        }

        if (!recyclerView.canScrollVertically(-1) && !isLoadingMore) {
            // 已經捲動到頂部
            // 向上滑移
        }

        // The flag is raised before loadNextPage and cleared only in its callback, so one page
        // request is outstanding at a time.
        if (!recyclerView.canScrollVertically(1) && !isLoadingMore) {
            // 已經捲動到底部
            isLoadingMore = true

            (activity.presenter as PostSubjectPresenter).loadNextPage {
                isLoadingMore = false
            }
        }
    }//end onScrollStateChanged
}

/** PlainScrollListener under the name its callers use. */
fun ScrollListener() = PlainScrollListener()

/**
 * Keeps no state and writes to no activity; its methods only query the layout manager.
 */
class PlainScrollListener : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val layoutManager: LinearLayoutManager
        // The cast throws ClassCastException if another layout manager is used, a precondition
        // shared by all listeners here.
        layoutManager = recyclerView.layoutManager as LinearLayoutManager
        layoutManager.findFirstCompletelyVisibleItemPosition()
        layoutManager.findLastCompletelyVisibleItemPosition()
    }
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
    }
}

/** The chat adapter's rows, under the name MsgDetailScrollListener reads them by. */
private fun tw.com.lanrizo.adapter.ChatMessageAdapter.f() = getItems()

/**
 * Private call-style accessors over sourceUrl, volumeIndex and sortType, read only by
 * MsgDetailScrollListener.
 */
private fun ItemMsgDetailV2.getSourceUrl() = sourceUrl

private fun ItemMsgDetailV2.getVolumeIndex() = volumeIndex

private fun PresenterMsgDetailV2Impl.getSortType() = sortType
