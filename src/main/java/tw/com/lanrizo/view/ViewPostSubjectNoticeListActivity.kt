/*
 * Shows a paged notice list in a RecyclerView driven by a PostNoticeListPresenter, which onCreate
 * creates and which calls back into showNotices, appendNotices and showEmptyState. Pull-to-refresh
 * and the mark-all-read button follow the same steps: install a fresh adapter, ask the presenter
 * for the "first" page, then after 400 ms run the presenter's onRefresh, whose callback hides the
 * spinner. Reaching the bottom of the list triggers loadMore through NoticeScrollListener, which
 * keeps a flag so only one load is pending at a time. An empty page token from the presenter marks
 * the last page, and the final adapter item is then disabled and pinned. The handlers are attached
 * in refreshView, not in onCreate.
 */
package tw.com.lanrizo.view

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.adapter.SubjectNoticeAdapter
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.model.SlotItem
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.presenter.PostNoticeListPresenter
import tw.com.lanrizo.config.UserSession
import tw.com.lanrizo.util.ActivityGate
import tw.com.lanrizo.util.AndroidTools
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.ToastTools
import tw.com.lanrizo.util.EventTracker

class ViewPostSubjectNoticeListActivity : ActivityAppCompat(), PostSubjectNoticeListView {
    private var screenWidth: Int = 0
    /**
     * NoticeScrollListener rewrites these on every scroll and scroll-state change.
     * LinearLayoutManager returns RecyclerView.NO_POSITION (-1) when no item is visible.
     */
    var firstVisiblePosition: Int = 0
    var lastVisiblePosition: Int = 0
    private var hasData: Boolean = false
    private var layoutId = R.layout.act_post_subject_notice_list
    /**
     * Declared as MainTabPresenter, so every notice-list-specific call goes through a cast to
     * PostNoticeListPresenter.
     */
    lateinit var presenter: MainTabPresenter
    /**
     * This instance is replaced on refresh, on mark-all-read and in showEmptyState. Only
     * showNotices and showEmptyState attach the current instance to the RecyclerView, so a
     * replacement stays detached until one of them runs.
     */
    private var adapter = SubjectNoticeAdapter(this)        // Viewer 自行建 Adapter

    /**
     * Runs the same steps as the back key in onKeyDown: log the event with an empty bundle,
     * finish, then track the session.
     */
    private val backClickListener = View.OnClickListener {
        val param: Bundle = Bundle()
        ServerApi.logEventWithBundle("post_subject_noticelist", "back", param) {}
        finish()
        EventTracker.track(UserSession.getSession())
    }

    private val readAllClickListener = View.OnClickListener {
        // Presenter 提供布林表示成功即可
        (presenter as PostNoticeListPresenter).markAllRead { ok ->
            if (ok) {
                // Reached only when markAllRead reports ok; a false result leaves the list and the
                // spinner as they were.
                ToastTools.helper.showToast("全部通知已讀")
                // 觸發掛載新頁
                hasData = false
                adapter = SubjectNoticeAdapter(this)   // 清空 Viewer Adapter
                (presenter as PostNoticeListPresenter).loadNotices("first")
                @Suppress("USELESS_CAST") val mSwipeRefreshLayout: SwipeRefreshLayout =
                    findViewById<View>(R.id.srl_post_subject_notice_list) as SwipeRefreshLayout
                // The spinner is switched on here because no swipe gesture started this reload.
                mSwipeRefreshLayout.isRefreshing = true
                // Handler() binds to the calling thread's Looper, so this callback has to run on a
                // thread that has one, such as the main thread.
                val handler = Handler()
                // The spinner is cleared only inside onRefresh's callback, 400 ms after
                // loadNotices was requested. If that callback never runs, the spinner stays on.
                handler.postDelayed({
                    (presenter as PostNoticeListPresenter).onRefresh {
                        @Suppress("USELESS_CAST") val mSwipeRefreshLayout: SwipeRefreshLayout =
                            findViewById<View>(R.id.srl_post_subject_notice_list) as SwipeRefreshLayout
                        mSwipeRefreshLayout.isRefreshing = false
                    }
                }, 400)
            }
        }
    }

