/*
 * Shows a paged list of studio offers that can be pulled down to refresh, with a presenter that
 * loads the data and calls back into this view. onCreate creates PresenterStudioOfferListImpl and
 * hands it the intent extras. The presenter then drives showItems (replace the list), appendItems
 * (add a page) or showEmptyState (show the no-data view). refreshView wires the pull-to-refresh
 * listener, the paging scroll listener and the header back button. When the presenter's page key
 * is empty after a load, the last list item is marked highlighted.
 */
package tw.com.lanrizo.view

import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlinx.android.synthetic.main.act_studio_offer_list.*
import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.adapter.StudioOfferListAdapter
import tw.com.lanrizo.config.UserSession
import tw.com.lanrizo.model.ItemStudioOfferList
import tw.com.lanrizo.model.Slot2 as ListItem
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.presenter.PresenterStudioOfferListImpl
import tw.com.lanrizo.util.DensityTools.helper as DensityUtil
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.EventTracker

class ViewStudioOfferListActivity : ActivityAppCompat(), StudioOfferListView {

    /**
     * Written by ScrollListener on every scroll event and state change, from LinearLayoutManager,
     * which reports -1 when no item is visible.
     */
    var firstVisible: Int =0
    var lastVisible: Int =0

    /**
     * Declared inner so it can write the activity's visible positions and reach presenter for
     * paging.
     */
    inner class ScrollListener : RecyclerView.OnScrollListener() {
        private var scrollingDown = false
        private var isScrolling = false
        /**
         * Guards against requesting the same next page twice; it is set before a request and
         * cleared only through setLoadingMore from the request's callback.
         */
        private var loadingMore = false

        fun setLoadingMore(d : Boolean){
            loadingMore=d
        }

        /**
         * A positive dy means the content moved up because the user scrolled down, so
         * scrollingDown is true only for dy > 0 and false for zero or negative dy.
         */
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            val i = layoutManager.itemCount

            firstVisible = layoutManager.findFirstVisibleItemPosition()
            lastVisible = layoutManager.findLastVisibleItemPosition()

            if (dy > 0) {
                val j = lastVisible + 1
                val k = i - 5
            }

            if (dy < 0) {
                val j = firstVisible + 1
            }
            scrollingDown = if (dy > 0) {
                true
            } else if (dy < 0) {
                false
            } else {
                false
            }
        }

        /**
         * Runs on each state change (dragging, settling, idle), so reaching the bottom can be
         * checked several times during one fling.
         */
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            val totalItemCount = layoutManager.itemCount
            firstVisible = layoutManager.findFirstVisibleItemPosition()
            lastVisible = layoutManager.findLastVisibleItemPosition()

