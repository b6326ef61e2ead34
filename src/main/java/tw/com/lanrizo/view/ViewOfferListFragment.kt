/*
 * Shows the member's offer list inside the main tab host and keeps it in step with a
 * HomeListPresenter borrowed from ViewMainTabActivity. Loads start from onPageEnter, onPageLeave,
 * pull-to-refresh or the take-down menu. Each one swaps in a fresh OfferListAdapter, sets
 * pageCursor to "first" and calls loadItems. The OfferListView callbacks resetList, setOfferItems
 * and appendOfferItems then fill the adapter and switch the empty, loading and login views. The
 * root view is cached lazily in v and cleared in onDestroyView. bindPresenter, run from onAttach,
 * must come before anything that touches the lateinit detailAdapter.
 */
package tw.com.lanrizo.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.adapter.OfferListAdapter
import tw.com.lanrizo.config.TrackEvents
import tw.com.lanrizo.fragment.PublicFragment
import tw.com.lanrizo.model.ItemOfferList
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.presenter.HomeListPresenter
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.util.ActivityGate
import tw.com.lanrizo.util.DebugLog
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.DialogFactory
import tw.com.lanrizo.util.EventTracker
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi

open class ViewOfferListFragment : PublicFragment(), OfferListView {

    /* 載入頁面相關參數 start */
    private var listLoaded: Boolean = false
    /**
     * Set true by the first load in onPageEnter or onPageLeave and reset in onDestroyView, so each
     * newly created view loads its list once.
     */
    private var dataLoaded: Boolean = false
    /**
     * Written by ScrollListener on every scroll and scroll-state change, together with
     * lastVisibleItem; both hold LinearLayoutManager adapter positions.
     */
    var firstVisibleItem: Int = 0
    var lastVisibleItem: Int = 0
    /**
     * Created in bindPresenter and replaced by a new empty instance before every full reload, so
     * old rows are dropped before the first page arrives. Reading it before bindPresenter has run
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var detailAdapter: OfferListAdapter

    // The fragment's view, kept once it exists
    private var v: View? = null

    // 資料處理 Presenter
    override var presenter: MainTabPresenter = HomeListPresenter(this)

    var filterName = ""
    var filterType = ""

    // 頁面欄位
    var pageCursor = "first"
    var pageIndex = "0"
    var pageSize = "0"
    /**
     * The offer that showAddDialog's edit and take-down actions act on; this class only reads it.
     */
    var selectedOfferId = ""


    /* 載入頁面相關參數 end */
    override fun bindPresenter() {
        // The host cast and the presenter cast can both throw; any exception is only logged, and
        // the HomeListPresenter(this) built with the fragment stays in use.
        try {
            var pt = (PublicFragment.getHostActivity() as ViewMainTabActivity)
            presenter = pt.mainTabPresenter as HomeListPresenter
        } catch (e : Exception) {
            DebugLog.logDebug(e.toString())
        }

        // This cast sits outside the try, so a host that is not an AppCompatActivity makes
        // onAttach throw.
        detailAdapter = OfferListAdapter(PublicFragment.getHostActivity() as AppCompatActivity)

        showPage(R.layout.act_offer_list_fragment, "ViewOfferListRole2FragmentNew")
    }



    // 先判斷是否登入會員, 否的話顯示登入按鈕
    fun updateLoginView() {
        // The cached view is filled from the fragment's view on demand; before onCreateView there
        // is none, and the method does nothing.
        if (v == null) {
            v = view
            if (v == null) return
        }

        // 已登入時隱藏登入按鈕區塊
        if (ActivityGate.isLoggedIn()) {
            v?.findViewById<LinearLayout>(R.id.ll_not_login)?.visibility = LinearLayout.GONE
        } else {
            // When logged out, the login prompt is shown and the no-data block is hidden, so the
            // two never appear together; resetList depends on this to let the prompt win.
            v?.findViewById<LinearLayout>(R.id.ll_not_login)?.visibility = LinearLayout.VISIBLE

            // 隱藏沒資料 UI
            v?.findViewById<LinearLayout>(R.id.ll_no_data)?.visibility = LinearLayout.GONE
        }
    }


