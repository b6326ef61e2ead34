/*
 * Shows the point store: a two-column grid of items loaded by a MyTaskStorePresenter, the user's
 * point balance and expiry line, a configurable notice button and rows leading to the task center,
 * point record and point exchange screens. onCreate builds the presenter from the intent extras
 * (or deep-link extras) and reads the notice config from stored settings. Each onResume calls
 * refreshData, which reloads the list on the first call or whenever a stored flag asks for it. The
 * presenter then calls back into showItems, appendItems, prependItems, resetList and
 * showPointSummary, and the scroll listener asks it for more items at the bottom. The list adapter
 * is shared state: refreshData and resetList replace it, and the display methods fill it.
 */
package tw.com.lanrizo.view

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.main.act_my_task_store.*
import org.json.JSONException
import org.json.JSONObject
import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.activity.ActivityAppCompat.ActivityHolder
import tw.com.lanrizo.adapter.PointStoreAdapter
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.model.HomeItem
import tw.com.lanrizo.model.BookState as ItemPointStoreList
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.presenter.MyTaskStorePresenter
import tw.com.lanrizo.util.ActivityGate
import tw.com.lanrizo.util.ApiTools
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.EventTracker

class ViewMyTaskStoreActivity : ActivityAppCompat(), ViewMyTaskStore {

  /**
   * Written by PointStoreScrollListener on every scroll and scroll-state change with the last
   * completely visible adapter position; the layout manager gives RecyclerView.NO_POSITION (-1)
   * when no item is fully visible.
   */
  var lastVisiblePosition: Int = 0

  /**
   * Set false when refreshData starts a fresh load, and true once showItems or resetList has run.
   */
  private var hasLoaded: Boolean = false
  lateinit var presenter: MainTabPresenter
  private lateinit var detailAdapter: PointStoreAdapter

  /**
   * Starts false so the first refreshData call always loads the list; after that, reloads depend
   * only on the stored is_ref_data_point_store_list flag.
   */
  private var isViewInitiated = false

  /**
   * Same source as lastVisiblePosition, but for the first completely visible item.
   */
  var firstVisiblePosition = 0

  private var advert = HomeItem()
  fun setAdvert(v: HomeItem) { advert = v }

  private val layoutId: Int = R.layout.act_my_task_store

  /**
   * Runs during construction, before onCreate. Kotlin runs initialisers in declaration order, so
   * layoutId above is already set here; declaring it below this block would pass 0.
   */
  init {
    setContentLayout()
  }

  var extras: Bundle = Bundle()

  @JvmField
  var searchKeyword: String = ""
  fun setSearchKeyword(v: String) { searchKeyword = v }
  @JvmField
  var categoryId: String = ""
  fun getCategoryId() = categoryId
  fun setCategoryId(v: String) { categoryId = v }
  @JvmField
  var loadMode: String = "first"
  fun getLoadMode() = loadMode
  fun setLoadMode(v: String) { loadMode = v }
  @JvmField
  var pageIndex: String = "0"
  fun setPageIndex(v: String) { pageIndex = v }
  @JvmField
  var lastItemId: String = "0"
  fun setLastItemId(v: String) { lastItemId = v }

  /**
   * Holds the notice config parsed in onCreate; the notice click handler reads link, title and
   * notice_id from it.
   */
  var noticeInfo = JSONObject()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    presenter = MyTaskStorePresenter(this)
    // Intent extras become the presenter's input; without any, an empty Bundle is passed.
    if (intent.extras != null) {
      extras = intent.extras!!
    }
    if (intent.data != null) {
      // For a deep link, the extras it yields replace the intent extras only when non-empty, and
      // the presenter is created with them inside the callback.
      Navigator.handleDeepLink(intent.data!!) { newExtras ->
        if (!newExtras.isEmpty) extras = newExtras
        extras
        presenter.onCreate(extras)
        this.window.addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
      }
    } else {
      extras
      presenter.onCreate(extras)
      this.window.addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
    }

    val loadingLayout = il_loading
    loadingLayout.setVisibility(View.VISIBLE)

    // 設置狀態的顏色
    ActivityGate.runOnApi21OrElse({
      this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
      this.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
      this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
      this.getWindow().setStatusBarColor(ActivityHolder.currentActivity().resources.getColor(R.color.my_task_center_status_bar))
    })


    this@ViewMyTaskStoreActivity.setSnackbar_view(container_push_show)

    // Initialised here so the lateinit adapter exists before any display callback; refreshData
    // swaps in a fresh one on the first resume anyway.
    detailAdapter = PointStoreAdapter(ActivityHolder.currentActivity())