    /**
     * Pull-to-refresh uses the same sequence as the success branch of readAllClickListener: a
     * fresh empty adapter, a "first" page request, and a delayed onRefresh that hides the spinner.
     */
    private val refreshListener = SwipeRefreshLayout.OnRefreshListener {
        hasData = false

        adapter = SubjectNoticeAdapter(this)
        (presenter as PostNoticeListPresenter).loadNotices("first")

        @Suppress("USELESS_CAST") val mSwipeRefreshLayout: SwipeRefreshLayout =
            findViewById<View>(R.id.srl_post_subject_notice_list) as SwipeRefreshLayout
        // After a pull the layout already shows the spinner, so setting it again only keeps it on
        // until the delayed callback clears it.
        mSwipeRefreshLayout.isRefreshing = true
        val handler = Handler()
        handler.postDelayed({
            (presenter as PostNoticeListPresenter).onRefresh {
                @Suppress("USELESS_CAST") val mSwipeRefreshLayout: SwipeRefreshLayout =
                    findViewById<View>(R.id.srl_post_subject_notice_list) as SwipeRefreshLayout
                mSwipeRefreshLayout.isRefreshing = false
            }
        }, 400)
    }

    /**
     * setContentLayout runs here at construction, before onCreate, and again on every onResume.
     */
    init {
        setContentLayout()
    }

    override fun setContentLayout() {
        ActivityAppCompat.setActivityWithLayout(this@ViewPostSubjectNoticeListActivity, layoutId)
    }

    /** Activity 生命週期 **/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // presenter is lateinit, so the click and refresh listeners must not fire before this
        // line. The casts to PostNoticeListPresenter in them hold because of this assignment.
        presenter = PostNoticeListPresenter(this)
        // intent.extras can be null, and the presenter receives it as it is.
        presenter.bindExtras(intent.extras)

        val settingInfo = PreferenceStore.loadSetting("setting", "widthPixels")
        // The width comes from the saved "widthPixels" setting, not from measuring the display
        // here.
        screenWidth = settingInfo.toInt()

        // This header include also holds the back and mark-all-read buttons that refreshView wires
        // up.
        val mViewHeader: View = findViewById(R.id.il_head_main)
        val title = mViewHeader.findViewById<View>(R.id.tv_head_title) as TextView
        title.text = "通知"

        val refresh = findViewById<SwipeRefreshLayout>(R.id.srl_post_subject_notice_list)
        // Makes sure the spinner starts hidden until a refresh turns it on.
        refresh.setRefreshing(false)

        // 狀態列
        AndroidTools.runOnApi21OrElse(runOnApi21 = {
            this@ViewPostSubjectNoticeListActivity.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            this@ViewPostSubjectNoticeListActivity.window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            this@ViewPostSubjectNoticeListActivity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            this@ViewPostSubjectNoticeListActivity.window.statusBarColor = Color.TRANSPARENT
            this@ViewPostSubjectNoticeListActivity.window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            val viewPager = findViewById<View>(R.id.ll_main) as LinearLayout
            viewPager.fitsSystemWindows = true
        })

        (findViewById<View>(R.id.srl_post_subject_notice_list) as SwipeRefreshLayout).setProgressViewOffset(
            false,
            DensityTools.helper.dpToPx(120f).toInt(),
            DensityTools.helper.dpToPx(140f).toInt()
        )

        (findViewById<View>(R.id.srl_post_subject_notice_list) as SwipeRefreshLayout).setColorSchemeResources(
            android.R.color.holo_red_light,
            android.R.color.holo_blue_light,
            android.R.color.holo_green_light,
            android.R.color.holo_orange_light
        )