    // 登入按鈕處理
    private val loginClickListener = View.OnClickListener {
        // 轉頁:登入
        var intent = Intent(PublicFragment.getHostActivity()!!.applicationContext,
                ViewLoginAndRegActivity::class.java)
        // 要傳的值
        var bundle = Bundle()
        bundle.putBoolean("is_use_fun_login", true)
        intent.putExtras(bundle)
        PublicFragment.getHostActivity()!!.startActivity(intent)

        // Log
        EventTracker.track(TrackEvents.loginButtonEvent())
    }


    // 無資料
    private val emptyClickListener = View.OnClickListener {
        // 轉到新增
        openAddOffer()
    }


    /**
     * 上方 "新增" 按鈕按下
     */
    private val addHeadClickListener = View.OnClickListener {
        // Log
        var eventName = "member_offer_list"

        var mBundle = Bundle()
        // The event carries only its name and action; the empty bundle and no-op callback add
        // nothing.
        ServerApi.logEventWithBundle(eventName, "offer_top_add", mBundle) {}

        // 轉到新增
        openAddOffer()
    }


    /**
     * 轉到新增頁
     */
    private fun openAddOffer() {
        // Opens the offer page with an empty id, while the edit action in showAddDialog passes
        // selectedOfferId.
        Navigator.openOfferInfo("")
    }

