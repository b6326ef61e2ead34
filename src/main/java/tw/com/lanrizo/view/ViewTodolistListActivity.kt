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
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.adapter.TodolistAdapter2
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.model.ItemTodolistList
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.presenter.TodolistListPresenter
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.EventTracker
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.ToastTools

/**
 * 待辦清單列表
 */
class ViewTodolistListActivity : ActivityAppCompat(), TodolistListView {

    // Kotlin callers call getPresenter()/setPresenter(), so the generated accessors take other JVM names.
    @get:JvmName("presenterLate")
    lateinit var presenter : MainTabPresenter
    /**
     * presenter is lateinit, so calling this before onCreate throws
     * UninitializedPropertyAccessException.
     */
    fun getPresenter() = presenter
    private var layoutId = R.layout.act_todolist_list                //框架ID
    private var screenWidth = 0            //螢幕寬度
    private var refreshing = false
    /**
     * Updated on every scroll event and scroll-state change; LinearLayoutManager reports -1 when
     * no item is completely visible.
     */
    var firstVisiblePosition = 0
    var lastVisiblePosition = 0

    /**
     * Init blocks and property initializers run in declaration order, so the layout is loaded
     * during construction, before the adapter at the next property exists and before onCreate.
     */
    init {
        // load layout
        setContentLayout()
    }

    /**
     * Replaced by refreshListener and resetEmptyList, so every method works on whichever adapter
     * is current at call time.
     */
    private var adapter : TodolistAdapter2 = TodolistAdapter2(this)     //列表Adapter