        snackbar_view = findViewById<CoordinatorLayout>(R.id.container_push_show)
    }

    /** Activity 生命週期 **/
    override fun onDestroy() {
        // The presenter is released before the base class tears down. This needs onCreate to have
        // assigned the lateinit presenter.
        presenter.onDestroy()
        super.onDestroy()
    }

    /** Activity 生命週期 **/
    override fun onResume() {
        // The layout is applied again on each resume, before the presenter is told.
        setContentLayout()
        presenter.onResume()
        super.onResume()
    }

    /**
     * setOnRefreshListener and setOnClickListener replace any earlier handlers, while
     * addOnScrollListener adds a new NoticeScrollListener alongside any existing ones.
     */
    override fun refreshView() {
        val swipeRefresh = findViewById<SwipeRefreshLayout>(R.id.srl_post_subject_notice_list)
        swipeRefresh.setOnRefreshListener(refreshListener)

        val mViewHeader: View = findViewById(R.id.il_head_main)
        val mBackButton: LinearLayout = mViewHeader.findViewById(R.id.ll_back)
        mBackButton.setOnClickListener(backClickListener)

        val mViewHeader2: View = findViewById(R.id.il_head_main)
        val readAllNoticeButton: LinearLayout =
            mViewHeader2.findViewById(R.id.ll_all_notice_read)
        readAllNoticeButton.setOnClickListener(readAllClickListener)

        val recyclerView: RecyclerView =
            findViewById<View>(R.id.rv_post_subject_notice_list) as RecyclerView
        // Each NoticeScrollListener keeps its own isLoadingMore flag.
        recyclerView.addOnScrollListener(NoticeScrollListener())
    }

    /**
     * 顯示空狀態
     */
    override fun showEmptyState() {
        // hasData is set true even though no notices are shown.
        hasData = true

        adapter = SubjectNoticeAdapter(this) // 重新建立 Adapter
        // The next lines read items[0] without a check, so this relies on setNotices leaving at
        // least one item even for an empty list.
        adapter.setNotices(ArrayList())      // 丟空列表

        (adapter.items[0] as SlotItem).setVisible(false)
        (adapter.items[0] as SlotItem).setTitle("很可惜！沒有找到適合的方案")

        // With a single item, itemCount - 1 is 0, so the disable and unpin below act on the same
        // SlotItem that was just hidden and retitled.
        if (adapter.itemCount - 1 >= 0) {
            (adapter.items[adapter.itemCount - 1] as SlotItem).isEnabled = false
        }
        if (adapter.itemCount - 1 >= 0) {
            (adapter.items[adapter.itemCount - 1] as SlotItem).setPinned(false)
        }

        // Each call builds a new LinearLayoutManager from ActivityAppCompat.currentActivity().
        val manager = LinearLayoutManager(ActivityAppCompat.currentActivity())
        findViewById<RecyclerView>(R.id.rv_post_subject_notice_list).layoutManager = manager
        findViewById<RecyclerView>(R.id.rv_post_subject_notice_list).adapter = adapter

        // Both the no-data view and the list stay visible, and only the loading include is hidden.
        findViewById<LinearLayout>(R.id.ll_no_data).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.rv_post_subject_notice_list).visibility = View.VISIBLE
        findViewById<View>(R.id.il_loading).visibility = View.GONE

    }

    /**
     * 第一次初始化列表
     */
    override fun showNotices(items: ArrayList<Slot2>) {
        // The items go into whatever adapter is current, which refresh has just replaced with an
        // empty one.
        hasData = true
        findViewById<LinearLayout>(R.id.ll_no_data).visibility = View.GONE

        // 將資料交給 Adapter
        adapter.setNotices(items)
        (adapter.items[0] as SlotItem).setVisible(false)
        (adapter.items[0] as SlotItem).setTitle("")

        // An empty page token means no further page exists. The last item is then disabled and
        // pinned as in removeLoadingItem, but without a guard or a notify, because attaching the
        // adapter below redraws everything.
        if ((presenter as PostNoticeListPresenter).getPageToken() == "") {
            (adapter.items[adapter.itemCount - 1] as SlotItem).isEnabled = false
            (adapter.items[adapter.itemCount - 1] as SlotItem).setPinned(true)
        }

        val manager = LinearLayoutManager(ActivityAppCompat.currentActivity())
        findViewById<RecyclerView>(R.id.rv_post_subject_notice_list).layoutManager = manager
        findViewById<RecyclerView>(R.id.rv_post_subject_notice_list).adapter = adapter

        findViewById<RecyclerView>(R.id.rv_post_subject_notice_list).visibility = View.VISIBLE
        // A first page always opens at the top.
        findViewById<RecyclerView>(R.id.rv_post_subject_notice_list).scrollToPosition(0)
        findViewById<View>(R.id.il_loading).visibility = View.GONE
    }

    /**
     * 追加新頁資料
     */
    override fun appendNotices(items: ArrayList<Slot2>) {
        findViewById<LinearLayout>(R.id.ll_no_data).visibility = View.GONE

        // Items are added one at a time, and the single notifyDataSetChanged below covers all of
        // them.
        for (item in items) {
            adapter.addItem(item)
        }
        (adapter.items[0] as SlotItem).setVisible(false)
        (adapter.items[0] as SlotItem).setTitle("")

        // On the last page removeLoadingItem notifies too, so the adapter is refreshed twice.
        if ((presenter as PostNoticeListPresenter).getPageToken() == "") {
            removeLoadingItem()
        }
        adapter.notifyDataSetChanged()

        findViewById<RecyclerView>(R.id.rv_post_subject_notice_list).visibility = View.VISIBLE
        findViewById<View>(R.id.il_loading).visibility = View.GONE
    }

    /**
     * 沒有下一頁時更新最後一筆的狀態
     */
    fun removeLoadingItem() {
        // The guard makes this a no-op on an empty adapter, where the last index would be -1.
        if (adapter.itemCount - 1 >= 0) {
            (adapter.items[adapter.itemCount - 1] as SlotItem).isEnabled = false
            (adapter.items[adapter.itemCount - 1] as SlotItem).setPinned(true)
            adapter.notifyDataSetChanged()
        }
    }

    /** 監聽鍵盤：按返回鍵關閉頁面 **/
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true consumes the back key, so the superclass does not also handle it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val param: Bundle = Bundle()
            ServerApi.logEventWithBundle("post_subject_noticelist", "back", param) {}
            finish()
            EventTracker.track(UserSession.getSession())
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /** 加上自定義 ScrollListener */
    inner class NoticeScrollListener : RecyclerView.OnScrollListener() {

        /**
         * Set from the sign of dy: true only when the latest delta was positive, and false for
         * zero or negative.
         */
        private var isScrollingDown = false
        private var isScrolling = false
        /**
         * Blocks a second loadMore while one is pending. Only the loadMore callback clears it,
         * through setLoadingMore(false).
         */
        private var isLoadingMore = false

        fun setLoadingMore(loadingMore: Boolean) {
            isLoadingMore = loadingMore
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val manager = recyclerView.layoutManager as LinearLayoutManager
            val totalItemCount = manager.itemCount

            // A positive dy means the content moved toward its end.
            firstVisiblePosition = manager.findFirstVisibleItemPosition()
            lastVisiblePosition = manager.findLastVisibleItemPosition()

            if (dy > 0) {
                val currentLastVisible = lastVisiblePosition + 1
                val loadThreshold = totalItemCount - 5
            }
            if (dy < 0) {
                val currentFirstVisible = firstVisiblePosition + 1
            }

            // 判斷捲動方向
            when {
                dy > 0 -> isScrollingDown = true
                dy < 0 -> isScrollingDown = false
                else -> isScrollingDown = false
            }
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            val manager = recyclerView.layoutManager as LinearLayoutManager
            val totalItemCount = manager.itemCount

            firstVisiblePosition = manager.findFirstVisibleItemPosition()
            lastVisiblePosition = manager.findLastVisibleItemPosition()

            // True while the list is dragging or settling, and false once it is idle.
            isScrolling = (newState != RecyclerView.SCROLL_STATE_IDLE)

            recyclerView.canScrollVertically(-1)
            // 已滑到底部且未在載入中時載入下一頁
            if (!recyclerView.canScrollVertically(1) && !isLoadingMore) {
                // The flag is set before the call, so a callback that runs at once clears it right
                // away. A callback that never runs stops all further loads from this listener.
                isLoadingMore = true
                (presenter as PostNoticeListPresenter).loadMore {
                    setLoadingMore(false)
                }
            }
        }
    }
}