    // 下拉更新
    private val refreshListener = SwipeRefreshLayout.OnRefreshListener {
        // Example of a refresh: the spinner appears at once; 400 ms later loadItems runs, and its
        // callback stops the spinner.
        if (v == null) {
            v = view
        }

        // Resets the same state as onPageEnter (listLoaded, a new adapter, pageCursor "first"), so
        // the reload starts from the first page.
        listLoaded = false
        detailAdapter = OfferListAdapter(PublicFragment.getHostActivity() as AppCompatActivity)

        pageCursor = "first"

        // 畫面先刷新
        v!!.findViewById<SwipeRefreshLayout>(R.id.srl_offer_list).isRefreshing = true

        // 延遲抓資料
        var mHandler = Handler()
        // Handler() is bound to the calling thread's looper, here the main thread. Inside the
        // delayed callback, v?. skips the spinner when the view was destroyed during the 400 ms.
        mHandler.postDelayed({
            (presenter as HomeListPresenter).loadItems({
                v?.findViewById<SwipeRefreshLayout>(R.id.srl_offer_list)?.isRefreshing = false
            })
        }, 400)
    }



    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Binding here means the presenter and adapter exist before any view lifecycle callback
        // uses them.
        bindPresenter()
    }


    // 第一次執行
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)


        // Returns early when there is no view yet; listeners and header setup are then skipped for
        // this creation.
        if (v == null) {
            v = view
            if (v == null) return
        }

        // 隱藏"跳回"
        v!!.findViewById<View>(R.id.il_head_main).findViewById<LinearLayout>(R.id.ll_offer_list_prev).visibility = LinearLayout.INVISIBLE

        // head標題
        v!!.findViewById<View>(R.id.il_head_main).findViewById<TextView>(R.id.tv_head_title).text = getString(R.string.nav_icon_title_role2_3)

        // 設定沒在更新
        v!!.findViewById<SwipeRefreshLayout>(R.id.srl_offer_list).isRefreshing = false
        // Converts 80 dp and 120 dp to pixels as the spinner's start and end offsets, so it
        // appears lower than its default position, apparently beneath the header, on any screen
        // density.
        v!!.findViewById<SwipeRefreshLayout>(R.id.srl_offer_list).setProgressViewOffset(false, DensityTools.helper.dpToPx(80F).toInt(), DensityTools.helper.dpToPx(120F).toInt())
        v!!.findViewById<SwipeRefreshLayout>(R.id.srl_offer_list).setColorSchemeResources(
                android.R.color.holo_red_light, android.R.color.holo_blue_light, android.R.color.holo_green_light, android.R.color.holo_orange_light)

        // Attaches all click, refresh and scroll listeners; it is called only here in this class.
        refreshView()

        (PublicFragment.getHostActivity() as ViewMainTabActivity).updateNavTabs(R.id.navigation_offer_info_role2)

    }

    override fun onResume() {
        super.onResume()

        // isVisible is true only when the fragment is added, not hidden and its view is shown, so
        // a hidden tab does not register itself as the page to return to.
        if (isVisible) {
            // 將此頁記錄為要返回的頁面
            (PublicFragment.getHostActivity() as ViewMainTabActivity).bindFragment(this)
            ActivityAppCompat.setCurrentFragmentLayoutId(R.layout.act_offer_list_fragment)
            (PublicFragment.getHostActivity() as ViewMainTabActivity).updateNavTabs(R.id.navigation_offer_info_role2)

            ServerApi.setDataItemExposure((PublicFragment.getHostActivity() as ViewMainTabActivity).getPageCltk("role2_offer_list_page"))
        }

        var pt = (PublicFragment.getHostActivity() as ViewMainTabActivity)

        // Unlike bindPresenter, this cast has no try, so a host without a HomeListPresenter throws
        // on resume.
        presenter = pt.mainTabPresenter as HomeListPresenter

        if (v == null) {
            v = view
        }

        // Runs the reload check on every resume, whether or not the fragment is visible.
        onPageEnter()

    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // When the fragment is shown again, onPageLeave runs, which performs the same reload
            // check as onPageEnter; then the tab bar is unchecked and page exposure is reported.
            onPageLeave()

            // 回主頁後 Tabbar 要還原
            (PublicFragment.getHostActivity() as ViewMainTabActivity).setTabChecked(false)


            ServerApi.setDataItemExposure((PublicFragment.getHostActivity() as ViewMainTabActivity).getPageCltk("role2_offer_list_page"))

        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // With v and dataLoaded cleared, the next view created is re-cached and its first page
        // entry reloads the list.
        v = null
        dataLoaded = false
    }

    override fun onPageEnter() {
        super.onPageEnter()

        if (v == null) {
            v = view
            // Without a view, the nav bar is shown and nothing loads; dataLoaded stays false, so a
            // later entry retries.
            if (v == null) {
                showMainTabBar()
                return
            }
        }

        // 需要時重新整理列表資料
        var isRef = PreferenceStore.loadSetting("refData", "is_ref_data_offeer_list")
        // Reloads on the first entry, or whenever the stored "is_ref_data_offeer_list" setting is
        // "1". The setting is written back as "0" first, so a stored "1" forces exactly one
        // reload.
        if ((!dataLoaded) || isRef == "1") {

            PreferenceStore.saveSetting("refData", "is_ref_data_offeer_list", "0")

            dataLoaded = true
            listLoaded = false
            // Gives the next setOfferItems an empty adapter, so rows from an earlier load cannot
            // remain.
            detailAdapter = OfferListAdapter(PublicFragment.getHostActivity() as AppCompatActivity)

            // 初始化頁面狀態
            pageCursor = "first"

            (presenter as HomeListPresenter).loadItems({})
        }
    }

    override fun onPageLeave() {
        super.onPageLeave()

        if (v == null) {
            v = view
            if (v == null) {
                showMainTabBar()
                return
            }
        }

        // 需要時重新整理列表資料
        var isRef = PreferenceStore.loadSetting("refData", "is_ref_data_offeer_list")
        // Same check and reload as onPageEnter; the stored setting is consumed by whichever of the
        // two runs first.
        if ((!dataLoaded) || isRef == "1") {

            PreferenceStore.saveSetting("refData", "is_ref_data_offeer_list", "0")

            dataLoaded = true
            listLoaded = false
            detailAdapter = OfferListAdapter(PublicFragment.getHostActivity() as AppCompatActivity)

            // 初始化頁面狀態
            pageCursor = "first"

            (presenter as HomeListPresenter).loadItems({})
        }
    }


    // 更新最後一個項目的狀態
    fun selectLastItem() {
        // Requires at least one row: with itemCount 0 the index is -1. The last row must be an
        // ItemOfferList. It is unselected and enabled, then the adapter and login prompt are
        // refreshed.
        if (detailAdapter != null) {
            (detailAdapter.items[detailAdapter.itemCount - 1] as ItemOfferList).setSelected(false)
            (detailAdapter.items[detailAdapter.itemCount - 1] as ItemOfferList).setEnabled(true)
            // 更新
            detailAdapter.notifyDataSetChanged()

            // 更新顯示
            updateLoginView()
        }
    }


    // 清空列表並顯示無資料
    override fun resetList() {
        if (v == null) {
            v = view
            if (v == null) return
        }

        // Marks that a response arrived even though it was empty.
        listLoaded = true

        // A new adapter given an empty list. Any rows setItemsWithHeaderFooter adds are the only
        // ones; with itemCount 1, row 0 is unselected and disabled, and the guards skip both steps
        // at itemCount 0.
        detailAdapter = OfferListAdapter(PublicFragment.getHostActivity() as AppCompatActivity)

        // 先更新現有資料
        detailAdapter.setItemsWithHeaderFooter(ArrayList<Slot2>())

        // 將最後一個設為沒被選
        if (detailAdapter.itemCount - 1 >= 0) {
            (detailAdapter.items[detailAdapter.itemCount - 1] as ItemOfferList).setSelected(false)
        }

        // 將最後一個設為不可觸發
        if (detailAdapter.itemCount - 1 >= 0) {
            (detailAdapter.items[detailAdapter.itemCount - 1] as ItemOfferList).setEnabled(false)
        }

        // 排版模式與資料顯示
        val mLayoutManager = LinearLayoutManager(PublicFragment.getHostActivity() as Context)
        // The layout manager and adapter are reattached because the adapter instance was just
        // replaced.
        v!!.findViewById<RecyclerView>(R.id.rv_offer_list).layoutManager = mLayoutManager
        v!!.findViewById<RecyclerView>(R.id.rv_offer_list).adapter = detailAdapter
        v!!.findViewById<RecyclerView>(R.id.rv_offer_list).visibility = RecyclerView.VISIBLE

        // Loading
        v!!.findViewById<View>(R.id.il_loading).visibility = View.GONE

        // 顯示找不到任何資料
        val emptyView = v!!.findViewById<LinearLayout>(R.id.ll_no_data)
        // The no-data block is shown here, but updateLoginView hides it again when the user is
        // logged out.
        emptyView.visibility = View.VISIBLE

        // 更新顯示
        updateLoginView()
    }


    // 設置列表資料
    override fun setOfferItems(items: ArrayList<Slot2>) {
        if (v == null) {
            v = view
            if (v == null) return
        }

        // Fills the adapter prepared by the reload path and replaces its contents.
        listLoaded = true

        // 隱藏找不到任何資料
        val emptyView = v!!.findViewById<LinearLayout>(R.id.ll_no_data)
        emptyView.visibility = View.GONE

        // An empty pageCursor marks the last page. The last row, which must be an ItemOfferList,
        // is then unselected and enabled; any other cursor leaves it unchanged.
        detailAdapter.setItemsWithHeaderFooter(items)

        // 將最後一個設為沒被選
        if (pageCursor.equals("")) {
            (detailAdapter.items[detailAdapter.itemCount - 1] as ItemOfferList).setSelected(false)

            // 將最後一個設為可觸發
            (detailAdapter.items[detailAdapter.itemCount - 1] as ItemOfferList).setEnabled(true)
        }

        // 排版模式與資料顯示
        val mLayoutManager = LinearLayoutManager(PublicFragment.getHostActivity() as Context)
        // Reattached because the adapter may be a fresh instance since the last layout; scrolling
        // to position 0 then shows the new page from its start.
        v!!.findViewById<RecyclerView>(R.id.rv_offer_list).layoutManager = mLayoutManager
        v!!.findViewById<RecyclerView>(R.id.rv_offer_list).adapter = detailAdapter
        v!!.findViewById<RecyclerView>(R.id.rv_offer_list).visibility = RecyclerView.VISIBLE

        // 回到頂端
        v!!.findViewById<RecyclerView>(R.id.rv_offer_list).scrollToPosition(0)

        // Loading
        val loadingView = v!!.findViewById<View>(R.id.il_loading)
        loadingView.visibility = View.GONE

        // 更新顯示
        updateLoginView()
    }

    // 下拉更多後設置列表
    override fun appendOfferItems(items: ArrayList<Slot2>) {
        // Adds rows to the existing adapter without resetting the layout manager or scroll
        // position, so the user stays where they were.
        if (v == null) {
            v = view
            if (v == null) return
        }

        // 隱藏找不到任何資料
        val emptyView = v!!.findViewById<LinearLayout>(R.id.ll_no_data)
        emptyView.visibility = View.GONE

        for (dt1 in items) {
            // Items are added one at a time and one notifyDataSetChanged follows, rather than a
            // notify per item.
            detailAdapter.addItem(dt1)
        }

        if (pageCursor.equals("")) {
            // On the last page, the final row is re-enabled; selectLastItem also refreshes the
            // login prompt.
            selectLastItem()
        }

        // 更新列表
        detailAdapter.notifyDataSetChanged()

        // 顯示列表
        v!!.findViewById<RecyclerView>(R.id.rv_offer_list).visibility = RecyclerView.VISIBLE

        // Loading
        val loadingView = v!!.findViewById<View>(R.id.il_loading)
        loadingView.visibility = View.GONE
    }


    fun showMainTabBar() {
        (PublicFragment.getHostActivity() as ViewMainTabActivity).showNavBar()
    }

    // 設置監聽
    override fun refreshView() {
        // addOnScrollListener adds rather than replaces, so each call registers one more
        // ScrollListener alongside earlier ones.
        if (v == null) {
            v = view
            if (v == null) return
        }

        v!!.findViewById<LinearLayout>(R.id.ll_no_data).setOnClickListener(emptyClickListener)

        // 新增
        v!!.findViewById<View>(R.id.il_head_main).findViewById<LinearLayout>(R.id.ll_offer_list_head_add).setOnClickListener(addHeadClickListener)

        // Pull-to-refresh and the login button get the listener fields defined above.
        v!!.findViewById<SwipeRefreshLayout>(R.id.srl_offer_list).setOnRefreshListener(refreshListener)
        v!!.findViewById<Button>(R.id.bt_list_home_login).setOnClickListener(loginClickListener)

        //List滑動監聽
        v!!.findViewById<RecyclerView>(R.id.rv_offer_list).addOnScrollListener(ScrollListener(this))


        // 轉到新增
        v!!.findViewById<Button>(R.id.bt_offer_list_add).setOnClickListener{
            // Log
            var eventName = "member_offer_list"

            var mBundle = Bundle()
            // The "offer_body_add" action distinguishes this button from the header button, which
            // logs "offer_top_add".
            ServerApi.logEventWithBundle(eventName, "offer_body_add", mBundle) {}

            // 轉到新增
            openAddOffer()
        }

    }

    // 置頂
    fun scrollToTop() {
        if (v == null) {
            v = view
            if (v == null) return
        }

        // Jumps without animation and leaves the data and the loadMoreRequested flag untouched.
        v!!.findViewById<RecyclerView>(R.id.rv_offer_list).scrollToPosition(0)
    }


    // 滾動處理
    inner class ScrollListener : RecyclerView.OnScrollListener {
        /**
         * The fragment whose visible positions it updates and whose presenter loads more pages;
         * set once by the constructor.
         */
        private lateinit var me:ViewOfferListFragment
        constructor(target:ViewOfferListFragment) {
            me = target
        }

        //是否降序滑動
        private var scrolledDown = false
        //是否拖動滑動
        private var dragging = false
        //滑动是否已经通知监听
        private var loadMoreRequested: Boolean = false
        //设置滚动
        fun setLoadMoreRequested(loadMoreRequested: Boolean) {
            // Lets outside code set or clear the guard that stops a second load-more request.
            this.loadMoreRequested = loadMoreRequested
        }

        //滑动过程中不断执行
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // The cast assumes a LinearLayoutManager, which resetList and setOfferItems always
            // install.
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            // 列表項目總數
            val totalItemCount = layoutManager.itemCount
            me.firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
            me.lastVisibleItem = layoutManager.findLastVisibleItemPosition()

            // 在往下滑
            if (dy>0 && me.lastVisibleItem+1 >= totalItemCount-5) {
            }

            // 在往上滑
            if (dy<0 && me.firstVisibleItem+1 >= 1) {

            }

            //根据dy<0或>0来检测list的滑动方向
            scrolledDown = when {
                // A dy of 0 counts as not scrolling down.
                dy > 0 -> true
                dy < 0 -> false
                else -> false
            }
        }

        //滑动的状态变化的时候
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            layoutManager.itemCount

            me.firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
            me.lastVisibleItem = layoutManager.findLastVisibleItemPosition()

            //判断recycle是否滑动
            //SCROLL_STATE_IDLE     : recycle没在滑动时
            //SCROLL_STATE_DRAGGING : recycle被拖动时
            //SCROLL_STATE_SETTLING : recycle进行fling 动作时
            dragging = if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Both DRAGGING and SETTLING count as dragging; only IDLE clears it.
                false
            } else {
                true
            }

            recyclerView.canScrollVertically(-1)

            //滑动到底部且loadMoreRequested标志变量为false时，才載入更多
            if (!recyclerView.canScrollVertically(1) && !loadMoreRequested) {
                // canScrollVertically(1) is false at the bottom, and also when every row fits on
                // screen, so any state change there requests more. The flag is set before the
                // call, so later state changes wait until the presenter's callback clears it; if
                // that callback never runs, no further page is requested.
                loadMoreRequested = true

                // 載入更多
                (me.presenter as HomeListPresenter).loadMoreOffers({
                    loadMoreRequested = false
                })
            }
        }
    }

    // The menu of the offer picked in the list
    fun showOfferMenu() = showAddDialog()

    /**
     * 顯示項目選單
     */
    fun showAddDialog() {
        // Without a view, the nav bar is shown and no menu opens.
        if (v == null) {
            v = view
            if (v == null) {
                showMainTabBar()
                return
            }
        }

        var ss = DialogFactory()
        // The lambda receives the new dialog and wires its rows before show() is called; both
        // cancel rows log the same "offer_menu_cancel" action.
        var dialog = ss.createFullScreenDismissDialog(R.layout.alert_bottom_offer_item_menu) {
                dialog ->
            // 取消
            dialog.findViewById<TextView>(R.id.tv_offer_item_menu_top).setOnClickListener {
                // Log
                ServerApi.logEventWithBundle("member_offer_list", "offer_menu_cancel", Bundle()) {}

                // 關閉視窗
                dialog.dismiss()
            }



            // 取消
            dialog.findViewById<TextView>(R.id.tv_offer_item_menu_cancel).setOnClickListener {
                // Log
                ServerApi.logEventWithBundle("member_offer_list", "offer_menu_cancel", Bundle()) {}

                // 關閉視窗
                dialog.dismiss()
            }

            // 下架
            dialog.findViewById<TextView>(R.id.tv_offer_item_del).setOnClickListener {
                // Log
                ServerApi.logEventWithBundle("member_offer_list", "offer_menu_del", Bundle()) {}

                // 完成後再轉下個 Dialog
                (presenter as HomeListPresenter).loadTopicList(selectedOfferId, {

                    // Runs only after loadTopicList for selectedOfferId calls back. This ss and
                    // dialog2 are local to that callback.
                    var ss = DialogFactory()
                    var dialog2 = ss.createFullScreenRightDialog(R.layout.alert_bottom_offer_item_menu_by_del) {
                        dialog2 ->
                        // 取消
                        dialog2.findViewById<TextView>(R.id.tv_offer_item_del_show_close).setOnClickListener {


                            // 關閉視窗
                            dialog2.dismiss()
                        }

                        // 新增
                        dialog2.findViewById<Button>(R.id.bt_offer_list_add_v2).setOnClickListener {

                            // The follow-up dialog closes before navigating to the add page.
                            dialog2.dismiss()

                            // Log
                            ServerApi.logEventWithBundle("member_offer_list", "offer_body_add", Bundle()) {}

                            // 轉到下一頁
                            openAddOffer()

                        }

                    }

                    // Shows the follow-up dialog and closes the menu, then reloads the list from
                    // the first page with a new adapter.
                    dialog2.show()

                    // 關閉選單
                    dialog.dismiss()

                    listLoaded = false
                    detailAdapter = OfferListAdapter(PublicFragment.getHostActivity() as AppCompatActivity)

                    pageCursor = "first"

                    (presenter as HomeListPresenter).loadItems({})

                })
            }

            // 編輯
            dialog.findViewById<TextView>(R.id.tv_offer_item_edit).setOnClickListener {
                // Log
                ServerApi.logEventWithBundle("member_offer_list", "offer_menu_edit", Bundle()) {}

                // 轉到編輯
                Navigator.openOfferInfo(selectedOfferId)

                // 關閉視窗
                dialog.dismiss()
            }
        }

        // 顯示
        dialog.show()

        // Log
        var eventName = "member_offer_list"

        // Logged after show(), so the event is logged once for each menu opened.
        var mBundle = Bundle()
        ServerApi.logEventWithBundle(eventName, "offer_menu", mBundle) {}
    }
}
