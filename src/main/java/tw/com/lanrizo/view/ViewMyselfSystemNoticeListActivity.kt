/*
 * Shows a paged list of system notices in a ListView wrapped in a pull-to-refresh layout and hands
 * all loading to a SystemNoticeListPresenter. An idle scroll near the list end, or a
 * pull-to-refresh, posts a delayed loadNotices call whose completion lambda clears the matching
 * busy state. Items arrive through appendItems, which fills the adapter and, on the first batch
 * after a reset, attaches the header and a loading footer. When the presenter's sort value is
 * empty, the loading footer gives way to an end footer and scroll loading stops. The flags
 * loadingMore, endReached, listInitialized, headerAdded and footerAdded hold that paging state
 * between calls.
 */
package tw.com.lanrizo.view

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.widget.AbsListView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds.ViewIds
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.adapter.NoticeListAdapter
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.presenter.SystemNoticeListPresenter
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.EventTracker

class ViewMyselfSystemNoticeListActivity : ActivityAppCompat(), ViewMyselfSystemNoticeList {
    /**
     * resetList replaces this instance, and the ListView only sees the new one once showItems or
     * appendItems assigns it again.
     */
    private var adapter = NoticeListAdapter(this)

    /**
     * Set before a scroll load is queued and cleared only in its completion lambda, so at most one
     * scroll-triggered load is pending.
     */
    private var loadingMore = false
    var endReached = false
        private set
    private var listInitialized = false

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity.
     */
    private val handler = Handler()

    private val scrollListener = object : AbsListView.OnScrollListener {
        override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {
            if(scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) return

            val firstVisible = view!!.firstVisiblePosition
            val lastVisible = view.lastVisiblePosition

            // Positions count header rows but adapter.count does not; with 20 notices this fires
            // at lastVisible ≥ 21 or firstVisible ≥ 16, and with an empty adapter firstVisible ≥
            // -4 always holds.
            if (lastVisible - 2 >= adapter.count - 1 || firstVisible >= adapter.count - 4) {
                if (!loadingMore && !endReached) {
                    loadingMore = true

                    // The 800 ms delay and the loadingMore flag keep repeated idle events from
                    // queuing duplicate loads.
                    handler.postDelayed({
                        (presenter as SystemNoticeListPresenter).loadNotices {
                            loadingMore = false
                        }
                    }, 800)
                }
            }
        }

        override fun onScroll(p0: AbsListView?, p1: Int, p2: Int, p3: Int) {

        }
    }

    private val backListener = View.OnClickListener {
        this.finish()
        EventTracker.track(Routes.backEvent())
    }

    private val refreshListener = object : SwipeRefreshLayout.OnRefreshListener {
        override fun onRefresh() {
            // Resetting first clears endReached and the footers, so the new first batch rebuilds
            // the footer in a fresh adapter.
            resetList()

            findViewById<SwipeRefreshLayout>(ViewIds.srl_myself_system_notice_list).isRefreshing = true

            // The spinner stays on until the presenter calls the completion lambda.
            handler.postDelayed({
                (presenter as SystemNoticeListPresenter).loadNotices {
                    findViewById<SwipeRefreshLayout>(ViewIds.srl_myself_system_notice_list).isRefreshing = false
                }
            }, 800)
        }

    }

    /**
     * Views are looked up on each call, so the listeners attach to whatever views the current
     * layout holds.
     */
    override fun refreshView() {
        findViewById<ListView>(ViewIds.lv_myself_system_notice_list).setOnScrollListener(scrollListener)
        findViewById<SwipeRefreshLayout>(ViewIds.srl_myself_system_notice_list).setOnRefreshListener(refreshListener)
        findViewById<View>(ViewIds.il_head_main).findViewById<LinearLayout>(ViewIds.ll_myself_system_notice_prev)
                .setOnClickListener(backListener)
    }

    /**
     * The casts to SystemNoticeListPresenter elsewhere depend on onCreate assigning that subclass
     * here.
     */
    lateinit var presenter: MainTabPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be assigned before initView and before any listener can fire, since the listeners
        // and the lifecycle methods dereference it.
        presenter = SystemNoticeListPresenter(this)

        presenter.initView(intent.extras)

        findViewById<View>(ViewIds.il_head_main).findViewById<TextView>(ViewIds.tv_head_title)
                .setText("系統通知")

        // The refresh spinner starts at 80 dp and ends at 120 dp, both converted to pixels.
        findViewById<SwipeRefreshLayout>(ViewIds.srl_myself_system_notice_list).setProgressViewOffset(false,
                DensityTools.helper.dpToPx(80F).toInt(), DensityTools.helper.dpToPx(120F)
                .toInt())

        findViewById<SwipeRefreshLayout>(ViewIds.srl_myself_system_notice_list).setColorSchemeResources(
                android.R.color.holo_red_light,
                android.R.color.holo_blue_light,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light)

