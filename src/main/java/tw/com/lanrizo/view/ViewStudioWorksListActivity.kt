/*
 * Shows a studio's works as a paged list, with a header, a loading footer that becomes an end
 * footer on the last page, and a bottom bar holding the studio's name, star rating, call dialog
 * and ask button. The activity builds a StudioWorksListPresenter in onCreate and passes its
 * lifecycle on to it: onCreate with the intent extras, onStart on each resume, onStop on destroy.
 * The scroll and swipe listeners ask the presenter for pages through loadStudioWorks, and
 * appendWorks adds each page to one shared adapter. The flags initialized, headerAdded and
 * footerAdded, and the header and footer view references, tie these paths together: a swipe
 * refresh resets them so that the next appendWorks rebuilds the list.
 */
package tw.com.lanrizo.view

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bumptech.glide.Glide

import de.hdodenhof.circleimageview.CircleImageView

import java.util.Locale

import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.adapter.StudioWorksAdapter
import tw.com.lanrizo.model.Grid
import tw.com.lanrizo.model.Record2
import tw.com.lanrizo.model.ScreenState
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.presenter.StudioWorksListPresenter
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.DialogFactory
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.ToastTools
import tw.com.lanrizo.util.EventTracker

/**
 * 店家作品列表頁面
 */
class ViewStudioWorksListActivity : ActivityAppCompat(), ViewStudioWorksList {

    /**
     * Declared as MainTabPresenter, but every page, count and target read casts it to
     * StudioWorksListPresenter, so any other presenter type would make those casts throw
     * ClassCastException.
     */
    internal lateinit var presenter: MainTabPresenter//頁面控制
    var phone: String = ""
    private var bottomFooterView:View? = null//加入footer
    private var bottomInfoShown = false

    /**
     * Kotlin runs property initializers and init blocks in source order, so this must stay above
     * the init block, or setContentLayout would read it before it is assigned.
     */
    private var layoutRes = R.layout.act_studio_works_list

    init {
        // Runs at construction, before onCreate; onResume applies the same layout again on every
        // resume.
        setContentLayout()//設置內容布局
    }

    //移動到底部監聽
    private val scrollListener =object : AbsListView.OnScrollListener{
        override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {//狀態
            // Loading more is checked only when a fling or drag comes to rest, not on every scroll
            // frame.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // Triggers near the end of the list, e.g. with 20 adapter items a first visible
                // position of 16 or more starts a load; the ListView's positions also count the
                // header row.
                if (view!!.firstVisiblePosition>=adapter.count-4) {//載入更多
                    // Guards against overlapping requests: no further page is asked for until the
                    // presenter invokes the callback that clears loadingMore.
                    if(!loadingMore) {
                        loadingMore=true
                        // The request starts 800 ms after the list stops, the same delay the swipe
                        // refresh uses.
                        Handler().postDelayed({
                            (presenter as StudioWorksListPresenter).loadStudioWorks {
                                loadingMore=false
                            }
                        }, 800)
                    }
                }
            }
        }