    val settingSharedPref = PreferenceStore.loadSetting("setting", "inc")
    // The stored setting must hold JSON text, and page_notice_info must hold JSON text under key
    // "1". Otherwise noticeInfo stays empty and the notice stays hidden.
    try {
      val settingObj = JSONObject(settingSharedPref)
      var page_notice_info = JSONObject(settingObj.optString("page_notice_info"))

      noticeInfo = JSONObject(page_notice_info.optString("1"))
    } catch (e: JSONException) {
      noticeInfo = JSONObject()
    }

    // optInt returns 0 for a missing or non-numeric value. INVISIBLE keeps the button's space in
    // the layout; any non-zero show value displays it with btn_title.
    if (noticeInfo.optInt("show") == 0) {
      ll_my_task_store_to_notice.setVisibility(View.INVISIBLE)
    } else {
      ll_my_task_store_to_notice.setVisibility(View.VISIBLE)
      tv_my_task_store_to_notice_bt_title.setText("${noticeInfo.optString("btn_title")}")
    }
  }

  fun setContentLayout() {
    ActivityHolder.setActivityWithLayout(this, layoutId)
  }

  open override fun onDestroy() {
    presenter.onDestroy()
    super.onDestroy()
  }

  fun updateAdvert(advert: HomeItem) {
    this.advert = advert
  }

  open override fun onResume() {
    // setContentLayout runs again on every resume, before presenter.onResume and refreshData,
    // which build adapters with ActivityHolder.currentActivity().
    this@ViewMyTaskStoreActivity.setContentLayout()

    presenter.onResume()
    this.refreshData()

    super.onResume()
  }

  /**
   * The cast holds because onCreate always assigns a MyTaskStorePresenter. Maturity info reloads
   * on every call, but the list reloads only under the conditions below.
   */
  open fun refreshData() {
    // 載入 maturity 顯示與資料
    val myPresenter = presenter as MyTaskStorePresenter
    myPresenter.loadMaturity()

    // 列表重載檢查
    var isRefData = PreferenceStore.loadSetting("refData", "is_ref_data_point_store_list")
    // Example: first resume reloads and stores "0"; a later resume with the flag still "0" skips
    // the reload, while one where other code stored "1" reloads again.
    if (!isViewInitiated || isRefData.equals("1")) {
      PreferenceStore.saveSetting("refData", "is_ref_data_point_store_list", "0")
      isViewInitiated = true
      this.hasLoaded = false

      // 清空 adapter，準備重置 list
      detailAdapter = PointStoreAdapter(ActivityHolder.currentActivity())

      this.loadMode = "first"
      val mPresenter = presenter as MyTaskStorePresenter
      mPresenter.loadProductList() {
      }
    }

    // 額外的更新邏輯
    if (PreferenceStore.loadSetting("refData", "is_update_data_point_store_list").equals("1")) {
      PreferenceStore.saveSetting("refData", "is_update_data_point_store_list", "0")
      val mPresenter2 = presenter as MyTaskStorePresenter
      mPresenter2.refreshProducts() {
      }
    }
  }

  /**
   * Wires the back row, the three navigation rows, the notice row and the paging scroll listener.
   */
  open override fun refreshView() {
    ll_my_task_store_back
        .setOnClickListener {
          goBack()
        }

    val rvScrollListener = PointStoreScrollListener()
    val discoverRV = rv_my_task_store_list
    discoverRV.addOnScrollListener(rvScrollListener)

    ll_point_store_to_task_center
        .setOnClickListener(TaskCenterClickListener)

    ll_point_store_to_task_point_record
        .setOnClickListener(PointRecordClickListener)

    ll_point_store_to_task_point_change
        .setOnClickListener(PointChangeClickListener)

    ll_my_task_store_to_notice
        .setOnClickListener {
          // Opens the notice in ViewUrlOpenActivity; target_id carries the notice_id value and
          // type is fixed to notice_link.
          val intent = Intent(ApiTools.activity.applicationContext, ViewUrlOpenActivity::class.java)
          val bundle = Bundle()
          bundle.putString("link", "${noticeInfo.optString("link")}")
          bundle.putString("title", "${noticeInfo.optString("title")}")
          bundle.putString("target_id", "${noticeInfo.optString("notice_id")}")
          bundle.putString("type", "notice_link")
          intent.putExtras(bundle)
          ApiTools.activity.startActivity(intent)
          EventTracker.track(Routes.trackingId)
        }
  }

  /**
   * A nested object has no outer activity instance, so this and the two listeners below reach the
   * activity through ActivityHolder.currentActivity().
   */
  private object TaskCenterClickListener : View.OnClickListener {

    override fun onClick(v: View) {
      val eventData = Bundle()
      // Logs a my_task_store event with an empty bundle, then opens the task center with empty
      // extras and records a tracking event.
      ServerApi.logEventWithBundle("my_task_store", "task_center", eventData) {

      }
      val intent = Intent(ActivityHolder.currentActivity().applicationContext, ViewMyTaskCenterActivity::class.java)
      val bundle = Bundle()
      intent.putExtras(bundle)
      ActivityHolder.currentActivity().startActivity(intent)
      EventTracker.track(Routes.trackingId)
    }
  }

  private object PointRecordClickListener : View.OnClickListener {

    override fun onClick(v: View) {
      val eventData = Bundle()
      ServerApi.logEventWithBundle("my_task_store", "points_record", eventData) {

      }
      val intent = Intent(ActivityHolder.currentActivity().applicationContext, ViewMyTaskPointRecordActivity::class.java)
      val bundle = Bundle()
      intent.putExtras(bundle)
      ActivityHolder.currentActivity().startActivity(intent)
      EventTracker.track(Routes.trackingId)
    }
  }

  private object PointChangeClickListener : View.OnClickListener {

    override fun onClick(v: View) {
      val eventData = Bundle()
      ServerApi.logEventWithBundle("my_task_store", "exchange_voucher", eventData) {

      }
      val intent = Intent(ActivityHolder.currentActivity().applicationContext, ViewMyTaskPointChangeActivity::class.java)
      val bundle = Bundle()
      intent.putExtras(bundle)
      ActivityHolder.currentActivity().startActivity(intent)
      EventTracker.track(Routes.trackingId)
    }
  }

  override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
    // Check if the back button is pressed
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      this.goBack()
      return true // Consume the event
    }
    // Call the super method for other key events
    return super.onKeyDown(keyCode, event)
  }

  /**
   * Inner class so it can write the outer visible-position fields and call the presenter;
   * loadingMore keeps a second load-more request from starting before the first finishes.
   */
  private inner class PointStoreScrollListener : RecyclerView.OnScrollListener() {
    private var scrolledDown = false

    var loadingMore = false
    private var isScrolling = false

    // Scroll Event
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, scrollY: Int) {
      super.onScrolled(recyclerView, dx, scrollY)
      // The grid set by showItems and resetList is a GridLayoutManager, a subclass of
      // LinearLayoutManager, so this cast holds.
      val layoutManager = recyclerView.layoutManager as LinearLayoutManager
      val totalItemCount = layoutManager.itemCount

      // 用当前可视范围内的第一个和最后一个 position
      firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition()
      lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition()

      if (scrollY > 0) {
        val lastPosition = lastVisiblePosition + 1
        val preloadThreshold = totalItemCount - 5
      }

      if (scrollY < 0) {
        val position = firstVisiblePosition + 1
      }

      // 記錄滑動方向
      if (scrollY > 0) {
        // 用户向下滑动
        scrolledDown = true
      } else if (scrollY < 0) {
        // 用户向上滑动
        scrolledDown = false
      } else {
        // 用户没有滑动
        scrolledDown = false
      }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
      super.onScrollStateChanged(recyclerView, newState)

      // 滚动状态发生变化时的回调
      val layoutManager = recyclerView.layoutManager as LinearLayoutManager
      val totalItemCount = layoutManager.itemCount

      // 用当前可视范围内的第一个和最后一个 position
      firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition()
      lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition()

      // Set true first, then cleared only for SCROLL_STATE_IDLE.
      isScrolling = true
      // Every other state counts as scrolling.
      if (newState == RecyclerView.SCROLL_STATE_IDLE) {
        isScrolling = false
      }

      recyclerView.canScrollVertically(-1)
      // 滑到底部且未在載入時觸發載入更多
      if (!recyclerView.canScrollVertically(1) && !loadingMore) {
        loadingMore = true
        val myPresenter = presenter as MyTaskStorePresenter
        // 加載更多
        myPresenter.loadMoreProducts() {
          loadingMore = false
        }
      }

    }
  }

  /**
   * Example: point 120, unreadCount 30, maturity_ymd "X" shows 120 and "30 M幣 X 將到期"; with
   * unreadCount 0 the maturity title keeps its previous text.
   */
  open fun showPointSummary(point: Int, unreadCount: Int, maturity_ymd: String) {
    val tvPoint = iv_my_task_store_point_value
    tvPoint.setText("${point}")

    if (unreadCount > 0) {
      tv_my_task_store_maturity_title.setText("${unreadCount}" + " M幣 ${maturity_ymd} 將到期")
    }
  }



  // 跳轉上一頁
  fun goBack() {
    // Routes the back key and back row through closeWithTransition instead of the default finish.
    closeWithTransition(Routes.backRoute)
  }

  /**
   * Replaces all items on the current adapter, reattaches it on a new two-column grid and scrolls
   * to the top. Example: 5 items give 3 rows; with loadMode "" the item at index 4 gets autoScroll
   * false and nightMode true.
   */
  fun showItems(items: ArrayList<Slot2>) {
    hasLoaded = true

    // 隱藏錯誤提示頁
    ll_no_data.visibility = View.GONE

    //顯示Item
    detailAdapter.setReplaceMode(true) //設置 adpter 為 replace 模式
    detailAdapter.replaceItems(items) //替換首次載入的 items

    // 設置最後一個 item 的旗標
    if (this.loadMode == "") {
      (detailAdapter.items.get(detailAdapter.itemCount - 1) as ItemPointStoreList).autoScroll = false
      (detailAdapter.items.get(detailAdapter.itemCount - 1) as ItemPointStoreList).nightMode = true
    }

    //設置layoutManager和adapter
    var layoutManager = GridLayoutManager(ActivityHolder.currentActivity(), 2)
    rv_my_task_store_list.setLayoutManager(layoutManager)
    rv_my_task_store_list.adapter = detailAdapter

    // 顯示列表
    rv_my_task_store_list.visibility = View.VISIBLE
    rv_my_task_store_list.scrollToPosition(0)

    // 隱藏 loading 動畫
    ll_loading.visibility = View.GONE
  }

  /**
   * Adds each item at the end in the given order, keeping existing items, then refreshes the
   * adapter without scrolling.
   */
  fun appendItems(items: ArrayList<Slot2>) {
    // 隱藏錯誤提示頁
    ll_no_data.visibility = View.GONE

    //添加 Items
    for (item in items) {
      detailAdapter.addItem(item)
    }

    // 設置最後一個 item 的旗標
    if (this.loadMode == "") {
      selectLastItem()
    }

    detailAdapter.refresh()

    // 顯示列表
    rv_my_task_store_list.visibility = View.VISIBLE

    // 隱藏 loading 動畫
    ll_loading.visibility = View.GONE
  }

  /**
   * Each item goes through addItemFirst in list order; if that inserts at the head, the last item
   * of the batch ends up first.
   */
  fun prependItems(items: ArrayList<Slot2>) {
    // 隱藏錯誤提示頁
    ll_no_data.visibility = View.GONE

    // 在集合開頭新增 Items
    for (item in items) {
      detailAdapter.addItemFirst(item)
    }

    // 設置最後一個 item 的旗標
    if (this.loadMode == "") {
      selectLastItem()
    }

    detailAdapter.refresh()

    // 顯示列表
    rv_my_task_store_list.visibility = View.VISIBLE

    // 隱藏 loading 動畫
    ll_loading.visibility = View.GONE
  }

  /**
   * Puts a fresh empty adapter on the grid, hides the list and loading view and shows the no-data
   * page.
   */
  fun resetList() {
    hasLoaded = true

    //建立Adapter
    detailAdapter = PointStoreAdapter(ActivityHolder.currentActivity())
    //為 Adapter 添加空的 items
    detailAdapter.replaceItems(ArrayList<Slot2>())
    // 重設最後一個 item 的旗標
    if (detailAdapter.itemCount - 1 >= 0) {
      (detailAdapter.items.get(detailAdapter.itemCount - 1) as ItemPointStoreList).autoScroll = false
    }
    if (detailAdapter.itemCount - 1 >= 0) {
      (detailAdapter.items.get(detailAdapter.itemCount - 1) as ItemPointStoreList).nightMode = false
    }

    //設置layoutManager和adapter
    var layoutManager = GridLayoutManager(ActivityHolder.currentActivity(), 2)
    rv_my_task_store_list.setLayoutManager(layoutManager)
    rv_my_task_store_list.adapter = detailAdapter

    // 隱藏列表
    rv_my_task_store_list.visibility = View.GONE

    // 隱藏 loading 動畫
    ll_loading.visibility = View.GONE

    // 顯示錯誤提示頁
    ll_no_data.visibility = View.VISIBLE
  }

  /**
   * Marks the current last item with autoScroll false and nightMode true and refreshes the
   * adapter; on an empty adapter it does nothing.
   */
  fun selectLastItem() {
    // 選取最後一個 Item
    if (detailAdapter.itemCount - 1 >= 0) {
      (detailAdapter.items.get(detailAdapter.itemCount - 1) as ItemPointStoreList).autoScroll = false
      (detailAdapter.items.get(detailAdapter.itemCount - 1) as ItemPointStoreList).nightMode = true
      detailAdapter.refresh()
    }
  }

}
