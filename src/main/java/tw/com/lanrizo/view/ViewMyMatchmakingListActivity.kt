/*
 * Shows the user's list of matchmaking requests and hands data loading to a
 * MyMatchmakingListPresenter, whose results arrive through the MatchmakingListView overrides
 * showItems and showEmptyList. onCreate creates the presenter and passes it the intent extras.
 * refreshView wires the clicks, pull-to-refresh and scroll tracking. onResume reloads the list
 * only when the "refData"/"is_ref_my_matchmaking_list" preference is "1". The adapter field is
 * swapped for a new instance on refresh and reload, and the next showItems fills whichever
 * instance is current. Each navigation action logs an event through ServerApi and records a
 * forward or back key with EventTracker.
 */
package tw.com.lanrizo.view

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds.ViewIds
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.adapter.MatchmakingListAdapter
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.model.MatchmakingItem as ItemMyMatchmakingList
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.presenter.MyMatchmakingListPresenter
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.EventTracker

class ViewMyMatchmakingListActivity : ActivityAppCompat(), MatchmakingListView {

    /**
     * Holds the first fully visible list position, refreshed by the scroll listener in
     * refreshView; LinearLayoutManager reports -1 when no row is fully visible.
     */
    var firstVisibleItem: Int = 0
    var lastVisibleItem: Int = 0
    /**
     * Set to false when a refresh or reload starts, and to true once showItems or showEmptyList
     * has drawn a result.
     */
    private var dataLoaded = false
    private var layoutId: Int = R.layout.act_my_matchmaking_list
    /**
     * Replaced by refresh, reloadList, onCreate and showEmptyList, so code must read it at use
     * time rather than keep a reference.
     */
    private var adapter: MatchmakingListAdapter

    // Kotlin callers call getPresenter()/setPresenter(), so the generated accessors take other JVM names.
    @get:JvmName("presenterLate")
    lateinit var presenter: MainTabPresenter
    /**
     * Returns the same instance that onCreate assigned; calling it before onCreate throws, because
     * the property is lateinit.
     */
    fun getPresenter() = presenter

    /**
     * Runs during construction, before onCreate, so the layout is applied and an adapter exists
     * before any lifecycle callback; onResume applies the layout again.
     */
    init {
        setContentLayout()
        adapter = MatchmakingListAdapter(this)
    }

    /**
     * Does the same as the back-key branch of onKeyDown: it logs "back" with an empty bundle,
     * finishes, then records the back key.
     */
    private val backClickListener = View.OnClickListener { v: View ->
        val hashMapBundle = Bundle()
        ServerApi.logEventWithBundle("my_matchmakinglist", "back", hashMapBundle) {
        }

        finish()

        // 返回上頁紀錄
        EventTracker.track(Routes.UserSession.getBackTrackKey())
    }

    /**
     * Pull-to-refresh keeps the spinner visible, waits 800 ms, then asks the presenter for the
     * list; the fetch callback turns the spinner off.
     */
    private val refreshListener =
            SwipeRefreshLayout.OnRefreshListener {
                dataLoaded = false
                // A new adapter means the refreshed items are wrapped into a fresh instance
                // instead of the one currently attached.
                adapter = MatchmakingListAdapter(this)
                val srl_my_matchmaking_list: SwipeRefreshLayout = findViewById(ViewIds.srl_my_matchmaking_list)
                srl_my_matchmaking_list.setRefreshing(true)
                // The no-argument Handler posts to the looper of the thread that runs the
                // listener, so the fetch also starts on that thread.
                Handler().postDelayed({
                    (presenter as MyMatchmakingListPresenter).fetchMatchmakingList({
                        val srl_my_matchmaking_list: SwipeRefreshLayout = findViewById(ViewIds.srl_my_matchmaking_list)
                        srl_my_matchmaking_list.setRefreshing(false)
                    })
                }, 800L)
            }