        snackbar_view = findViewById<CoordinatorLayout>(ViewIds.container_push_show)
    }

    /**
     * Declared above the init block because Kotlin runs initializers in textual order; moved below
     * it, layoutId would still be 0 when setContentLayout runs.
     */
    private var layoutId = R.layout.act_myself_system_notice_list

    init {
        setContentLayout()
    }

    override fun setContentLayout() {
        ActivityAppCompat.setActivityWithLayout(this, layoutId)
    }

    override fun onDestroy() {
        // Drops pending delayed loads so their callbacks cannot touch views after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null)
        presenter.onPause()
        super.onDestroy()
    }

    override fun onResume() {
        // The layout is set again on every resume, before the presenter is told.
        this.setContentLayout()
        presenter.onResume()
        super.onResume()
    }

    private var headerView: View? = null
    private var footerView: View? = null
    private var bottomFooterView: View? = null

    private var headerAdded = false
    private var footerAdded = false

    /**
     * headerAdded is left set, so the existing header survives; the presenter's sort goes back to
     * "first" so loading restarts from the beginning.
     */
    fun resetList() {
        listInitialized = false
        endReached = false
        if (footerView != null) findViewById<ListView>(ViewIds.lv_myself_system_notice_list).removeFooterView(footerView)
        if (bottomFooterView != null) findViewById<ListView>(ViewIds.lv_myself_system_notice_list).removeFooterView(bottomFooterView)
        footerAdded = false
        adapter = NoticeListAdapter(this)
        (presenter as SystemNoticeListPresenter).setSort("first")
    }

    /**
     * The items are not read here; this attaches a header whose no-data text is made visible.
     * headerAdded stays false, so the first appendItems batch swaps this header for a fresh one.
     */
    override fun showItems(items: ArrayList<tw.com.lanrizo.model.Record2>) {
        if (!headerAdded) {
            if (headerView != null) findViewById<ListView>(ViewIds.lv_myself_system_notice_list).removeHeaderView(headerView)
            headerView = LayoutInflater.from(applicationContext).inflate(R.layout.item_myself_system_notice_list_header, null, false)
            headerView!!.findViewById<TextView>(ViewIds.tv_myself_system_notice_not_data).visibility = View.VISIBLE
            findViewById<ListView>(ViewIds.lv_myself_system_notice_list).addHeaderView(headerView, null, false)
        }

        findViewById<ListView>(ViewIds.lv_myself_system_notice_list).adapter = adapter

        findViewById<ListView>(ViewIds.lv_myself_system_notice_list).visibility = View.VISIBLE
        findViewById<View>(ViewIds.il_loading).visibility = View.GONE
    }

    /**
     * The cast is unchecked, so every element must be an ItemMyselfSystemNoticeList or iteration
     * throws ClassCastException.
     */
    override fun appendItems(items: ArrayList<tw.com.lanrizo.model.Record2>) {
        // 通知項目
        for (item in items as ArrayList<tw.com.lanrizo.model.ItemMyselfSystemNoticeList>) {
            adapter.addItem(item)
        }

        adapter.notifyDataSetChanged()

        // The header and footer are added on the first batch only. headerAdded is never cleared,
        // so later resets do not add the header again; resetList clears footerAdded.
        if (!listInitialized) {
            if (!headerAdded) {
                if (headerView != null) findViewById<ListView>(ViewIds.lv_myself_system_notice_list).removeHeaderView(headerView)
                headerView = LayoutInflater.from(applicationContext).inflate(R.layout.item_myself_system_notice_list_header, null, false)
                findViewById<ListView>(ViewIds.lv_myself_system_notice_list).addHeaderView(headerView, null, false)
            }

            if (!footerAdded) {
                footerView = LayoutInflater.from(applicationContext).inflate(R.layout.item_myself_system_notice_list_footer, null, false)
                findViewById<ListView>(ViewIds.lv_myself_system_notice_list).addFooterView(footerView)
            }

            // Assigning again points the ListView at the adapter instance that resetList may have
            // replaced.
            findViewById<ListView>(ViewIds.lv_myself_system_notice_list).adapter = adapter

            listInitialized = true
            headerAdded = true
            footerAdded = true
        }

        // An empty sort value from the presenter counts as the last page.
        if ((presenter as SystemNoticeListPresenter).getSort() == "") {
            showEndFooter()
        }

        findViewById<ListView>(ViewIds.lv_myself_system_notice_list).visibility = View.VISIBLE
        findViewById<View>(ViewIds.il_loading).visibility = View.GONE
    }

    /**
     * Sets endReached so the scroll listener stops loading, and removes both footers first so only
     * one end footer is ever attached.
     */
    fun showEndFooter() {
        endReached = true

        if (footerView != null) {
            findViewById<ListView>(ViewIds.lv_myself_system_notice_list).removeFooterView(footerView)
        }

        if (bottomFooterView != null) {
            findViewById<ListView>(ViewIds.lv_myself_system_notice_list).removeFooterView(bottomFooterView)
        }

        bottomFooterView = LayoutInflater.from(applicationContext).inflate(
                R.layout.item_myself_system_notice_list_footer_bottom,
                null,
                false)

        findViewById<ListView>(ViewIds.lv_myself_system_notice_list).addFooterView(bottomFooterView)
    }


    /**
     * The back key finishes and tracks the event like the header back button, returning true to
     * consume it.
     */
    override fun onKeyDown(keyCode: Int, event: android.view.KeyEvent?): Boolean {
        when (keyCode) {
            android.view.KeyEvent.KEYCODE_BACK -> {
                this.finish()
                EventTracker.track(Routes.backEvent())
                return true
            }
            else -> {
                return super.onKeyDown(keyCode, event)
            }
        }
    }

}
