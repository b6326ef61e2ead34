package tw.com.lanrizo.view

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Handler
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.model.ReadingState as ItemMsgDetailV2
import tw.com.lanrizo.presenter.PresenterMsgDetailV2Impl
import tw.com.lanrizo.util.DensityTools

/**
 * Reacts to scrolling of a list that uses a LinearLayoutManager: shows or hides the date bar and
 * the consultant bar, and starts a page load when the top is reached.
 */
internal class ScrollListener(private val activity: ViewMsgDetailV2Activity) : RecyclerView.OnScrollListener() {
    private var scrollingDown: Boolean =false
    private var scrolling:Boolean=false
    /**
     * Set when a load starts at the top. Only setLoadTriggered(false) clears it, so repeated top
     * hits start just one load until then.
     */
    private var loadTriggered: Boolean=false//防止重複讀取

    fun isScrolling():Boolean{
        return scrolling
    }
    fun setLoadTriggered(temp:Boolean){
        loadTriggered=temp
    }
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Any other layout manager makes this cast throw.
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val rvCount = layoutManager.itemCount
        activity.setScrollOffset(layoutManager.findFirstCompletelyVisibleItemPosition())
        activity.setFooterOffset(layoutManager.findLastCompletelyVisibleItemPosition())
        // When the footer offset equals rvCount - 1, the date bar is hidden instead of updated.
        if (activity.getFooterOffset() == rvCount - 1) {// 偏移量等於總的RV item 數就是已經滑動到最新一個item 數據了 應該隱藏dm 最上方的顯示de日期位置
            if (activity.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_descri_day).visibility != View.GONE)
                activity.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_descri_day).visibility = View.GONE
        } else {
            // The range check keeps the index inside 0..rvCount-1 before indexing the adapter
            // list. An empty source hides the bar.
            if (activity.getScrollOffset()>=0&&activity.getScrollOffset()<= rvCount -1&& (activity.getAdapter().f()[activity.getScrollOffset()] as ItemMsgDetailV2).getSourceUrl()!=""){// 判斷採用的來源不為空 才顯示
                activity.findViewById<TextView>(ResourceIds.ViewIds.tv_descri_day).setText((activity.getAdapter().f()[activity.getScrollOffset()] as ItemMsgDetailV2).getSourceUrl())
                // The animations run only on the change to VISIBLE, so further scrolling does not
                // restart them.
                if (activity.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_descri_day).visibility != View.VISIBLE) {
                    activity.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_descri_day).visibility = View.VISIBLE
                    // Height animates from the swipe distance to the swipe offset, both converted
                    // by DensityTools, over 800 ms, matching the fade below.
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
        // The consultant bar reacts only when sort type is 1. Scrolling down shows it.
        if (dy > 0) {
            if ((activity.getPresenter() as PresenterMsgDetailV2Impl).getSortType()==1) {
                activity.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_consultant_top_info).visibility=View.VISIBLE
            }
        }
        // Scrolling up hides it, except at scroll offset 0, where it is shown again.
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
        // Every state except IDLE counts as scrolling.
        scrolling = true
        if (newState == RecyclerView.SCROLL_STATE_IDLE)
            scrolling = false
        if (!recyclerView.canScrollVertically(-1)) { //滾到頂端觸發
            if (activity.getFooterOffset()>=0&&activity.getFooterOffset()<= rvCount -1) {
                // The bound check guards the index before reading the volume index.
                activity.setInputOffset((activity.getAdapter().f()[activity.getFooterOffset()] as ItemMsgDetailV2).getVolumeIndex())
            }
            if (!loadTriggered) {
                loadTriggered = true
                (activity.getPresenter() as PresenterMsgDetailV2Impl).loadNextPage(CollapseDescriptionAction(this))
            }
        }
        // Reaching the bottom hides the new-message bar.
        if (!recyclerView.canScrollVertically(1)) { //滾到底端觸發
            activity.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_is_new_msg_main).visibility = View.GONE
        }


        if (!scrolling) { //停止滾動後 延遲隱藏日期欄
            if (activity.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_descri_day).visibility != View.GONE)
                // Each stop while the bar is showing posts another hide after 3500 ms.
                Handler().postDelayed(HideDescriptionRunnable(this), 3500)
        }


    }

}