    /**
     * Sends the user to the login/registration screen and closes this one first, so this list is
     * not left on the back stack.
     */
    private val loginClickListener = View.OnClickListener { v: View ->
        ServerApi.logClickEvent("my_matchmakinglist", "login") {
        }
        val targetIntent =
                Intent(
                        currentActivity().getApplicationContext(),
                        ViewLoginAndRegActivity::class.java
                )
        val hashMapBundle = Bundle()
        // Passed to the login screen as an extra; its meaning is decided there.
        hashMapBundle.putBoolean("is_use_fun_login", true)
        targetIntent.putExtras(hashMapBundle)
        this@ViewMyMatchmakingListActivity.finish()
        this@ViewMyMatchmakingListActivity.startActivity(targetIntent)

        // user前進 登入頁行為記錄
        EventTracker.track(Routes.UserSession.getForwardTrackKey())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = MyMatchmakingListPresenter(this)
        presenter.onCreate(intent.extras)

        val il_head_main: View = findViewById(ViewIds.il_head_main)
        val tv_head_title: TextView = il_head_main.findViewById(ViewIds.tv_head_title)
        tv_head_title.text = "需求紀錄"

        // Resets the stored add count under "tmpData" to "0" each time this screen is created.
        PreferenceStore.saveSetting("tmpData", "add_matchmaking_count", "0")

        val mySwipeRefreshLayout: SwipeRefreshLayout =
                findViewById(ViewIds.srl_my_matchmaking_list)
        mySwipeRefreshLayout.setRefreshing(false)

        // Moves the refresh spinner's start and end offsets to 120 dp and 100 dp, converted to
        // pixels.
        findViewById<SwipeRefreshLayout>(ViewIds.srl_my_matchmaking_list)
                .setProgressViewOffset(
                        false,
                        DensityTools.helper.dpToPx(120f).toInt(),
                        DensityTools.helper.dpToPx(100f).toInt()
                )
        findViewById<SwipeRefreshLayout>(ViewIds.srl_my_matchmaking_list)
                .setColorSchemeResources(
                        android.R.color.holo_red_light,
                        android.R.color.holo_blue_light,
                        android.R.color.holo_green_light,
                        android.R.color.holo_orange_light
                )

        // Replaces the adapter that the constructor created.
        adapter = MatchmakingListAdapter(this)
        // The cast throws if the container view is not a CoordinatorLayout.
        snackbar_view = findViewById<View>(ViewIds.container_push_show) as CoordinatorLayout
    }

