package tw.com.lanrizo.view

import android.animation.ValueAnimator
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.widget.AbsListView
import android.widget.LinearLayout
import android.widget.ListView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.adapter.LikeHomeListPagerAdapter
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.model.ItemLikeHomeListMain
import tw.com.lanrizo.presenter.LikeHomePresenterImpl
import tw.com.lanrizo.util.EventTracker

class ViewLikeHomeListActivity : ActivityAppCompat(), ILikeHomeListView {

    private var layoutId = R.layout.act_like_home_list

    // Page state
    private var allReset = false
    private var firstPageState = "first"

    private var secondPageState = "first"
    private var loadSecondPage = false
    private var secondPageCleared = false

    private var thirdPageState = "first"
    private var loadThirdPage = false
    private var filterReset = false

    private var stateFlag = false
    private var firstItemReady = false
    private var filterExpanded = false

    private var adapter: LikeHomeListPagerAdapter? = null
    private var viewCache: HashMap<Int, View?>? = null
    private var animator: ValueAnimator? = null

    private lateinit var refreshListener: SwipeRefreshLayout.OnRefreshListener
    private lateinit var firstScrollListener: AbsListView.OnScrollListener
    private lateinit var secondScrollListener: AbsListView.OnScrollListener
    private lateinit var filterSlideClickListener: View.OnClickListener
    private lateinit var filterToggleClickListener: View.OnClickListener

    // Pages -------------------------------------------------------------------------------------
    fun reloadFirstPage(showRefreshing: Boolean = true) {
        allReset = false
        if (!allReset) {
            (adapter?.items?.get(0) as ItemLikeHomeListMain).setFirstAdapter(null)
            // The footer is removed from the list before its reference is cleared, so the next
            // load can attach a fresh one instead of stacking a second.
            if ((adapter?.items?.get(0) as ItemLikeHomeListMain).firstFooter != null) {
                adapter?.pageViews?.get(0)?.findViewById<ListView>(R.id.lv_item_home_list_main)
                    ?.removeFooterView((adapter?.items?.get(0) as ItemLikeHomeListMain).firstFooter)
                (adapter?.items?.get(0) as ItemLikeHomeListMain).firstFooter = null
            }

            // Resetting to "first" makes the coming load behave as the initial page.
            firstPageState = "first"
            firstItemReady = false
            if (showRefreshing) adapter?.pageViews?.get(0)?.findViewById<SwipeRefreshLayout>(R.id.srl_like_home_list)
                ?.isRefreshing = true
            // The load starts 400 ms later on the calling thread's looper. The spinner is switched
            // off only in the load's completion callback, so it stays on until that callback runs.
            Handler().postDelayed({ (presenter as LikeHomePresenterImpl).loadBooks { allReset = false; if (showRefreshing) pagerAdapter?.pageViews?.get(0)?.findViewById<SwipeRefreshLayout>(R.id.srl_like_home_list)?.isRefreshing = false }}, 400)
        }
    }

    fun reloadSecondPage(showRefreshing: Boolean = true) {
        secondPageCleared = false
        if (!secondPageCleared) {
            (adapter?.items?.get(1) as ItemLikeHomeListMain).setSecondAdapter(null)
            if ((adapter?.items?.get(1) as ItemLikeHomeListMain).secondFooter != null) {
                adapter?.pageViews?.get(1)?.findViewById<ListView>(R.id.lv_item_home_list_main)
                    ?.removeFooterView((adapter?.items?.get(1) as ItemLikeHomeListMain).secondFooter)
                (adapter?.items?.get(1) as ItemLikeHomeListMain).secondFooter = null
            }

            // Same reset as the first page, applied to page index 1.
            secondPageState = "first"
            loadSecondPage = false

            if (showRefreshing) adapter?.pageViews?.get(1)?.findViewById<SwipeRefreshLayout>(R.id.srl_like_home_list)
                ?.isRefreshing = true
            Handler().postDelayed({ (presenter as LikeHomePresenterImpl).loadStudios { secondPageCleared = false; if (showRefreshing) pagerAdapter?.pageViews?.get(1)?.findViewById<SwipeRefreshLayout>(R.id.srl_like_home_list)?.isRefreshing = false }}, 400)
        }
    }

    fun reloadThirdPage(showRefreshing: Boolean = true) {
        filterReset = false
        if (!filterReset) {
            (adapter?.items?.get(2) as ItemLikeHomeListMain).setThirdAdapter(null)
            if ((adapter?.items?.get(2) as ItemLikeHomeListMain).thirdFooter != null) {
                adapter?.pageViews?.get(2)?.findViewById<ListView>(R.id.lv_item_home_list_main)
                    ?.removeFooterView((adapter?.items?.get(2) as ItemLikeHomeListMain).thirdFooter)
                (adapter?.items?.get(2) as ItemLikeHomeListMain).thirdFooter = null
            }

            // Same reset as the first page, applied to page index 2.
            thirdPageState = "first"
            loadThirdPage = false

            if (showRefreshing) adapter?.pageViews?.get(2)?.findViewById<SwipeRefreshLayout>(R.id.srl_like_home_list)
                ?.isRefreshing = true
            Handler().postDelayed({ (presenter as LikeHomePresenterImpl).loadTopics { filterReset = false; if (showRefreshing) pagerAdapter?.pageViews?.get(2)?.findViewById<SwipeRefreshLayout>(R.id.srl_like_home_list)?.isRefreshing = false }}, 400)

        }
    }

    // Scroll Listener ---------------------------------------------------------------------------
    fun getFirstScrollListener(): AbsListView.OnScrollListener = firstScrollListener
    fun getSecondScrollListener(): AbsListView.OnScrollListener = secondScrollListener
    fun getRefreshListener(): SwipeRefreshLayout.OnRefreshListener = refreshListener

    // Events ------------------------------------------------------------------------------------
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean{
        // Back closes the topmost overlay first: the where bar, then the picture panel. Only when
        // neither is visible does it finish the screen and record the exit.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Both ids must resolve to LinearLayouts; a missing view makes the cast throw.
            if ((getCachedView(R.id.ll_bt_where_show) as LinearLayout).visibility == View.VISIBLE)
            {
                hideWhereBar()
            }
            else
                if ((getCachedView(R.id.ll_pic_show) as LinearLayout).visibility == View.VISIBLE)
                {
                    hidePicWithAnimation()
                }
                else
                {
                    finish()

                    //Tracker
                    EventTracker.track(Routes.getUserId())
                }

            // Consuming the key keeps the default handler from also finishing the screen.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    // View cache --------------------------------------------------------------------------------
    override fun getCachedView(id: Int): View? {
        // The map is created on the first lookup.
        if (viewCache == null) viewCache = HashMap()
        var view = viewCache!![id]
        // A null result is stored too, but a stored null fails this check, so that id is looked up
        // again on every call.
        if (view == null) {
            view = findViewById<View>(id)
            viewCache!![id] = view
        }
        return view
    }

}
