package tw.com.lanrizo.view

import android.view.LayoutInflater
import android.view.View
import android.widget.AbsListView
import android.widget.LinearLayout
import android.widget.ListView
import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.adapter.LikeHomeListPagerAdapter
import tw.com.lanrizo.model.ItemLikeHomeListMain

/**
 * Holds three pages; updateFirstItem, updateSecondItem and updateThirdItem each work on the
 * adapter item and page view at index 0, 1 and 2.
 */
class ViewLikeHomeListActivity : ActivityAppCompat(), ViewLikeHomeList {
    //控制項
    //列表控制項
    private var adapter: LikeHomeListPagerAdapter? = null
    //旗標
    private var firstItemReady = false
    private var loadSecondPage = false
    private var loadThirdPage = false
    private var isLoading = false
    //監聽事件
    private val backClickListener = View.OnClickListener { finish() }
    /**
     * Both callbacks are empty; getScrollListener returns this same instance each time.
     */
    private val listScrollListener = object : AbsListView.OnScrollListener {
        override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {}
        override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {}
    }

    //更新第一個項目
    fun updateFirstItem() {
        val count = adapter?.getItems()?.size
        // An absent or empty item list triggers initShowPager; the lines below read index 0
        // directly, so the list must hold that item once initShowPager returns.
        if (adapter == null || count == null || count == 0) {
            initShowPager()
        }
        // Set before the page view check, so the flag and item state change even when no page view
        // exists at this index.
        firstItemReady = true
        (adapter?.getItems()?.get(0) as ItemLikeHomeListMain).setRefreshed(true)
        (adapter?.getItems()?.get(0) as ItemLikeHomeListMain).setFirstPageLoaded(true)
        val pageView = adapter?.getPageViews()?.get(0)
        if (pageView != null) {
            // Any earlier bottom footer is removed and cleared first, so the end-of-list block
            // below adds exactly one fresh footer instead of stacking a second one.
            if ((adapter?.getItems()?.get(0) as ItemLikeHomeListMain).getFirstBottomFooter() != null) {
                val listView = pageView.findViewById<ListView>(R.id.lv_item_home_list_main)
                listView?.removeFooterView((adapter?.getItems()?.get(0) as ItemLikeHomeListMain).getFirstBottomFooter())
                (adapter?.getItems()?.get(0) as ItemLikeHomeListMain).setFirstBottomFooter(null)
            }
            // At the end of the list the load-more footer is swapped for the bottom footer; the
            // load-more footer reference stays set on the item.
            if ((adapter?.getItems()?.get(0) as ItemLikeHomeListMain).isFirstListEnd()) {
                if ((adapter?.getItems()?.get(0) as ItemLikeHomeListMain).getFirstBottomFooter() == null) {
                    if ((adapter?.getItems()?.get(0) as ItemLikeHomeListMain).getFirstLoadMoreFooter() != null) {
                        pageView.findViewById<ListView>(R.id.lv_item_home_list_main)
                            ?.removeFooterView((adapter?.getItems()?.get(0) as ItemLikeHomeListMain).getFirstLoadMoreFooter())
                    }
                    (adapter?.getItems()?.get(0) as ItemLikeHomeListMain).setFirstBottomFooter(LayoutInflater.from(ActivityAppCompat.currentActivity().applicationContext).inflate(R.layout.item_like_home_list_footer_bottom, null, false))
                    // The footer is inflated with no parent and attachToRoot false, so
                    // addFooterView is what attaches it to the list.
                    pageView.findViewById<ListView>(R.id.lv_item_home_list_main)
                        ?.addFooterView((adapter?.getItems()?.get(0) as ItemLikeHomeListMain).getFirstBottomFooter())
                }
            }
        }
    }