    /**
     * 建立
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The presenter must exist before onResume and onDestroy, which both call it unguarded.
        presenter = TodolistListPresenter(this)
        presenter.onCreate(intent.extras)
        // String.toInt throws NumberFormatException if the stored width is not a plain integer.
        screenWidth = PreferenceStore.loadSetting("setting", "widthPixels").toInt() //取得螢幕寬度

        //載入Head
        val ilHeadMain = findViewById<View>(R.id.il_head_main)
        val tvHeadTitle = ilHeadMain.findViewById<TextView>(R.id.tv_head_title)
        tvHeadTitle.text = "婚禮行事曆"


        // 關閉下拉更新
        findViewById<SwipeRefreshLayout>(R.id.srl_todolist_list).isRefreshing = false
        // 設定下拉更新位置
        findViewById<SwipeRefreshLayout>(R.id.srl_todolist_list).setProgressViewOffset(false, DensityTools.helper.dpToPx(120f).toInt(), DensityTools.helper.dpToPx(140f).toInt())
        // 設定下拉更新顏色
        findViewById<SwipeRefreshLayout>(R.id.srl_todolist_list).setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_blue_light, android.R.color.holo_green_light, android.R.color.holo_orange_light)

        snackbar_view = findViewById<CoordinatorLayout>(R.id.container_push_show)

    }

    override fun setContentLayout() {
        activityHolder.setContentLayout(this, layoutId)
    }

    /**
     * The last adapter item is cast to ItemTodolistList, so it must be one; the count check skips an
     * empty list.
     */
    fun markLastItemSelected()
    {
        if (adapter.getItemCount()-1>=0) {
            // The advert info is set before the last item is changed, and the count check above
            // guards this step too.
            adapter.setUserInfo((presenter as TodolistListPresenter).getAdvert())
            (adapter.getItems()[adapter.getItemCount() - 1] as ItemTodolistList).setVisible(false)
            (adapter.getItems()[adapter.getItemCount() - 1] as ItemTodolistList).setEnabled(true)
            // The items were changed in place, so the whole list has to be redrawn.
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * 顯示待辦清單列表
     * @param items
     */
    override fun showTodolistItems(items: ArrayList<out Slot2>) {

        val ll_no_data = findViewById<LinearLayout>(R.id.ll_no_data)
        // Hides the no-data panel that resetEmptyList may have shown earlier.
        ll_no_data.visibility = View.GONE

        // The advert info must be on the adapter before refreshList rebuilds the items.
        adapter.setUserInfo((presenter as TodolistListPresenter).getAdvert())

        // Assumes the adapter holds at least one item after refreshList, with an ItemTodolistList last;
        // an empty adapter would index -1.
        adapter.refreshList(items)

        (adapter.getItems()[adapter.getItemCount() - 1] as ItemTodolistList).setVisible(false)
        (adapter.getItems()[adapter.getItemCount() - 1] as ItemTodolistList).setEnabled(true)

        //LinearLayoutManager：處理 垂直/水平 的一維 LinearLayout
        val mLayoutManager = LinearLayoutManager(activityHolder.getContext())
        // A new layout manager and the current adapter are attached on each call, which picks up
        // an adapter that a refresh replaced.
        findViewById<RecyclerView>(R.id.rv_todolist_list).layoutManager = mLayoutManager
        findViewById<RecyclerView>(R.id.rv_todolist_list).adapter = adapter
        findViewById<RecyclerView>(R.id.rv_todolist_list).visibility = View.VISIBLE
        // Jumps back to the top after each load, so a refresh does not keep the old scroll
        // position.
        findViewById<RecyclerView>(R.id.rv_todolist_list).scrollToPosition(0)
        findViewById<View>(R.id.il_loading).visibility = View.GONE
        // Hides the loader and stops the refresh spinner that refreshListener or onResume turned
        // on.
        findViewById<SwipeRefreshLayout>(R.id.srl_todolist_list).isRefreshing = false
    }

    override fun onDestroy() {
        // The presenter is shut down before the activity's own teardown.
        presenter.onDestroy()
        super.onDestroy()
    }

    override fun onResume() {

        // load layout
        setContentLayout()

        // A flag value of "1" requests a reload; any other value, or a missing one, skips this
        // block.
        if (PreferenceStore.loadSetting("refData", "is_ref_data_todolist_list").equals("1"))
        {
            // The list stays hidden behind the loader until the presenter answers through
            // showTodolistItems or resetEmptyList.
            findViewById<View>(R.id.il_loading).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rv_todolist_list).visibility = View.GONE

            // The flag is cleared before loading, so one request gives exactly one reload.
            PreferenceStore.saveSetting("refData", "is_ref_data_todolist_list", "0")
            (presenter as TodolistListPresenter).loadList()

            ToastTools.helper.showFeedbackTaskList(24)
        }

        // The presenter resumes before super.onResume.
        presenter.onResume()
        super.onResume()
    }

    /** What the presenter calls once the screen is up: wire the listeners. */
    override fun refreshView() = setListeners()

    /**
     * Called through refreshView. The refresh and click listeners are replaced on each call.
     */
    override fun setListeners() {

        findViewById<SwipeRefreshLayout>(R.id.srl_todolist_list).setOnRefreshListener(refreshListener)
        val ilHeadMain = findViewById<View>(R.id.il_head_main)
         ilHeadMain.findViewById<LinearLayout>(R.id.ll_todolist_list_prev).setOnClickListener(backClickListener)
        // addOnScrollListener appends, so each call to setListeners adds another scroll listener.
        findViewById<RecyclerView>(R.id.rv_todolist_list)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                private var scrolledDown = false
                private var scrolling = false

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)

                    // The cast relies on the LinearLayoutManager that showTodolistItems or
                    // resetEmptyList installs.
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val totalItemCount = layoutManager.itemCount
                    firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition()
                    lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition()

                    if (dy > 0 && lastVisiblePosition + 1 > totalItemCount-5 ) {

                    } else if (dy < 0 && firstVisiblePosition+1 <= totalItemCount-5) {
                    }

                    scrolledDown = if (dy > 0) { // 布局將向下滾動（內容向上移動）
                        true
                    } else if (dy < 0) { // 布局將向上滾動（內容向下移動）
                        false
                    } else {
                        false
                    }
                }

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)

                    // 滾動狀態改變時被調用。有三種狀態值：
                    // SCROLL_STATE_IDLE 停止
                    // SCROLL_STATE_DRAGGING 拖動
                    // SCROLL_STATE_SETTLING 自動滾動
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    layoutManager.itemCount
                    // Keeps the public visible-position fields current when a scroll settles, as
                    // well as while it moves.
                    firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition()
                    lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition()

                    // Ends true for DRAGGING and SETTLING and false for IDLE.
                    scrolling = true
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // 布局中的滾動停止
                        scrolling = false
                    }
                    // 檢查是否已到頂部/底部（結果未使用）
                    recyclerView.canScrollVertically(-1)
                    recyclerView.canScrollVertically(1)
                }
            })

        // Opens the login screen.
        findViewById<Button>(R.id.bt_todolist_login).setOnClickListener(loginClickListener)

    }

    /**
     * Swipe-to-refresh handler. The new adapter is only shown once the reload calls
     * showTodolistItems or resetEmptyList.
     */
    private val refreshListener = SwipeRefreshLayout.OnRefreshListener {

        refreshing = false
        adapter = TodolistAdapter2(this)

        // The spinner is forced on here and turned off again by showTodolistItems or
        // resetEmptyList.
        findViewById<SwipeRefreshLayout>(R.id.srl_todolist_list).isRefreshing = true
        // Handler() binds to the looper of the current thread, here the UI thread, and the load
        // starts 400 ms later.
        Handler().postDelayed({
            (presenter as TodolistListPresenter).loadList()       }, 400)

    }

    private val backClickListener = View.OnClickListener {

            val b = Bundle()
            // Logs the back action with an empty bundle and a callback that does nothing.
            ServerApi.logEventWithBundle("my_todolist_list", "back", b) {}

            finish()
            // Tracking runs after finish(), which only schedules the close, so this call still
            // runs.
            EventTracker.track(Routes.UserSession.backRoute())
    }
    private val loginClickListener = View.OnClickListener {

            ServerApi.logClickEvent("my_todolist_list", "login") {}

        // The intent is built from the application context.
        val intent = Intent(activityHolder.getContext().applicationContext,
                ViewLoginAndRegActivity::class.java)
        val bundle = Bundle()
        // Tells the login screen it was opened through this screen's login button.
        bundle.putBoolean("is_use_fun_login" , true)
        intent.putExtras(bundle)
        startActivity(intent)
        EventTracker.track(Routes.UserSession.loginRoute())
    }

    /**
     * 實體鍵盤支援
     * @param keyCode
     * @param event KeyEvent
     * @return
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key repeats the header back button. It returns true so the default back
        // handling does not also run, and every other key goes to super.
        when (keyCode) {
            //返回鍵(關閉此Activity)
            KeyEvent.KEYCODE_BACK -> {

                val b = Bundle()
                ServerApi.logEventWithBundle("my_todolist_list", "back", b) {}

                finish()
                EventTracker.track(Routes.UserSession.backRoute())
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 顯示無資料
      */
    override fun resetEmptyList() {

        // Starts from a fresh adapter, so no items left from an earlier load remain.
        adapter = TodolistAdapter2(this)

        adapter.setUserInfo((presenter as TodolistListPresenter).getAdvert())
        adapter.refreshList(ArrayList())
        // Both steps are guarded because the list given to refreshList is empty. The trailing item
        // is disabled here, whereas showTodolistItems enables it.
        if (adapter.getItemCount()-1>=0) (adapter.getItems()[adapter.getItemCount() - 1] as ItemTodolistList).setVisible(false)
        if (adapter.getItemCount()-1>=0) (adapter.getItems()[adapter.getItemCount() - 1] as ItemTodolistList).setEnabled(false)
        val mLayoutManager = LinearLayoutManager(activityHolder.getContext())
        findViewById<RecyclerView>(R.id.rv_todolist_list).layoutManager = mLayoutManager
        findViewById<RecyclerView>(R.id.rv_todolist_list).adapter = adapter

        // The no-data panel and the list are both visible, so any trailing item the adapter keeps
        // still shows.
        findViewById<LinearLayout>(R.id.ll_no_data).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.rv_todolist_list).visibility = View.VISIBLE
        findViewById<View>(R.id.il_loading).visibility = View.GONE
        findViewById<SwipeRefreshLayout>(R.id.srl_todolist_list).isRefreshing = false

    }

    /**
     * Only hides the loader and shows the not-logged-in panel; the list's visibility is left
     * unchanged.
     */
    fun showNotLoggedIn() {
        findViewById<View>(R.id.il_loading).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_not_login).visibility = View.VISIBLE
    }

}