        override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {//移動中

        }
    }

    //用戶按下返回監聽
    private val backListener = View.OnClickListener {
        // Same log, finish and track sequence as the hardware back key in onKeyDown, so both ways
        // out are recorded alike.
        val bundle = Bundle()
        ServerApi.logEventWithBundle("studio_workslist","back", bundle){}//返回LOG
        finish()
        EventTracker.track(Routes.previousPage())//送出紀錄
    }

    //用戶主動刷新重新載入
    private val refreshListener = SwipeRefreshLayout.OnRefreshListener {
        // Clearing initialized makes the next appendWorks set the label and attach the new adapter
        // again, with the loading footer in place of the footers shown so far.
        initialized = false
        // Both the loading footer and any end footer are detached, so a refreshed list never shows
        // the previous run's footers.
        if(footerView != null) findViewById<ListView>(ResourceIds.ViewIds.lv_studio_works_list).removeFooterView(footerView)
        if(bottomFooterView != null) findViewById<ListView>(ResourceIds.ViewIds.lv_studio_works_list).removeFooterView(bottomFooterView)
        footerAdded = false
        // The ListView keeps showing the old adapter's rows until appendWorks attaches this empty
        // one with the first new page.
        adapter = StudioWorksAdapter(this@ViewStudioWorksListActivity)
        (presenter as StudioWorksListPresenter).nextPk = "first"
        // The spinner is hidden at once, and the load callback hides it again once the first page
        // has been handled.
        findViewById<SwipeRefreshLayout>(ResourceIds.ViewIds.srl_studio_works_list).isRefreshing = false
        // Restarting with nextPk set to "first" makes this the first-page request after the delay.
        Handler().postDelayed({
            (presenter as StudioWorksListPresenter).loadStudioWorks {
                findViewById<SwipeRefreshLayout>(ResourceIds.ViewIds.srl_studio_works_list).isRefreshing = false
            }
        }, 800)
    }

    /**
     * Shared by the scroll listener (its count sets the load-more threshold), the refresh listener
     * (which replaces it) and appendWorks (which fills and attaches it).
     */
    private var adapter = StudioWorksAdapter(this)
    private var loadingMore = false
    /**
     * Reset only by a swipe refresh; while false, the next appendWorks sets the label and attaches
     * the adapter and footers.
     */
    private var initialized = false
    /**
     * Never reset, so the header inflated on the first page stays through later refreshes.
     */
    private var headerAdded = false
    /**
     * Cleared by a refresh so that a fresh loading footer is added with the next first page.
     */
    private var footerAdded = false
    private var headerView:View? = null
    /**
     * The loading footer; addBottomFooter detaches it once the last page has arrived.
     */
    private var footerView:View? = null

    /**
     * 創建活動畫面，執行初始化設定
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        presenter = StudioWorksListPresenter(this)//初始化連串
        // The presenter receives the intent extras before any views are filled.
        presenter.onCreate(intent.extras)
        // Moves the refresh spinner's start and end positions to 120 dp and 140 dp, converted to
        // pixels.
        findViewById<SwipeRefreshLayout>(ResourceIds.ViewIds.srl_studio_works_list).setProgressViewOffset(false, DensityTools.helper.dpToPx(120F).toInt(), DensityTools.helper.dpToPx(140F).toInt())
        findViewById<SwipeRefreshLayout>(ResourceIds.ViewIds.srl_studio_works_list).setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_blue_light, android.R.color.holo_green_light, android.R.color.holo_orange_light)
        snackbar_view = findViewById<CoordinatorLayout>(ResourceIds.ViewIds.container_push_show)

    }

    /**
     * 設置内容布局
     */
    fun setContentLayout() {
        ActivityAppCompat.setActivityWithLayout(this, layoutRes)
    }

    override fun onDestroy() {

        // The presenter is stopped before the activity's own teardown runs.
        presenter.onStop()
        super.onDestroy()

    }

    override fun onResume() {
        // The layout is applied again before presenter.onStart on every resume, including the
        // first one after onCreate.
        setContentLayout()//設置內容布局
        presenter.onStart()
        super.onResume()

    }

    //設定監聽
    override fun refreshView() {

        // Attaches the load-more, pull-to-refresh and back listeners to the list, refresh layout
        // and header views found at the time of the call.
        findViewById<ListView>(ResourceIds.ViewIds.lv_studio_works_list).setOnScrollListener(scrollListener)
        findViewById<SwipeRefreshLayout>(ResourceIds.ViewIds.srl_studio_works_list).setOnRefreshListener(refreshListener)
        val absView = findViewById<View>(ResourceIds.ViewIds.il_head_main)
        absView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_studio_works_list_prev).setOnClickListener(backListener)
    }

    //顯示作品列表
    fun showWorks(items :ArrayList<Record2>) {
        //先移除舊頭再加入
        if (!headerAdded) {
            // showWorks never sets headerAdded, so each call made before the first appendWorks
            // replaces the header rather than stacking a second one.
            if(headerView != null) {
                findViewById<ListView>(ResourceIds.ViewIds.lv_studio_works_list).removeHeaderView(headerView)
            }
            val headView = LayoutInflater.from(applicationContext).inflate(R.layout.item_studio_works_list_header, null, false)
            headerView=headView
            findViewById<ListView>(ResourceIds.ViewIds.lv_studio_works_list).addHeaderView(headerView, null, false)
        }

        // Attaches the shared adapter and swaps the loading view for the main content.
        findViewById<ListView>(ResourceIds.ViewIds.lv_studio_works_list).adapter = adapter
        findViewById<View>(ResourceIds.ViewIds.il_loading).visibility = View.GONE
        findViewById<FrameLayout>(ResourceIds.ViewIds.fl_studio_works_list_main).visibility = View.VISIBLE
    }

    fun appendWorks(items :ArrayList<Record2>) {

        //標題顯示作品數
        val absView = findViewById<View>(ResourceIds.ViewIds.il_head_main)
        // Updated on every page from the presenter's totalCount, e.g. a count of 37 shows "37本作品".
        absView.findViewById<TextView>(ResourceIds.ViewIds.tv_head_title).text = "${(presenter as StudioWorksListPresenter).totalCount}本作品"

        for (grid in items as ArrayList<Grid>) {
            adapter.addItem(grid as Record2)
        }
        // One notify after the whole page is added, rather than one per item.
        adapter.notifyDataSetChanged()

        //首頁面資料加入一次
        if (!initialized) {
            //設定標籤
            adapter.label=(presenter as StudioWorksListPresenter).targetId
            //先移除舊頭再加入
            if (!headerAdded) {
                // Any earlier header is detached first, so the list holds at most one header.
                if(headerView != null) {
                    findViewById<ListView>(ResourceIds.ViewIds.lv_studio_works_list).removeHeaderView(headerView)
                }
                val headView = LayoutInflater.from(applicationContext).inflate(R.layout.item_studio_works_list_header, null, false)
                headerView=headView
                findViewById<ListView>(ResourceIds.ViewIds.lv_studio_works_list).addHeaderView(headerView, null, false)
            }
            //加入尾
            if (!footerAdded) {
                // The loading footer is added only while footerAdded is false, i.e. on the first
                // page and after a refresh.
                val footView = LayoutInflater.from(applicationContext).inflate(R.layout.item_studio_works_list_footer, null, false)
                footerView=footView
                findViewById<ListView>(ResourceIds.ViewIds.lv_studio_works_list).addFooterView(footerView)
            }
            // Attaching the adapter again matters after a refresh, which replaced the adapter
            // without setting it on the list.
            findViewById<ListView>(ResourceIds.ViewIds.lv_studio_works_list).adapter = adapter
            initialized = true
            headerAdded = true
            footerAdded = true
        }
        //最後頁面加入footer
        if ((presenter as StudioWorksListPresenter).nextPk == "") {
            // An empty nextPk marks the last page, so the loading footer gives way to the end
            // footer.
            addBottomFooter()
        }

        // Each page also clears the loading view, in case this is the first content shown.
        findViewById<View>(ResourceIds.ViewIds.il_loading).visibility = View.GONE
        findViewById<FrameLayout>(ResourceIds.ViewIds.fl_studio_works_list_main).visibility = View.VISIBLE
    }

    //加入底footer
    fun addBottomFooter() {
        // Both footers are detached before a new end footer is inflated, so the list never holds
        // more than one end footer. footerAdded stays true, so the loading footer returns only
        // after a refresh.
        if(footerView != null) {
            findViewById<ListView>(ResourceIds.ViewIds.lv_studio_works_list).removeFooterView(footerView)
        }
        if(bottomFooterView != null) {
            findViewById<ListView>(ResourceIds.ViewIds.lv_studio_works_list).removeFooterView(bottomFooterView)
        }
        bottomFooterView = LayoutInflater.from(applicationContext).inflate(R.layout.item_studio_works_list_footer_bottom, null, false)
        findViewById<ListView>(ResourceIds.ViewIds.lv_studio_works_list).addFooterView(bottomFooterView)
    }

    //展示店家資訊
    @SuppressLint("SetTextI18n")
    fun showStudioInfo(item: ScreenState) {
        val deviceWidth = PreferenceStore.loadSetting("setting", "widthPixels").toInt()
        val deviceHeight = PreferenceStore.loadSetting("setting", "heightPixels").toInt()
        findViewById<TextView>(ResourceIds.ViewIds.tv_studio_name_all_bottom).text = item.alias


        // The avatar side is 53% of 18% of the stored screen width, each product truncated, e.g.
        // 1080 px wide gives 194, then 102 px.
        val cpWH = (((deviceWidth * 0.18).toInt() * 0.53).toInt())
        val layoutParamscp = LinearLayout.LayoutParams(cpWH, cpWH, 0f)
        val cp = findViewById<CircleImageView>(ResourceIds.ViewIds.iv_cover_pic_bottom)
        cp.layoutParams = layoutParamscp

        // Glide decodes the cover at the same square size as the view's layout params, cropped to
        // the centre, with a placeholder shown until it loads.
        Glide.with(ActivityAppCompat.currentActivity().applicationContext)
                .load(item.imageUrl)
                .dontAnimate()
                .placeholder(R.drawable.loading_pic)
                .override(cpWH, cpWH)
                .centerCrop()
                .into(findViewById<CircleImageView>(ResourceIds.ViewIds.iv_cover_pic_bottom))
        // Locale.ENGLISH keeps a dot as the decimal mark whatever the device language, e.g. 4.0
        // shows "4.0".
        findViewById<TextView>(ResourceIds.ViewIds.tv_evaluate02_star_str).text = String.format(Locale.ENGLISH, "%.1f", item.opacity.toDouble())
        findViewById<TextView>(ResourceIds.ViewIds.tv_evaluate02_count).text = "(${item.zoom})"

        // With no ratings, the score and count are hidden and the no-rating text is shown in their
        // place.
        if(item.zoom == 0) {
            findViewById<TextView>(ResourceIds.ViewIds.tv_evaluate02_star_str).visibility = View.GONE
            findViewById<TextView>(ResourceIds.ViewIds.tv_evaluate02_count).visibility = View.GONE
            findViewById<TextView>(ResourceIds.ViewIds.tv_no_evaluate02_count).visibility = View.VISIBLE
        }

        // The leading star icon is filled only when at least one rating exists, apart from the
        // five score stars below.
        if (item.zoom <= 0) findViewById<ImageView>(ResourceIds.ViewIds.iv_start02_00).setImageResource(R.drawable.start_def) else findViewById<ImageView>(ResourceIds.ViewIds.iv_start02_00).setImageResource(R.drawable.start)//有評價才顯示實心星星
        val opacity = Math.floor(item.opacity.toDouble()).toInt()
        // The whole part picks the filled stars and any fraction adds a half star after them, e.g.
        // 3.5 fills stars 1 to 3, gives star 4 a half and leaves star 5 empty. Values outside 0 to
        // 5 match no branch and keep the current icons.
        when (opacity) {
            0 -> {
                if (item.opacity - 0.0 > 0) findViewById<ImageView>(ResourceIds.ViewIds.iv_start02_01).setImageResource(R.drawable.start_half) else findViewById<ImageView>(ResourceIds.ViewIds.iv_start02_01).setImageResource(R.drawable.start_def)
                findViewById<ImageView>(ResourceIds.ViewIds.iv_start02_02).setImageResource(R.drawable.start_def)
                findViewById<ImageView>(ResourceIds.ViewIds.iv_start02_03).setImageResource(R.drawable.start_def)
                findViewById<ImageView>(ResourceIds.ViewIds.iv_start02_04).setImageResource(R.drawable.start_def)
                findViewById<ImageView>(ResourceIds.ViewIds.iv_start02_05).setImageResource(R.drawable.start_def)
            }
            1 -> {
                findViewById<ImageView>(ResourceIds.ViewIds.iv_start02_01).setImageResource(R.drawable.start)
                if (item.opacity - 1.0 > 0) findViewById<ImageView>(ResourceIds.ViewIds.iv_start02_02).setImageResource(R.drawable.start_half) else findViewById<ImageView>(ResourceIds.ViewIds.iv_start02_02).setImageResource(R.drawable.start_def)
                findViewById<ImageView>(ResourceIds.ViewIds.iv_start02_03).setImageResource(R.drawable.start_def)
                findViewById<ImageView>(ResourceIds.ViewIds.iv_start02_04).setImageResource(R.drawable.start_def)
                findViewById<ImageView>(ResourceIds.ViewIds.iv_start02_05).setImageResource(R.drawable.start_def)
            }
            2 -> {
                findViewById<ImageView>(ResourceIds.ViewIds.iv_start02_01).setImageResource(R.drawable.start)
                findViewById<ImageView>(ResourceIds.ViewIds.iv_start02_02).setImageResource(R.drawable.start)
                if (item.opacity - 2.0 > 0) findViewById<ImageView>(ResourceIds.ViewIds.iv_start02_03).setImageResource(R.drawable.start_half) else findViewById<ImageView>(ResourceIds.ViewIds.iv_start02_03).setImageResource(R.drawable.start_def)
                findViewById<ImageView>(ResourceIds.ViewIds.iv_start02_04).setImageResource(R.drawable.start_def)
                findViewById<ImageView>(ResourceIds.ViewIds.iv_start02_05).setImageResource(R.drawable.start_def)
            }
            3 -> {
                findViewById<ImageView>(ResourceIds.ViewIds.iv_start02_01).setImageResource(R.drawable.start)
                findViewById<ImageView>(ResourceIds.ViewIds.iv_start02_02).setImageResource(R.drawable.start)
                findViewById<ImageView>(ResourceIds.ViewIds.iv_start02_03).setImageResource(R.drawable.start)
                if (item.opacity - 3.0 > 0) findViewById<ImageView>(ResourceIds.ViewIds.iv_start02_04).setImageResource(R.drawable.start_half) else findViewById<ImageView>(ResourceIds.ViewIds.iv_start02_04).setImageResource(R.drawable.start_def)
                findViewById<ImageView>(ResourceIds.ViewIds.iv_start02_05).setImageResource(R.drawable.start_def)
            }
            4 -> {
                findViewById<ImageView>(ResourceIds.ViewIds.iv_start02_01).setImageResource(R.drawable.start)
                findViewById<ImageView>(ResourceIds.ViewIds.iv_start02_02).setImageResource(R.drawable.start)
                findViewById<ImageView>(ResourceIds.ViewIds.iv_start02_03).setImageResource(R.drawable.start)
                findViewById<ImageView>(ResourceIds.ViewIds.iv_start02_04).setImageResource(R.drawable.start)
                if (item.opacity - 4.0 > 0) findViewById<ImageView>(ResourceIds.ViewIds.iv_start02_05).setImageResource(R.drawable.start_half) else findViewById<ImageView>(ResourceIds.ViewIds.iv_start02_05).setImageResource(R.drawable.start_def)
            }
            5 -> {
                findViewById<ImageView>(ResourceIds.ViewIds.iv_start02_01).setImageResource(R.drawable.start)
                findViewById<ImageView>(ResourceIds.ViewIds.iv_start02_02).setImageResource(R.drawable.start)
                findViewById<ImageView>(ResourceIds.ViewIds.iv_start02_03).setImageResource(R.drawable.start)
                findViewById<ImageView>(ResourceIds.ViewIds.iv_start02_04).setImageResource(R.drawable.start)
                findViewById<ImageView>(ResourceIds.ViewIds.iv_start02_05).setImageResource(R.drawable.start)
            }
        }
        bottomInfoShown = true
        findViewById<LinearLayout>(ResourceIds.ViewIds.ll_bottom_ask).post {
        }


        //call to studio
        phone = item.owner
        // The studio's own number (calls_dial) is used first, and its mobile only when it is empty.
        if(phone == "") {
            phone = item.parent
        }
        // The handler reads the phone field when it is tapped, so a later showStudioInfo call
        // changes the number it uses.
        findViewById<ImageButton>(ResourceIds.ViewIds.ib_phone_call).setOnClickListener {
            findViewById<LinearLayout>(ResourceIds.ViewIds.ll_reservation_tips).visibility = View.GONE
            //call log
            ServerApi.logClickEvent("studio_workslist","call_studio"){}
            // With neither number filled in, a toast is shown instead of the dialog.
            if(phone == "") {
                ToastTools.helper.showToast("店家尚未填寫連絡資訊！")
            } else
                DialogFactory().createDismissDialog(R.layout.alert_studio_call_v2) {
                    // A comma separates number and extension, e.g. "1234,56" shows "1234 轉 56"
                    // plus a line asking the user to dial 56. Any other number of parts shows only
                    // the first one.
                    val phone_spilt = phone.split(",")
                    val obj = it
                    // The message width is 80% of the stored screen width, with its height
                    // following the text.
                    val layoutParams = LinearLayout.LayoutParams((PreferenceStore.loadSetting("setting", "widthPixels").toInt() * 0.8).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT, 0f)
                    obj.findViewById<TextView>(ResourceIds.ViewIds.tv_studio_call_msg).layoutParams = layoutParams
                    if(phone_spilt.size == 2) {
                        obj.findViewById<TextView>(ResourceIds.ViewIds.tv_studio_call_msg).text = (phone_spilt)[0]+" 轉 "+(phone_spilt)[1]
                        obj.findViewById<TextView>(ResourceIds.ViewIds.tv_studio_call_msg).append("\n接通後請撥分機 "+(phone_spilt)[1])
                    } else {
                        obj.findViewById<TextView>(ResourceIds.ViewIds.tv_studio_call_msg).text = phone_spilt[0]
                    }
                    obj.findViewById<TextView>(ResourceIds.ViewIds.tv_to_call).setOnClickListener{
                        //call log
                        ServerApi.logClickEvent("studio_workslist","to_call_studio"){}
                        // Only the part before the comma is dialled; the extension is left for the
                        // user to enter, as the message says.
                        Navigator.dialPhone(phone_spilt[0])
                    }
                    obj.findViewById<TextView>(ResourceIds.ViewIds.tv_cancel).setOnClickListener {
                        obj.dismiss()
                    }
                }.show()
        }

        //詢問按鈕
        if(item.isActive) {
            // The ask button and the links to the studio home are set up only for an active
            // studio; otherwise the button is hidden and those views get no handlers here.
            findViewById<Button>(ResourceIds.ViewIds.bt_works_list_ask).visibility = View.VISIBLE
            findViewById<Button>(ResourceIds.ViewIds.bt_works_list_ask).setOnClickListener {
                //call log
                ServerApi.logClickEvent("studio_workslist", "ask_studio") {}
                val bundle = Bundle()
                // Opens the message screen for this studio's target id, titled with its alias.
                Navigator.openMsgDetail((presenter as StudioWorksListPresenter).targetId, item.alias, false, "", bundle)
            }
            findViewById<LinearLayout>(ResourceIds.ViewIds.ll_studio_name_main).setOnClickListener{
                // The name row and the cover picture both open the same studio home page.
                Navigator.openStudioHome((presenter as StudioWorksListPresenter).targetId)
            }
            findViewById<CircleImageView>(ResourceIds.ViewIds.iv_cover_pic_bottom).setOnClickListener{
                Navigator.openStudioHome((presenter as StudioWorksListPresenter).targetId)
            }

        }
        else
            findViewById<Button>(ResourceIds.ViewIds.bt_works_list_ask).visibility = View.GONE
        // The bottom bar is shown whether or not the studio is active.
        findViewById<LinearLayout>(ResourceIds.ViewIds.ll_bottom_ask).visibility = View.VISIBLE
    }

    // 返回鍵監聽
    override fun onKeyDown(keyCode: Int, event: KeyEvent?) :Boolean {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            val bundle = Bundle()
            ServerApi.logEventWithBundle("studio_workslist","back", bundle){}//返回LOG
            finish()
            EventTracker.track(Routes.previousPage())//送出紀錄
            // Returning true consumes the back key, so the base class's default back handling does
            // not run as well.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}

// The studio's basic info under the names this screen reads it by: summary holds the cover link
// and active the is_ask flag.
private val ScreenState.imageUrl get() = summary
private val ScreenState.isActive get() = active