    //更新第二個項目
    fun updateSecondItem() {
        val count = adapter?.getItems()?.size
        // Same rule as updateFirstItem, applied to the item at index 1.
        if (adapter == null || count == null || count == 0) {
            initShowPager()
        }
        loadSecondPage = true
        (adapter?.getItems()?.get(1) as ItemLikeHomeListMain).setRefreshed(true)
        (adapter?.getItems()?.get(1) as ItemLikeHomeListMain).setSecondPageLoaded(true)
        val pageView = adapter?.getPageViews()?.get(1)
        if (pageView != null) {
            if ((adapter?.getItems()?.get(1) as ItemLikeHomeListMain).getSecondBottomFooter() != null) {
                val listView = pageView.findViewById<ListView>(R.id.lv_item_home_list_main)
                listView?.removeFooterView((adapter?.getItems()?.get(1) as ItemLikeHomeListMain).getSecondBottomFooter())
                (adapter?.getItems()?.get(1) as ItemLikeHomeListMain).setSecondBottomFooter(null)
            }
            // Same swap as the first page: load-more footer out, one bottom footer in.
            if ((adapter?.getItems()?.get(1) as ItemLikeHomeListMain).isSecondListEnd()) {
                if ((adapter?.getItems()?.get(1) as ItemLikeHomeListMain).getSecondBottomFooter() == null) {
                    if ((adapter?.getItems()?.get(1) as ItemLikeHomeListMain).getSecondLoadMoreFooter() != null) {
                        val listView = pageView.findViewById<ListView>(R.id.lv_item_home_list_main)
                        listView.removeFooterView((adapter?.getItems()?.get(1) as ItemLikeHomeListMain).getSecondLoadMoreFooter())
                    }
                    (adapter?.getItems()?.get(1) as ItemLikeHomeListMain).setSecondBottomFooter(LayoutInflater.from(ActivityAppCompat.currentActivity().applicationContext).inflate(R.layout.item_like_home_list_footer_bottom, null, false))
                    val listView = pageView.findViewById<ListView>(R.id.lv_item_home_list_main)
                    listView.addFooterView((adapter?.getItems()?.get(1) as ItemLikeHomeListMain).getSecondBottomFooter())
                }
            }
        }
    }

    //更新第三個項目
    fun updateThirdItem() {
        val count = adapter?.getItems()?.size
        // Same rule as updateFirstItem, applied to the item at index 2.
        if (adapter == null || count == null || count == 0) {
            initShowPager()
        }
        loadThirdPage = true
        (adapter?.getItems()?.get(2) as ItemLikeHomeListMain).setRefreshed(true)
        (adapter?.getItems()?.get(2) as ItemLikeHomeListMain).setThirdPageLoaded(true)
        val pageView = adapter?.getPageViews()?.get(2)
        if (pageView != null) {
            if ((adapter?.getItems()?.get(2) as ItemLikeHomeListMain).getThirdBottomFooter() != null) {
                val listView = pageView.findViewById<ListView>(R.id.lv_item_home_list_main)
                listView?.removeFooterView((adapter?.getItems()?.get(2) as ItemLikeHomeListMain).getThirdBottomFooter())
                (adapter?.getItems()?.get(2) as ItemLikeHomeListMain).setThirdBottomFooter(null)
            }
            if ((adapter?.getItems()?.get(2) as ItemLikeHomeListMain).isThirdListEnd()) {
                if ((adapter?.getItems()?.get(2) as ItemLikeHomeListMain).getThirdBottomFooter() == null) {
                    if ((adapter?.getItems()?.get(2) as ItemLikeHomeListMain).getThirdLoadMoreFooter() != null) {
                        pageView.findViewById<ListView>(R.id.lv_item_home_list_main)
                            ?.removeFooterView((adapter?.getItems()?.get(2) as ItemLikeHomeListMain).getThirdLoadMoreFooter())
                    }
                    (adapter?.getItems()?.get(2) as ItemLikeHomeListMain).setThirdBottomFooter(LayoutInflater.from(ActivityAppCompat.currentActivity().applicationContext).inflate(R.layout.item_like_home_list_footer_bottom, null, false))
                    pageView.findViewById<ListView>(R.id.lv_item_home_list_main)
                        ?.addFooterView((adapter?.getItems()?.get(2) as ItemLikeHomeListMain).getThirdBottomFooter())
                }
            }
        }
    }

    //顯示未登入畫面
    override fun showNotLoggedInView() {
        // Hides the top include and shows the not-logged-in layout in its place.
        getCachedView(R.id.il_item_like_home_list_top).visibility = View.GONE
        (getCachedView(R.id.ll_not_login) as LinearLayout).visibility = View.VISIBLE
        getCachedView(R.id.il_head_main)
            .findViewById<LinearLayout>(R.id.ll_head_custom_line)
            .visibility = View.VISIBLE
        // INVISIBLE rather than GONE keeps the button's space in the header layout.
        getCachedView(R.id.il_head_main)
            .findViewById<LinearLayout>(R.id.ll_bt_where_main)
            .visibility = View.INVISIBLE
    }

    // Getter for the list scroll listener
    fun getScrollListener(): AbsListView.OnScrollListener = listScrollListener
}