            isScrolling = true
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                isScrolling = false
            }

            // canScrollDown 表示能否往下滑 不能即表示頂部
            val canScrollDown = recyclerView.canScrollVertically(-1)

            // canScrollVertically(1) 為false即表示已到底部，載入更多
            if (!recyclerView.canScrollVertically(1) && !loadingMore) {
                // Set before the request starts. In a fling that ends at the bottom, the SETTLING
                // and IDLE callbacks then see loadingMore true and do not start a second request.
                loadingMore = true
                (presenter as PresenterStudioOfferListImpl).requestOfferList{
                    setLoadingMore(false)
                }
            }

        }



    }

    /**
     * Assigned in onCreate; the casts to PresenterStudioOfferListImpl elsewhere depend on that
     * assignment having run first.
     */
    override lateinit var presenter: MainTabPresenter

    private var layoutRes: Int = R.layout.act_studio_offer_list

    /**
     * Runs during construction, before onCreate. layoutRes is declared above this block, so it is
     * already set when setContentLayout reads it.
     */
    init{
        /** 設定此activity的content view */
        setContentLayout()
    }

    /**
     * Does the same as the hardware back branch in onKeyDown: logs the back event with an empty
     * bundle, finishes, then tracks the user id. finish() does not return early, so the tracking
     * call still runs.
     */
    private val backClickListener = View.OnClickListener {

        val ft: Bundle = Bundle()
        ServerApi.logEventWithBundle("studio_offerlist", "back", ft) {

        }

        finish()

        EventTracker.track(UserSession.getUserId())

    }

    /** 下拉更新列表 */
    private val refreshListener = SwipeRefreshLayout.OnRefreshListener {

        // Marks that no list is loaded until showItems or showEmptyState sets it true again.
        loaded = false
        /** 清空目前列表 */
        adapter = StudioOfferListAdapter(this)
        /** 重設分頁key */
        (presenter as PresenterStudioOfferListImpl).setPageKey("first")

        // 打开刷新动画
        // 默认为false，当使用不是手势下拉刷新的时候需要手动调用
        /** 设定是否显示下拉  */
        srl_studio_offer_list.isRefreshing = true
        // Waits 800 ms with the spinner showing, then requests the first page; the callback hides
        // the spinner. The new adapter reaches the RecyclerView only when showItems or
        // showEmptyState attaches it.
        Handler().postDelayed(
                Runnable {
                    (presenter as PresenterStudioOfferListImpl).requestOfferList {
                        /** 設定是否顯示下拉 */
                        srl_studio_offer_list.isRefreshing = false
                    }
                }, 800
        )
    }

    /**
     * This field is replaced by pull-to-refresh and by showEmptyState; showItems and appendItems
     * use whichever instance is current.
     */
    private var adapter = StudioOfferListAdapter(this)
    private var loaded=false

    /**
     * The presenter must be created and given its arguments before any presenter-driven view
     * callback runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        /** 以presenter 接手view */
        presenter = PresenterStudioOfferListImpl(this)
        /** presenter 開始工作 */
        presenter.readArguments(intent.extras)

        //header
        val layoutMain = il_head_main
        val tvTitle = layoutMain.findViewById<TextView>(R.id.tv_head_title)
        tvTitle.text = getString(R.string.nav_icon_title_role2_3)

        srl_studio_offer_list.isRefreshing = false
        // 設定下拉初始時的圖片起始y座標
        srl_studio_offer_list.setProgressViewOffset(
                false, DensityUtil.toPx(120f).toInt(), DensityUtil.toPx(100f).toInt())
        /** 設定下拉進度條主題顏色 */
        srl_studio_offer_list.setColorSchemeResources(
                android.R.color.holo_red_light, android.R.color.holo_blue_light, android.R.color.holo_green_light, android.R.color.holo_orange_light)

        snackbar_view = container_push_show

    }

    /** 配置layout */
    override fun setContentLayout() {
        ActivityAppCompat.setActivityWithLayout(this, layoutRes)
    }

    /**
     * The presenter is told first, while the activity's views still exist.
     */
    override fun onDestroy() {
        presenter.onDestroy()

        super.onDestroy()
    }

    override fun onResume() {

        setContentLayout()

        presenter.onResume()
        super.onResume()
    }

    /**
     * setOnRefreshListener replaces any previous refresh listener on the layout.
     */
    override fun refreshView() {

        srl_studio_offer_list.setOnRefreshListener(refreshListener)

        rv_studio_offer_list.addOnScrollListener(ScrollListener())

        //header
        val layoutMain = il_head_main
        val ll_prev = layoutMain.findViewById<LinearLayout>(R.id.ll_studio_offer_list_prev)
        ll_prev.setOnClickListener(backClickListener)


    }

    /**
     * Clears selection and sets the highlight on the last adapter item. The count - 1 >= 0 checks
     * skip this when the adapter is empty. The cast requires that last item to be an
     * ItemStudioOfferList.
     */
    fun highlightLastItem(){

        if (adapter.getItemCount() - 1 >=0) {
            (adapter.getItems().get(adapter.getItemCount() - 1) as ItemStudioOfferList).isSelected =
                false
        }
        if (adapter.getItemCount() - 1 >=0) {
            (adapter.getItems().get(adapter.getItemCount() - 1) as ItemStudioOfferList).isHighlighted =
                true
        }

    }

    /**
     * Builds a fresh adapter over an empty list. Header and footer handling may still give it
     * items, which is why the last-item checks stay guarded.
     */
    override fun showEmptyState(){

        loaded = true
        adapter = StudioOfferListAdapter(ActivityAppCompat.currentActivity())
        val items = arrayListOf<ListItem>()
        adapter.setItemsWithHeaderAndFooter(items)
        if (adapter.getItemCount() - 1 >=0) {
            (adapter.getItems().get(adapter.getItemCount() - 1) as ItemStudioOfferList).isSelected =
                false
        }
        if (adapter.getItemCount() - 1 >=0) {
            (adapter.getItems().get(adapter.getItemCount() - 1) as ItemStudioOfferList).isHighlighted =
                false
        }
        val layoutManager = LinearLayoutManager(ActivityAppCompat.currentActivity())
        rv_studio_offer_list.layoutManager = layoutManager
        rv_studio_offer_list.adapter = adapter
        rv_studio_offer_list.visibility = View.VISIBLE
        il_loading.visibility = View.GONE
        ll_no_data.visibility = View.VISIBLE

    }

    /**
     * Replaces the current contents and scrolls back to position 0. An empty page key from the
     * presenter means the last page is loaded, so the last item is highlighted.
     */
    override fun showItems(items: ArrayList<ListItem>) {
        loaded = true
        ll_no_data.visibility = View.GONE
        adapter.setItemsWithHeaderAndFooter(items)
        if((presenter as PresenterStudioOfferListImpl).getPageKey()==""){
            (adapter.getItems().get(adapter.getItemCount() - 1) as ItemStudioOfferList).isSelected =
                false
            (adapter.getItems().get(adapter.getItemCount() - 1) as ItemStudioOfferList).isHighlighted =
                true
        }
        // Each full load attaches a new layout manager together with the current adapter.
        val layoutManager = LinearLayoutManager(ActivityAppCompat.currentActivity())

        rv_studio_offer_list.layoutManager = layoutManager
        rv_studio_offer_list.adapter = adapter
        rv_studio_offer_list.visibility = View.VISIBLE
        rv_studio_offer_list.scrollToPosition(0)
        il_loading.visibility = View.GONE
    }

    /**
     * Adds each item one by one, then calls notifyDataSetChanged once, so the list redraws a
     * single time per page.
     */
    override fun appendItems(items: ArrayList<ListItem>) {
        ll_no_data.visibility = View.GONE
        for (item in items) {
            adapter.addItem(item)
        }
        // Same last-page rule as showItems, using the guarded helper.
        if((presenter as PresenterStudioOfferListImpl).getPageKey()==""){
            highlightLastItem()
        }
        adapter.notifyDataSetChanged()
        rv_studio_offer_list.visibility = View.VISIBLE
        il_loading.visibility = View.GONE
    }

    /**
     * Returning true for the back key consumes it, so the default back handling does not also run;
     * every other key goes to super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {


        if (keyCode == KeyEvent.KEYCODE_BACK) {

            val ft: Bundle = Bundle()
            ServerApi.logEventWithBundle("studio_offerlist", "back", ft) {

            }

            finish();

            EventTracker.track(UserSession.getUserId())

            return true;

        }

        return super.onKeyDown(keyCode, event);
    }


}

// Density conversion under the name this screen calls it by
private fun tw.com.lanrizo.util.DensityTools.DensityHelper.toPx(dp: Float): Float = dpToPx(dp)