    override fun setContentLayout() {
        setActivityWithLayout(this, layoutId)
    }

    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }

    /**
     * The layout is applied again and the presenter is resumed before super.onResume runs.
     */
    override fun onResume() {
        setContentLayout()
        presenter.onResume()

        if (PreferenceStore.loadSetting(
                "refData",
                "is_ref_my_matchmaking_list"
            ).equals("1") ) {
            // The flag goes back to "0" before the reload, so one "1" causes exactly one reload on
            // resume.
            PreferenceStore.saveSetting("refData", "is_ref_my_matchmaking_list", "0")
            reloadList()
        }

        super.onResume()
    }

    /**
     * Both add buttons, in the header and in the body, open ViewMatchmakingActivity with empty
     * extras and without finishing this screen; they differ only in the logged event name.
     */
    override fun refreshView() {
        val il_head_main: View = findViewById(ViewIds.il_head_main)
        il_head_main.findViewById<LinearLayout>(ViewIds.ll_my_matchmaking_list_head_add)
                .setOnClickListener { v: View ->
                    // 需求表單按鈕行為記錄
                    val hashMapBundle = Bundle()
                    ServerApi.logEventWithBundle(
                            "my_matchmakinglist",
                            "matchmaking_top_add",
                            hashMapBundle
                    ) { }

                    val targetIntent =
                            Intent(
                                    currentActivity().getApplicationContext(),
                                    ViewMatchmakingActivity::class.java
                            )
                    val hashMapBundle1 = Bundle()
                    targetIntent.putExtras(hashMapBundle1)
                    currentActivity().startActivity(targetIntent)

                    // user前進 需求表單行為記錄
                    EventTracker.track(Routes.UserSession.getForwardTrackKey())
                }

        findViewById<Button>(ViewIds.bt_my_matchmaking_list_add).setOnClickListener { v: View ->
            // 需求表單按鈕行為記錄
            val hashMapBundle = Bundle()
            ServerApi.logEventWithBundle(
                    "my_matchmakinglist",
                    "matchmaking_body_add",
                    hashMapBundle
            ) { }

            val targetIntent =
                    Intent(
                            currentActivity().getApplicationContext(),
                            ViewMatchmakingActivity::class.java
                    )
            targetIntent.putExtras(Bundle())
            currentActivity().startActivity(targetIntent)
            // user前進 需求表單行為記錄
            EventTracker.track(Routes.UserSession.getForwardTrackKey())
        }
        findViewById<SwipeRefreshLayout>(ViewIds.srl_my_matchmaking_list)
                .setOnRefreshListener(refreshListener)

        val myRecyclerView: RecyclerView = findViewById(ViewIds.rv_my_matchmaking_list)
        // Adds a listener rather than replacing one, so each call to refreshView registers one
        // more scroll listener.
        myRecyclerView.addOnScrollListener(
                object : RecyclerView.OnScrollListener() {
                    private var isScrollingDown = false
                    private var isScrolling = false

                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        // The cast assumes a LinearLayoutManager, which showItems and
                        // showEmptyList install.
                        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                        val totalItemCount = layoutManager.itemCount
                        firstVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition()
                        lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition()
                        if (dy > 0 && lastVisibleItem + 1 > totalItemCount - 5) {
                        }
                        if (dy < 0 && firstVisibleItem + 1 == 20) {
                        }

                        // Check for scroll down
                        if (dy > 0) {
                            isScrollingDown = true
                        } else if (dy < 0) {
                            isScrollingDown = false
                        } else {
                            isScrollingDown = false
                        }
                    }

                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)

                        // Check if currently scrolling
                        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                        val totalItemCount = layoutManager.itemCount
                        firstVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition()
                        lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition()

                        // Every state other than SCROLL_STATE_IDLE (dragging or settling) counts
                        // as scrolling.
                        isScrolling = true
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            isScrolling = false
                        }

                        // Check for list top and bottom
                        if (!recyclerView.canScrollVertically(-1)) {
                        }
                        if (!recyclerView.canScrollVertically(1)) {
                        }
                    }
                }
        )

        val il_head_main2: View = findViewById(ViewIds.il_head_main)
        // The header's back area uses the same listener as the back key handling.
        il_head_main2
                .findViewById<LinearLayout>(ViewIds.ll_my_matchmaking_list_prev)
                .setOnClickListener(backClickListener)

        findViewById<Button>(ViewIds.bt_my_matchmaking_login).setOnClickListener(loginClickListener)
    }

    /** A request was closed from its menu: the list reloads now and once more on the next resume. */
    fun onMatchmakingClosed() {
        // Setting the flag before fetching makes the next onResume reload once more, through the
        // check in onResume.
        PreferenceStore.saveSetting("refData", "is_ref_my_matchmaking_list", "1")
        (presenter as MyMatchmakingListPresenter).fetchMatchmakingList {}
    }

    /**
     * Marks the list as not loaded and swaps in an empty adapter, then lets the presenter fetch;
     * showItems or showEmptyList completes the cycle.
     */
    fun reloadList() {
        dataLoaded = false
        adapter = MatchmakingListAdapter(this)
        (presenter as MyMatchmakingListPresenter).fetchMatchmakingList {}
    }

    /**
     * Marks the last row as not selected but active. For example, with 3 items, index 2 is
     * changed; with 0 items, -1 >= 0 is false and nothing happens. The cast throws if the last
     * item is not a MatchmakingItem.
     */
    fun updateSelection() {
        if (adapter.itemCount - (0 + 1) >= 0) {
            (adapter.items[(adapter.itemCount - (0 + 1))] as ItemMyMatchmakingList).selected = false
            (adapter.items[(adapter.itemCount - (0 + 1))] as ItemMyMatchmakingList).active = true
        }
    }

    /**
     * Attaches a new adapter over an empty list, shows the list and the no-data panel, and hides
     * the loading view.
     */
    override fun showEmptyList() {
        dataLoaded = true

        adapter = MatchmakingListAdapter(ActivityAppCompat.currentActivity())
        val items: ArrayList<Slot2> = ArrayList()
        adapter.wrapItems(items)
        // Both guards skip their body when wrapItems leaves the adapter empty; otherwise the last
        // item is cleared of selected and active.
        if (adapter.itemCount - (0 + 1) >= 0) {
            (adapter.items[(adapter.itemCount - (0 + 1))] as ItemMyMatchmakingList).selected = false
        }
        if (adapter.itemCount - (0 + 1) >= 0) {
            (adapter.items[(adapter.itemCount - (0 + 1))] as ItemMyMatchmakingList).active = false
        }
        val layoutManager = LinearLayoutManager(ActivityAppCompat.currentActivity())
        findViewById<RecyclerView>(ViewIds.rv_my_matchmaking_list).layoutManager = layoutManager
        findViewById<RecyclerView>(ViewIds.rv_my_matchmaking_list).adapter = adapter
        findViewById<RecyclerView>(ViewIds.rv_my_matchmaking_list).visibility = View.VISIBLE
        findViewById<View>(ViewIds.il_loading).visibility = View.GONE

        findViewById<LinearLayout>(ViewIds.ll_no_data).visibility = View.VISIBLE
    }

    /**
     * Fills the current adapter, marks its last row, attaches a new LinearLayoutManager and
     * scrolls to the top, so every delivery starts at position 0.
     */
    override fun showItems(items: ArrayList<Slot2>) {
        dataLoaded = true
        findViewById<LinearLayout>(ViewIds.ll_no_data).visibility = View.GONE

        // Uses whatever adapter is current; after a refresh or reload this is the fresh instance
        // created there.
        adapter.wrapItems(items)
        updateSelection()
        val layoutManager = LinearLayoutManager(ActivityAppCompat.currentActivity())
        findViewById<RecyclerView>(ViewIds.rv_my_matchmaking_list).layoutManager = layoutManager
        findViewById<RecyclerView>(ViewIds.rv_my_matchmaking_list).adapter = adapter
        findViewById<RecyclerView>(ViewIds.rv_my_matchmaking_list).visibility = View.VISIBLE

        findViewById<RecyclerView>(ViewIds.rv_my_matchmaking_list).scrollToPosition(0)
        findViewById<View>(ViewIds.il_loading).visibility = View.GONE
    }

    /**
     * Back is consumed by returning true, so the default back handling does not also run; any
     * other key goes to the superclass.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val hashMapBundle = Bundle()
            ServerApi.logEventWithBundle("my_matchmakinglist", "back", hashMapBundle) {
            }

            finish()

            // 返回上頁紀錄
            EventTracker.track(Routes.UserSession.getBackTrackKey())

            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Shows the not-logged-in panel in place of the loading view; the header's back area becomes
     * INVISIBLE, which keeps its space in the layout.
     */
    fun showNotLogin() {
        findViewById<View>(ViewIds.il_loading).visibility = View.GONE
        findViewById<LinearLayout>(ViewIds.ll_not_login).visibility = View.VISIBLE

        val il_head_main: View = findViewById(ViewIds.il_head_main)
        val ll_my_matchmaking_list_prev: LinearLayout =
                il_head_main.findViewById(ViewIds.ll_my_matchmaking_list_prev)
        ll_my_matchmaking_list_prev.visibility = View.INVISIBLE
    }
}
