/*
 * Runs the main tabbed screen: a bottom bar, il_nav_main_2 for stored role "2" and il_nav_main_0
 * otherwise, whose items swap kept fragments inside simple_fragment with hide/show transactions,
 * restyle the bar through updateNavTabs and log show events. Settings in PreferenceStore decide
 * the bar, the third tab's icons and which tab tips show and where; the main ones are the
 * setting/inc JSON, the role and widthPixels. The tap listeners exist only after the presenter
 * calls refreshView. setupHomeFlow stores four lambdas that chain an advert popup, a check-in
 * panel and a register overlay, each gated by ActivityHolder flags, the login state and navLabel.
 * ActivityHolder's current layout id records which page is in front.
 */
package tw.com.lanrizo.view

import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.flurry.android.FlurryAgent
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.json.JSONObject
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.ResourceIds.ViewIds
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.activity.ActivityAppCompat.ActivityHolder
import tw.com.lanrizo.config.RequestCodes
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.fragment.PublicFragment
import tw.com.lanrizo.model.BookRecord
import tw.com.lanrizo.presenter.HomeListPresenter
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.util.ActivityGate
import tw.com.lanrizo.util.AdvertLinkHandler
import tw.com.lanrizo.util.ContentNavigator
import tw.com.lanrizo.util.DebugLog
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.DialogFactory
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.ToastTools
import tw.com.lanrizo.util.TrackerUtil
import tw.com.lanrizo.util.EventTracker


/**
 * The activity is handed to HomeListPresenter in onCreate as its ViewResultCallback, so the
 * presenter drives refreshView. setMainView is called from the init block at construction and
 * again at the start of every onResume.
 */
class ViewMainTabActivity : ActivityAppCompat(), ViewResultCallback {


    /**
     * Must stay declared above the init block. Kotlin runs property initializers and init blocks
     * in source order, so init's setMainView call reads this value. Moved below init, it would
     * still hold 0 when setActivityWithLayout receives it.
     */
    private var layoutId = R.layout.act_main_tab
    // Kotlin callers call getPresenter()/setPresenter(), so the generated accessors take other JVM names.
    @get:JvmName("presenterLate")
    lateinit var presenter : MainTabPresenter
    /**
     * Reads the lateinit field directly. Any call made before onCreate assigns the
     * HomeListPresenter therefore throws UninitializedPropertyAccessException, and onDestroy and
     * onResume rely on the same field.
     */
    fun getPresenter() = presenter

    var isLoaded = false
    private var needRefresh = false

    init {
        setMainView()
    }

    var tabName = ""
        private set
    /**
     * Holds the pic_link_default URL found at tab_info.role_1."2" in setting/inc. It is written in
     * onCreate and, for roles other than "2", again on each onResume. updateNavTabs loads it as
     * the third tab's unselected icon when it is non-empty, and uses the bundled drawable when it
     * is empty.
     */
    var currentTag = ""
        private set
    /**
     * The matching pic_link_selected URL, set together with currentTag. When it is empty, the
     * selected third tab shows ic_nav_icon_bt2004_home instead of a downloaded image.
     */
    var homeImageUrl = ""
        private set
    private var tabIndex = 1
    private var bookRecord = BookRecord()
    private var taskTag = "task_check"
    private var pendingAction: () -> Unit = {}
    private var backAction: () -> Unit = {}
    private var taskAction: () -> Unit = {}
    private var refreshAction: () -> Unit = {}
    private var closeAction: () -> Unit = {}

    /**
     * The order matters: push_data is routed first, then the presenter is assigned before
     * handleExtras and before onResume or onDestroy can touch it, and openTab runs last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        DebugLog.logDebug("onCreate::$this")
        super.onCreate(savedInstanceState)

        var intent= getIntent()
        // Only a push_data entry that holds a Bundle is handled. The double-bang turns any other
        // value under that key, for which getBundle returns null, into a NullPointerException.
        if(intent.getExtras() != null){
            if(getIntent().getExtras()!!.containsKey("push_data")){
                var bundle = getIntent().getExtras()!!.getBundle("push_data")!!
                handlePushData(bundle)
            }
        }

        // Keep the fragment container above the bottom navigation bar once it has been laid out
        getViewById(ResourceIds.ViewIds.il_nav_main_0).post(object : Runnable{
            override fun run() {
                // A bar that is GONE or not yet laid out reports a height of 0 and is skipped, so
                // only the visible bar sets the margin. Both runnables are posted because
                // onResume, not onCreate, picks which bar shows.
                if (getViewById(ResourceIds.ViewIds.il_nav_main_0).height > 0){
                    val params = FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT
                    )
                    // The container's bottom margin is the bar height less dpToPx(8f), so the page
                    // runs slightly under the bar's top edge. A 168 px bar with dpToPx(8f) at 24
                    // gives a margin of 144. FrameLayout params assume simple_fragment's parent is
                    // a FrameLayout.
                    params.bottomMargin =   (getViewById(ResourceIds.ViewIds.il_nav_main_0).height ) - DensityTools.helper.dpToPx(8f).toInt()
                    (  getViewById(ResourceIds.ViewIds.simple_fragment) as LinearLayout).setLayoutParams(params)

                }
            }
        })

        getViewById(ResourceIds.ViewIds.il_nav_main_2).post(object : Runnable{
            override fun run() {
                if (getViewById(ResourceIds.ViewIds.il_nav_main_2).height > 0){
                    val params = FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT
                    )
                    params.bottomMargin =   (getViewById(ResourceIds.ViewIds.il_nav_main_2).height ) - DensityTools.helper.dpToPx(8f).toInt()
                    (  getViewById(ResourceIds.ViewIds.simple_fragment) as LinearLayout).setLayoutParams(params)

                }
            }
        })




        // setting/inc is JSON text, so an invalid value throws JSONException here, and onCreate
        // does not catch it. tab_info is skipped when optString gives "" for a missing key or the
        // text "null". Once it is present it must hold role_1, and role_1 must hold "2", because
        // JSONObject("") on a missing entry also throws.
        var jsonSetting = PreferenceStore.loadSetting("setting","inc")
        if (JSONObject(jsonSetting).optString("tab_info")!= "" && JSONObject(jsonSetting).optString("tab_info")!= "null"){
            var tabInfo = JSONObject(JSONObject(jsonSetting).optString("tab_info"))
            var role1 = JSONObject(tabInfo.optString("role_1"))

            var tabEnd = JSONObject(role1.optString("2"))
            // This is the same tab_info path that onResume reads again for roles other than "2".
            // The two URLs feed getDefaultPicLink and getSelectedPicLink.
            currentTag = tabEnd.optString("pic_link_default")

            homeImageUrl = tabEnd.optString("pic_link_selected")


        }




        snackbar_view = getViewById(ResourceIds.ViewIds.container_push_show)
        // HomeListPresenter is the concrete presenter stored in the MainTabPresenter-typed field,
        // and it receives this activity as its callback.
        this.presenter = HomeListPresenter(this)
        // Extras may be null when the activity was started without any, and handleExtras gets them
        // as they are. openTab then reads nav_tab from push_data when it is present, otherwise
        // from the plain extras. getInt gives 0 for a missing key, and openTab treats 0 as the
        // role's first tab.
        presenter.handleExtras(getIntent().getExtras())
        // A push opened through the splash names its tab in push_data
        openTab((getIntent().getBundleExtra("push_data") ?: getIntent().extras)?.getInt("nav_tab") ?: 0)
    }



    // The presenter asks for this once the screen is set up: binds the bars and buttons
    override fun refreshView() {
        setListeners()
    }

    override fun setMainView() {
        DebugLog.logDebug("setMainView::$this")
        ActivityAppCompat.setActivityWithLayout(this, layoutId)
    }

    override fun onDestroy() {
        DebugLog.logDebug("onDestroy::$this")
        // detach is called before super.onDestroy. The lateinit field throws
        // UninitializedPropertyAccessException here if onCreate never reached the presenter
        // assignment.
        presenter.detach()
        super.onDestroy()
    }

    private var hasSharedText = false
    /**
     * Built in onResume from an ACTION_SEND intent: the subject, when usable, followed directly by
     * EXTRA_TEXT with no separator.
     */
    private var sharedText: String = ""
    private var selectedTab = 0

    /**
     * Each resume runs these steps in order: re-apply the layout, resume the presenter, finish a
     * banner tap made while logged out, pick up shared text, then choose the bar and lay out the
     * tab tips. super.onResume() is called last.
     */
    override fun onResume() {
        DebugLog.logDebug("onResume::" + this)
        setMainView()

        presenter.resume()


        /*
        nav iconsize =21dp w/360dp
         */
        val iconSize = (PreferenceStore.loadSetting("setting", "widthPixels").toInt()* 21f / 360f).toInt()

        // setupActiveBanner sets activePending and activeBundle when its image is tapped while the
        // user is logged out. Once the user is logged in, the next resume sends the active message
        // and then opens the message detail that the banner pointed to.
        if (ActivityAppCompat.activePending && ActivityGate.isLoggedIn()) {
            // The flag is cleared before the request is sent, so later resumes do not send it
            // again even while the request is still running.
            ActivityAppCompat.activePending = false

            // active_key, target_id and target_name must all be present in activeBundle. A missing
            // key makes the double-bang throw, either here or inside the callback.
            ServerApi.setActiveMessage(ActivityAppCompat.activeBundle.getString("active_key")!!) {
                val llActiveMain = getViewById(ViewIds.ll_active_main) as ConstraintLayout
                llActiveMain.visibility = View.GONE

                // The third argument is true only when type equals "2" exactly.
                Navigator.openMsgDetail(ActivityAppCompat.activeBundle.getString("target_id")!!, ActivityAppCompat.activeBundle.getString("target_name")!!, ActivityAppCompat.activeBundle.getString("type").equals("2"))
            }
        }

        // For Share Text from Other Applications

        val intent = intent
        // Only ACTION_SEND intents that carry EXTRA_TEXT are treated as shared text, read from the
        // activity's current intent.
        if (Intent.ACTION_SEND == intent.action) {
            if (intent.extras!!.containsKey(Intent.EXTRA_TEXT)) {
                hasSharedText = true
                sharedText = ""

                if (this.intent.extras!!.containsKey(Intent.EXTRA_SUBJECT)) {
                    // The subject is prepended only when it is neither "" nor the text "null" and
                    // the intent has no localShare extra. For example, subject "Hi" and text
                    // "there" build "Hithere".
                    if (!this.intent.extras!!.getString(Intent.EXTRA_SUBJECT).equals("") && !this.intent.extras!!.getString(Intent.EXTRA_SUBJECT).equals("null") &&
                            !this.intent.extras!!.containsKey("localShare")) {
                        sharedText = sharedText + this.intent.extras!!.getString(Intent.EXTRA_SUBJECT)!!
                    }
                }
                sharedText = sharedText + this.intent.extras!!.getString(Intent.EXTRA_TEXT)!!

                // Repeats on every resume until checkLogin, logged in, clears ACTION_SEND.
                Handler().postDelayed({ checkLogin() }, 300)

            }
        }

        // The venue and raiders tips are hidden on every resume and shown again below only if
        // their conditions still hold. The message-list and my-self tips are not reset here and
        // keep their last visibility.
        val llVenueHomeTabTips = getViewById(ViewIds.ll_venue_home_tab_tips) as FrameLayout
        llVenueHomeTabTips.visibility = View.GONE
        val llJokerHomeTabTips = getViewById(ViewIds.ll_raiders_home_tab_tips) as FrameLayout
        llJokerHomeTabTips.visibility = View.GONE

        // Role "2" gets il_nav_main_2, and the tip layout below runs only in the other branch.
        // Every other role value, including an empty one, gets il_nav_main_0.
        if(PreferenceStore.loadSetting("login_data", "role") == "2"){
            val navMain0 = getViewById(ViewIds.il_nav_main_0)
            navMain0.visibility = View.GONE
            val navMain2 = getViewById(ViewIds.il_nav_main_2)
            navMain2.visibility = View.VISIBLE
        }else{
            val navMain0 = getViewById(ViewIds.il_nav_main_0)
            navMain0.visibility = View.VISIBLE
            val navMain2 = getViewById(ViewIds.il_nav_main_2)
            navMain2.visibility = View.GONE
            val jsonstr = PreferenceStore.loadSetting("setting", "inc")
            // tab_info is re-read on every resume, so a changed setting/inc reaches the third
            // tab's URLs without recreating the activity. The same JSON rules as in onCreate
            // apply.
            if(JSONObject(jsonstr).optString("tab_info") != "" && JSONObject(jsonstr).optString("tab_info") != "null") {
                val tabinfo = JSONObject(JSONObject(jsonstr).optString("tab_info"))
                val role2 = JSONObject(tabinfo.optString("role_1"))
                val detail = JSONObject(role2.optString("2"))
                currentTag = detail.optString("pic_link_default")
                homeImageUrl = detail.optString("pic_link_selected")
                val tabTitle = detail.optString("title")
                // An empty title leaves the layout's label and icon as they are. A non-empty one
                // replaces the label and loads the pic_link_default image, cropped to the iconSize
                // square.
                if (tabTitle != "") {
                    val navMain0 = getViewById(ViewIds.il_nav_main_0)
                    val homeTitle = navMain0.findViewById(ViewIds.tv_nav_bt2004_home) as TextView
                    homeTitle.text = tabTitle
                    Glide.with(ActivityAppCompat.currentActivity().applicationContext).load(currentTag).asBitmap().placeholder(R.drawable.loading_pic).override(iconSize, iconSize).centerCrop().into(getViewById(ViewIds.il_nav_main_0).findViewById(ViewIds.iv_nav_bt2004_home) as ImageView)
                }
            }
            // optInt gives 0 for a missing key, so a tip appears only when its show_hot value is
            // exactly 1 and its title is non-empty.
            val venueTabShowHot = JSONObject(jsonstr).optInt("venue_home_alert_show_hot")
            val venueTahTipsTitle = JSONObject(jsonstr).optString("venue_home_alert_title")
            val jokerTabShowHot = JSONObject(jsonstr).optInt("raiders_home_alert_show_hot")
            val jokerTabTipsTitle = JSONObject(jsonstr).optString("raiders_home_alert_title")
            val msgListTabShowHot = JSONObject(jsonstr).optInt("msg_list_home_alert_show_hot")
            val msgListTabTipsTitle = JSONObject(jsonstr).optString("msg_list_home_alert_title")
            val mySelfTabShowHot = JSONObject(jsonstr).optInt("my_self_home_alert_show_hot")
            val mySelfTabTipsTitle = JSONObject(jsonstr).optString("my_self_home_alert_title")

            // The venue tip also needs isVenueTipHidden() to be false. That holds until the third
            // tab has been tapped in this activity instance.
            if (venueTabShowHot == 1 && venueTahTipsTitle != "" && !isVenueTipHidden()) {
                val llVenueHomeTabTipsTitle = getViewById(ViewIds.tv_venue_home_tab_tips_title) as TextView
                llVenueHomeTabTipsTitle.text = venueTahTipsTitle
                val widthPixels = PreferenceStore.loadSetting("setting", "widthPixels").toInt()
                (getViewById(ViewIds.il_nav_main_0).findViewById(ViewIds.ll_nav_bt2004_home) as LinearLayout).post {
                    (getViewById(ViewIds.ll_venue_home_tab_tips) as FrameLayout).visibility = View.INVISIBLE
                    (getViewById(ViewIds.ll_venue_home_tab_tips) as FrameLayout).post {
                        // Two posts are needed. The outer one waits for the bar item's layout. The
                        // tip is then set INVISIBLE, which unlike GONE still gets measured, so the
                        // inner post can read the tip's real width before placing it and making it
                        // visible.
                        val llp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
                        // Each tip is raised dpToPx(60f) from the bottom of its parent.
                        llp.bottomMargin = DensityTools.helper.dpToPx(60f).toInt()
                        // Centres the tip over the second of five equal slots. For widthPixels
                        // 1080 and a 200 px tip: 216 + 108 − 100 = 224. Integer division truncates
                        // each term.
                        llp.leftMargin = widthPixels / 5 + widthPixels / 5 / 2 - (getViewById(ViewIds.ll_venue_home_tab_tips) as FrameLayout).width / 2

                        llp.gravity = Gravity.BOTTOM
                        (getViewById(ViewIds.ll_venue_home_tab_tips) as FrameLayout).layoutParams = llp
                        (getViewById(ViewIds.ll_venue_home_tab_tips) as FrameLayout).visibility = View.VISIBLE

                    }
                }
            }
            // The raiders tip follows the same steps, gated by isRaidersTipHidden(), which turns
            // true once the raiders tab is tapped.
            if (jokerTabShowHot == 1 && jokerTabTipsTitle != "" && !isRaidersTipHidden()) {
                val llJokerHomeTabTipsTitle = getViewById(ViewIds.tv_raiders_home_tab_tips_title) as TextView
                llJokerHomeTabTipsTitle.text = jokerTabTipsTitle
                val widthPixels = PreferenceStore.loadSetting("setting", "widthPixels").toInt()
                (getViewById(ViewIds.il_nav_main_0).findViewById(ViewIds.ll_nav_raiders) as LinearLayout).post {
                    (getViewById(ViewIds.ll_raiders_home_tab_tips) as FrameLayout).visibility = View.INVISIBLE
                    (getViewById(ViewIds.ll_raiders_home_tab_tips) as FrameLayout).post {
                        val llp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
                        llp.bottomMargin = DensityTools.helper.dpToPx(60f).toInt()
                        // Centres this tip on the middle of the width, which is the third of five
                        // slots. For a 1080 px screen and a 200 px tip that is 540 − 100 = 440.
                        llp.leftMargin = widthPixels / 2 - (getViewById(ViewIds.ll_raiders_home_tab_tips) as FrameLayout).width / 2

                        llp.gravity = Gravity.BOTTOM
                        (getViewById(ViewIds.ll_raiders_home_tab_tips) as FrameLayout).layoutParams = llp
                        (getViewById(ViewIds.ll_raiders_home_tab_tips) as FrameLayout).visibility = View.VISIBLE

                    }
                }
            }
            // isMsgListTipHidden() always returns false, so this tip depends only on its two
            // settings.
            if (msgListTabShowHot == 1 && msgListTabTipsTitle != "" && !isMsgListTipHidden()) {
                val tvMsgListHomeTabTipsTitle = getViewById(ViewIds.tv_msg_list_home_tab_tips_title) as TextView
                tvMsgListHomeTabTipsTitle.text = msgListTabTipsTitle
                val widthPixels = PreferenceStore.loadSetting("setting", "widthPixels").toInt()
                (getViewById(ViewIds.il_nav_main_0).findViewById(ViewIds.ll_nav_4) as LinearLayout).post {
                    (getViewById(ViewIds.ll_msg_list_home_tab_tips) as FrameLayout).visibility = View.INVISIBLE
                    (getViewById(ViewIds.ll_msg_list_home_tab_tips) as FrameLayout).post {
                        val llp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
                        llp.bottomMargin = DensityTools.helper.dpToPx(60f).toInt()
                        // Centre of the fourth slot: 1080 / 5 × 3 + 1080 / 5 / 2 = 648 + 108 =
                        // 756, less half the tip's width.
                        llp.leftMargin = widthPixels / 5 * 3 + widthPixels / 5 / 2 - (getViewById(ViewIds.ll_msg_list_home_tab_tips) as FrameLayout).width / 2

                        llp.gravity = Gravity.BOTTOM
                        (getViewById(ViewIds.ll_msg_list_home_tab_tips) as FrameLayout).layoutParams = llp
                        (getViewById(ViewIds.ll_msg_list_home_tab_tips) as FrameLayout).visibility = View.VISIBLE

                    }
                }
            }
            // Like the message-list tip, this one ignores tab taps, because isMySelfTipHidden()
            // always returns false.
            if (mySelfTabShowHot == 1 && mySelfTabTipsTitle != "" && !isMySelfTipHidden()) {
                val tvMysSlefHomeTabTipsTitle = getViewById(ViewIds.tv_my_self_home_tab_tips_title) as TextView
                tvMysSlefHomeTabTipsTitle.text = mySelfTabTipsTitle
                (getViewById(ViewIds.il_nav_main_0).findViewById(ViewIds.ll_nav_5) as LinearLayout).post {
                    (getViewById(ViewIds.ll_my_self_home_tab_tips) as FrameLayout).visibility = View.INVISIBLE
                    (getViewById(ViewIds.ll_my_self_home_tab_tips) as FrameLayout).post {
                        val llp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)

                        llp.bottomMargin = DensityTools.helper.dpToPx(60f).toInt()
                        // Anchored to the right instead of to a slot centre. With gravity RIGHT
                        // and a 200 px tip, the tip's right edge sits 100 px in from the parent's
                        // right edge.
                        llp.rightMargin = (getViewById(ViewIds.ll_my_self_home_tab_tips) as FrameLayout).width / 2

                        llp.gravity = Gravity.BOTTOM or Gravity.RIGHT
                        (getViewById(ViewIds.ll_my_self_home_tab_tips) as FrameLayout).layoutParams = llp
                        (getViewById(ViewIds.ll_my_self_home_tab_tips) as FrameLayout).visibility = View.VISIBLE

                    }
                }
            }
        }
        super.onResume()
    }



    /**
     * Set from outside this class. showSidebarInfo shows the board only while this is true, and
     * the board's close button turns it false.
     */
    var isSidebarShown: Boolean = false

    /**
     * The board's content: year is loaded as the image, columns and rows give its proportions,
     * notes is reported as the exposure, and the whole record goes to ContentNavigator on tap.
     */
    var sidebarInfo: BookRecord = BookRecord()

    // 設定各元件的點擊監聽
    override fun setListeners() {
        DebugLog.logDebugTagged("setListener::${this}")
        // 設置底部導航
        setupBottomNavigation()
        // 設置新增貼文主題點選
        findViewById<ImageButton>(ViewIds.ib_post_subject_add).setOnClickListener { openAddPostSubject("text") }
        // The menu's background and its close button only hide the menu. Each text label and the
        // icon beside it open the add-post screen with the same use_type.
        findViewById<ConstraintLayout>(ViewIds.cl_add_post_subject_new_main).setOnClickListener { hideAddPostSubjectMenu() }
        findViewById<ImageButton>(ViewIds.ib_add_post_subject_new_close).setOnClickListener { hideAddPostSubjectMenu() }
        findViewById<TextView>(ViewIds.tv_add_post_subject_new_text).setOnClickListener { openAddPostSubject("text") }
        findViewById<ImageButton>(ViewIds.ib_add_post_subject_new_text).setOnClickListener { openAddPostSubject("text") }
        findViewById<TextView>(ViewIds.tv_add_post_subject_new_pic_upload).setOnClickListener { openAddPostSubject("pic_upload") }
        findViewById<ImageButton>(ViewIds.ib_add_post_subject_new_pic_upload).setOnClickListener { openAddPostSubject("pic_upload") }
        findViewById<TextView>(ViewIds.tv_add_post_subject_new_pic_camera).setOnClickListener { openAddPostSubject("pic_camera") }
        findViewById<ImageButton>(ViewIds.ib_add_post_subject_new_pic_camera).setOnClickListener { openAddPostSubject("pic_camera") }
    }

    /**
     * 顯示側邊廣告看板
     */
    fun showSidebarInfo() {
        // 僅在商家首頁列表畫面且有圖片時顯示
        if (isSidebarShown && sidebarInfo.year != "" &&
                    ActivityAppCompat.currentFragmentLayoutId() == R.layout.act_business_home_list_fragment
                ) {
            // 取得寬度
            val screenWidth = PreferenceStore.loadSetting("setting", "widthPixels").toInt() * 0.32222223f
            // 取得高度
            val graphicWidth = screenWidth.toInt()
            // Width is widthPixels × 0.32222223, truncated. Height keeps the columns-to-rows
            // ratio, with the multiplication done first. Example: 1080 gives 348, and columns 3
            // with rows 2 give 348 × 3 / 2 = 522.
            val graphicHeight = (graphicWidth * sidebarInfo.columns / sidebarInfo.rows)
            // The board stays hidden until Glide reports the image ready, so a failed load leaves
            // it hidden and its tag unchanged. Both listener methods return false, so Glide still
            // delivers the image or the error to the target itself.
            Glide.with(ActivityAppCompat.currentActivity().applicationContext)
                .load(sidebarInfo.year).override(graphicWidth, graphicHeight).listener(object :
                    RequestListener<String, GlideDrawable> {
                    override fun onResourceReady(
                        resource: GlideDrawable?, model: String?, target: Target<GlideDrawable>?,
                        isFromMemoryCache: Boolean, isFirstResource: Boolean
                    ):
                            Boolean {
                        // 圖片載入完成後顯示看板
                        with(findViewById<LinearLayout>(ViewIds.ll_sidebar_info_main)) {
                            visibility = View.VISIBLE
                        }
                        // Tag 1 marks the board as loaded. The first tab's click listener reads
                        // this tag to show the board again when the user returns to that tab.
                        findViewById<LinearLayout>(ViewIds.ll_sidebar_info_main).tag = 1
                        return false
                    }

                    override fun onException(
                        exception: Exception?,
                        model: String?,
                        target: Target<GlideDrawable>?,
                        isFirstResource: Boolean
                    ) = false
                }).into(findViewById<ImageView>(ViewIds.ib_sidebar_info_go))
            // The listeners are set again on every call that passes the condition, replacing the
            // earlier ones. The exposure below is also reported on each such call, before the
            // image has loaded.
            findViewById<ImageView>(ViewIds.iv_sidebar_info_close).setOnClickListener {
                with(findViewById<LinearLayout>(ViewIds.ll_sidebar_info_main)) {
                    visibility = View.GONE
                }
                // Tag 0 and isSidebarShown false keep the board from coming back. The first tab's
                // listener checks the tag, and the next showSidebarInfo call takes the hide
                // branch.
                findViewById<LinearLayout>(ViewIds.ll_sidebar_info_main).tag = 0
                isSidebarShown = false
            }
            // 紀錄廣告被秀出次數
            ServerApi.setDataItemExposure(sidebarInfo.notes)
            // 廣告看板的 Click 點這裡
            findViewById<ImageView>(ViewIds.ib_sidebar_info_go).setOnClickListener {
                // 記一筆廣告點選
                ServerApi.logEventWithBundle(
                    "business_tab", "active_sidebar_btn",
                    Bundle(), {}
                )
                // region 導向看板
                val navigator = ContentNavigator(ActivityAppCompat.currentActivity())
                // Navigation goes through ContentNavigator with the same record, and both blocks
                // passed to onClickBlock are empty.
                navigator.item = sidebarInfo
                navigator.onClickBlock({}, {})
                // endregion
            }
        } else {
            // Any other state hides the board but keeps its tag, so a board that had loaded can
            // still be brought back by the first tab's listener.
            with(findViewById<LinearLayout>(ViewIds.ll_sidebar_info_main)) {
                visibility = View.GONE
            }
        }
    }

    /**
     * 更新底部導航徽章顯示。
     * role 為 "2" 時更新 role2 的導航項目，否則更新一般導航項目。
     * @param menuItemId 導航項目的 ID
     * @param count 要顯示的數字
     */
    fun updateNavBadge(menuItemId: Int, count: Int) {
        // role 取自 "login_data" 的設定值
        val role = PreferenceStore.loadSetting("login_data", "role")
        // Each case finds the badge inside the role's own bar. A count above 0 shows the badge; 0
        // or a negative count makes it INVISIBLE, which keeps its space. Ids with no case for the
        // role, such as navigation_offer_info_role2, are ignored.
        if (role == "2") {
            when (menuItemId) {
                R.id.navigation_me_role2 -> {
                    // ROLE2: 我
                    val badge = findViewById<View>(ViewIds.il_nav_main_2).findViewById<View>(ViewIds.badge_icon_role2_4)
                    badge.visibility = if (count > 0) View.VISIBLE else View.INVISIBLE
                    val countTextView = badge.findViewById<TextView>(ViewIds.tv_badge_count)
                    // The count text is capped: 150 shows "99⁺", 99 shows "99", and 0 still writes
                    // "0" under the hidden badge.
                    countTextView.text = if (count > 99) "99⁺" else count.toString()
                }

                R.id.navigation_me_studio_role2 -> {
                    // ROLE2: 工作室
                    val badge = findViewById<View>(ViewIds.il_nav_main_2).findViewById<View>(ViewIds.badge_icon_role2_2)
                    badge.visibility = if (count > 0) View.VISIBLE else View.INVISIBLE
                    val countTextView = badge.findViewById<TextView>(ViewIds.tv_badge_count)
                    countTextView.text = if (count > 99) "99⁺" else count.toString()
                }

                R.id.navigation_msg_role2 -> {
                    // ROLE2: 訊息
                    val badge = findViewById<View>(ViewIds.il_nav_main_2).findViewById<View>(ViewIds.badge_icon_role2_1)
                    badge.visibility = if (count > 0) View.VISIBLE else View.INVISIBLE
                    val countTextView = badge.findViewById<TextView>(ViewIds.tv_badge_count)
                    countTextView.text = if (count > 99) "99⁺" else count.toString()
                }
            }
        } else {
            // Five menu ids are handled for roles other than "2", each with its own badge view in
            // il_nav_main_0.
            when (menuItemId) {
                R.id.navigation_bt2004_home -> {
                    val badge = findViewById<View>(ViewIds.il_nav_main_0).findViewById<View>(ViewIds.badge_icon_bt2004_home)
                    badge.visibility = if (count > 0) View.VISIBLE else View.INVISIBLE
                    (badge.findViewById<TextView>(ViewIds.tv_badge_count)).apply {
                        text = if (count > 99) "99⁺" else count.toString()
                    }
                }

                R.id.navigation_business_home -> {
                    val badge = findViewById<View>(ViewIds.il_nav_main_0).findViewById<View>(ViewIds.badge_icon_1)
                    badge.visibility = if (count > 0) View.VISIBLE else View.INVISIBLE
                    val countTextView = badge.findViewById<TextView>(ViewIds.tv_badge_count)
                    countTextView.text = if (count > 99) "99⁺" else count.toString()
                }

                R.id.navigation_me -> {
                    // NORMAL: 我
                    val badge = findViewById<View>(ViewIds.il_nav_main_0).findViewById<View>(ViewIds.badge_icon_5)
                    badge.visibility = if (count > 0) View.VISIBLE else View.INVISIBLE
                    val countTextView = badge.findViewById<TextView>(ViewIds.tv_badge_count)
                    countTextView.text = if (count > 99) "99⁺" else count.toString()
                }

                R.id.navigation_msg -> {
                    // NORMAL: 訊息
                    val badge = findViewById<View>(ViewIds.il_nav_main_0).findViewById<View>(ViewIds.badge_icon_4)
                    badge.visibility = if (count > 0) View.VISIBLE else View.INVISIBLE
                    val countTextView = badge.findViewById<TextView>(ViewIds.tv_badge_count)
                    countTextView.text = if (count > 99) "99⁺" else count.toString()
                }

                R.id.navigation_raiders -> {
                    val badge = findViewById<View>(ViewIds.il_nav_main_0).findViewById<View>(ViewIds.badge_icon_raiders)
                    badge.visibility = if (count > 0) View.VISIBLE else View.INVISIBLE
                    val countTextView = badge.findViewById<TextView>(ViewIds.tv_badge_count)
                    countTextView.text = if (count > 99) "99⁺" else count.toString()
                }
            }
        }
    }


    /**
     * Restyles the bar without switching pages. Every item is reset to its default icon and
     * colour, then the item for tabId is highlighted; an unknown id leaves every item in its
     * default style. Each call shows the custom LinearLayout bar and hides the
     * BottomNavigationView in the same include.
     */
    fun updateNavTabs(tabId: Int) {
        // Role "2" has its own navigation bar
        if (PreferenceStore.loadSetting("login_data", "role").equals("2")) {
            getViewById(ViewIds.il_nav_main_2).findViewById<LinearLayout>(ViewIds.ll_nav_new_role2).visibility = View.VISIBLE
            getViewById(ViewIds.il_nav_main_2).findViewById<BottomNavigationView>(ViewIds.navigation_role2).visibility = View.GONE
            // isNavHidden is a shared flag in ActivityAppCompat, and both branches set it false on
            // every call.
            ActivityAppCompat.isNavHidden = false

            getViewById(ViewIds.il_nav_main_2).findViewById<ImageView>(ViewIds.iv_nav_role2_1)
                    .setImageResource(R.drawable.ic_nav_icon4_def)
            getViewById(ViewIds.il_nav_main_2).findViewById<TextView>(ViewIds.tv_nav_role2_1)
                    .setTextColor(ContextCompat.getColor(applicationContext, R.color.abn_text_def))

            getViewById(ViewIds.il_nav_main_2).findViewById<ImageView>(ViewIds.iv_nav_role2_2)
                    .setImageResource(R.drawable.ic_nav_icon_role2_2_def)
            getViewById(ViewIds.il_nav_main_2).findViewById<TextView>(ViewIds.tv_nav_role2_2)
                    .setTextColor(ContextCompat.getColor(applicationContext, R.color.abn_text_def))

            getViewById(ViewIds.il_nav_main_2).findViewById<ImageView>(ViewIds.iv_nav_role2_3)
                    .setImageResource(R.drawable.ic_nav_icon_role2_3_def)
            getViewById(ViewIds.il_nav_main_2).findViewById<TextView>(ViewIds.tv_nav_role2_3)
                    .setTextColor(ContextCompat.getColor(applicationContext, R.color.abn_text_def))

            getViewById(ViewIds.il_nav_main_2).findViewById<ImageView>(ViewIds.iv_nav_role2_4)
                    .setImageResource(R.drawable.ic_nav_icon5_def)
            getViewById(ViewIds.il_nav_main_2).findViewById<TextView>(ViewIds.tv_nav_role2_4)
                    .setTextColor(ContextCompat.getColor(applicationContext, R.color.abn_text_def))

            when (tabId) {
                R.id.navigation_me_role2 -> {
                    getViewById(ViewIds.il_nav_main_2).findViewById<ImageView>(ViewIds.iv_nav_role2_4).setImageResource(R.drawable.ic_nav_icon5)
                    getViewById(ViewIds.il_nav_main_2).findViewById<TextView>(ViewIds.tv_nav_role2_4)
                            .setTextColor(ContextCompat.getColor(applicationContext, R.color.abn_text_selected))
                }
                R.id.navigation_offer_info_role2 -> {
                    getViewById(ViewIds.il_nav_main_2).findViewById<ImageView>(ViewIds.iv_nav_role2_3).setImageResource(R.drawable.ic_nav_icon_role2_3)
                    getViewById(ViewIds.il_nav_main_2).findViewById<TextView>(ViewIds.tv_nav_role2_3)
                            .setTextColor(ContextCompat.getColor(applicationContext, R.color.abn_text_selected))
                }
                R.id.navigation_me_studio_role2 -> {
                    getViewById(ViewIds.il_nav_main_2).findViewById<ImageView>(ViewIds.iv_nav_role2_2).setImageResource(R.drawable.ic_nav_icon_role2_2)
                    getViewById(ViewIds.il_nav_main_2).findViewById<TextView>(ViewIds.tv_nav_role2_2)
                            .setTextColor(ContextCompat.getColor(applicationContext, R.color.abn_text_selected))
                }
                R.id.navigation_msg_role2 -> {
                    getViewById(ViewIds.il_nav_main_2).findViewById<ImageView>(ViewIds.iv_nav_role2_1).setImageResource(R.drawable.ic_nav_icon4)
                    getViewById(ViewIds.il_nav_main_2).findViewById<TextView>(ViewIds.tv_nav_role2_1)
                            .setTextColor(ContextCompat.getColor(applicationContext, R.color.abn_text_selected))
                }
            }
        } else {
            getViewById(ViewIds.il_nav_main_0).findViewById<LinearLayout>(ViewIds.ll_nav_new).visibility = View.VISIBLE
            getViewById(ViewIds.il_nav_main_0).findViewById<BottomNavigationView>(ViewIds.navigation).visibility = View.GONE
            ActivityAppCompat.isNavHidden = false

            getViewById(ViewIds.il_nav_main_0).findViewById<ImageView>(ViewIds.iv_nav_1)
                    .setImageResource(R.drawable.ic_nav_icon1_def)
            // The first item's label is reset to nav_icon_title1 on every call. Only the
            // business-home case below may change it, through updateNavState.
            getViewById(ViewIds.il_nav_main_0).findViewById<TextView>(ViewIds.tv_nav_1).text = getString(R.string.nav_icon_title1)
            getViewById(ViewIds.il_nav_main_0).findViewById<TextView>(ViewIds.tv_nav_1)
                    .setTextColor(ContextCompat.getColor(applicationContext, R.color.abn_text_def))

            // With a pic_link_default URL, the default image is loaded inside a post. When the
            // third tab is the one selected, a second post below loads the selected image into the
            // same ImageView. Posts run in order and Glide drops the earlier request on that view,
            // so the selected image is the one that stays.
            if (currentTag != "") {
                getViewById(ViewIds.il_nav_main_0).findViewById<ImageView>(ViewIds.iv_nav_bt2004_home).post {
                    // Icon size: 21/360 of the screen width
                    val iconSize = (PreferenceStore.loadSetting("setting", "widthPixels").toInt() * 21.toFloat() / 360).toInt()
                    Glide.with(applicationContext)
                            .load(getDefaultPicLink())
                            .asBitmap()
                            .placeholder(R.drawable.loading_pic)
                            .override(iconSize, iconSize)
                            .centerCrop()
                            .into(getViewById(ViewIds.il_nav_main_0).findViewById<ImageView>(ViewIds.iv_nav_bt2004_home))
                }
            } else {
                getViewById(ViewIds.il_nav_main_0).findViewById<ImageView>(ViewIds.iv_nav_bt2004_home)
                        .setImageResource(R.drawable.ic_nav_icon_bt2004_home_def)
            }
            getViewById(ViewIds.il_nav_main_0).findViewById<TextView>(ViewIds.tv_nav_bt2004_home)
                    .setTextColor(ContextCompat.getColor(applicationContext, R.color.abn_text_def))

            getViewById(ViewIds.il_nav_main_0).findViewById<ImageView>(ViewIds.iv_nav_raiders)
                    .setImageResource(R.drawable.ic_nav_icon_raiders_def)
            getViewById(ViewIds.il_nav_main_0).findViewById<TextView>(ViewIds.tv_nav_raiders)
                    .setTextColor(ContextCompat.getColor(applicationContext, R.color.abn_text_def))

            getViewById(ViewIds.il_nav_main_0).findViewById<ImageView>(ViewIds.iv_nav_4).setImageResource(R.drawable.ic_nav_icon4_def)
            getViewById(ViewIds.il_nav_main_0).findViewById<TextView>(ViewIds.tv_nav_4)
                    .setTextColor(ContextCompat.getColor(applicationContext, R.color.abn_text_def))

            getViewById(ViewIds.il_nav_main_0).findViewById<ImageView>(ViewIds.iv_nav_5).setImageResource(R.drawable.ic_nav_icon5_def)
            getViewById(ViewIds.il_nav_main_0).findViewById<TextView>(ViewIds.tv_nav_5)
                    .setTextColor(ContextCompat.getColor(applicationContext, R.color.abn_text_def))

            // Same size rule as in onResume: widthPixels × 21 / 360, so 1080 gives 63.
            var iconSize = (PreferenceStore.loadSetting("setting", "widthPixels").toInt() * 21.toFloat() / 360).toInt()

            when (tabId) {
                R.id.navigation_bt2004_home -> {
                    // An empty homeImageUrl falls back to the bundled selected icon.
                    if (homeImageUrl != "") {
                        getViewById(ViewIds.il_nav_main_0).findViewById<ImageView>(ViewIds.iv_nav_bt2004_home).post {
                            Glide.with(applicationContext)
                                    .load(getSelectedPicLink())
                                    .asBitmap()
                                    .placeholder(R.drawable.loading_pic)
                                    .override(iconSize, iconSize)
                                    .centerCrop()
                                    .into(getViewById(ViewIds.il_nav_main_0).findViewById<ImageView>(ViewIds.iv_nav_bt2004_home))
                        }
                    } else {
                        getViewById(ViewIds.il_nav_main_0).findViewById<ImageView>(ViewIds.iv_nav_bt2004_home)
                                .setImageResource(R.drawable.ic_nav_icon_bt2004_home)
                    }
                    getViewById(ViewIds.il_nav_main_0).findViewById<TextView>(ViewIds.tv_nav_bt2004_home)
                            .setTextColor(ContextCompat.getColor(applicationContext, R.color.abn_text_selected))
                }
                R.id.navigation_business_home -> {
                    // updateNavTabs runs before the fragment switch, so the id read here is still
                    // the page being left. Coming from another page sets currentTab2 to 1, which
                    // makes the call below take its second branch. A repeat tap on the business
                    // page keeps the stored value, which the call then toggles.
                    if (ActivityAppCompat.currentFragmentLayoutId() != R.layout.act_business_home_list_fragment) {
                        currentTab2 = 1
                    }
                    // With no argument, updateNavState toggles between its two icon states and
                    // scrolls the business list.
                    updateNavState()
                    getViewById(ViewIds.il_nav_main_0).findViewById<TextView>(ViewIds.tv_nav_1)
                            .setTextColor(ContextCompat.getColor(applicationContext, R.color.abn_text_selected))

                }
                R.id.navigation_raiders -> {
                    getViewById(ViewIds.il_nav_main_0).findViewById<ImageView>(ViewIds.iv_nav_raiders)
                            .setImageResource(R.drawable.ic_nav_icon_raiders)
                    getViewById(ViewIds.il_nav_main_0).findViewById<TextView>(ViewIds.tv_nav_raiders)
                            .setTextColor(ContextCompat.getColor(applicationContext, R.color.abn_text_selected))
                }
                R.id.navigation_msg -> {
                    getViewById(ViewIds.il_nav_main_0).findViewById<ImageView>(ViewIds.iv_nav_4).setImageResource(R.drawable.ic_nav_icon4)
                    getViewById(ViewIds.il_nav_main_0).findViewById<TextView>(ViewIds.tv_nav_4)
                            .setTextColor(ContextCompat.getColor(applicationContext, R.color.abn_text_selected))
                }
                R.id.navigation_me -> {
                    getViewById(ViewIds.il_nav_main_0).findViewById<ImageView>(ViewIds.iv_nav_5).setImageResource(R.drawable.ic_nav_icon5)
                    getViewById(ViewIds.il_nav_main_0).findViewById<TextView>(ViewIds.tv_nav_5)
                            .setTextColor(ContextCompat.getColor(applicationContext, R.color.abn_text_selected))
                }
            }
        }
    }


    // Main tab activity. Wires the bottom navigation bars: each tab click shows the matching fragment,
    // logs the event, and hides or shows the sidebar and tab tips.

    private var callback: (() -> Unit)? = null

    /**
     * Installs the click listeners of both bars. Every listener follows one pattern: restyle the
     * bar, then pick the fragment to hide from ActivityHolder's current layout id. It then adds
     * the target on first use or shows it on later visits. A tap on the tab already in front
     * scrolls or resets that tab instead.
     */
    fun setupBottomNavigation() {
        // setting/inc is read once here and captured by the third tab's listener, so that listener
        // keeps using this snapshot even if the setting changes later.
        val setting: String = PreferenceStore.loadSetting("setting", "inc")

        getViewById(R.id.il_nav_main_2).findViewById<LinearLayout>(R.id.ll_nav_role2_1).setOnClickListener {
            updateNavTabs(R.id.navigation_msg_role2)

            // The message list is the fragment hidden when the current layout id matches none of
            // the listed pages.
            var activeLayoutFragment: Fragment = getMsgListFragment()
            when (ActivityHolder.currentFragmentLayoutId()) {
                R.layout.act_msg_list_fragment -> {
                    activeLayoutFragment  = getMsgListFragment()
                }
                R.layout.act_myself_fragment -> {
                    activeLayoutFragment  = getMyselfFragment()
                }
                R.layout.act_myself_home_fragment -> {
                    activeLayoutFragment  = getMyselfHomeFragment()
                }
                R.layout.act_offer_list_fragment -> {
                    activeLayoutFragment  = getOfferListFragment()
                }
            }

            // The first time, the target is only added: the current layout id is not updated here
            // and no show event is logged. Both happen on later visits, through the show branch.
            if(ActivityHolder.currentFragmentLayoutId() != R.layout.act_msg_list_fragment) {
                val fragmentTransaction = fm.beginTransaction()
                if (!getMsgListFragment().isAdded) {
                    fragmentTransaction.hide(activeLayoutFragment)
                        .add(R.id.simple_fragment, getMsgListFragment(), "ViewMsgListFragment")
                } else {
                    fragmentTransaction.hide(activeLayoutFragment).show(getMsgListFragment())
                    ActivityHolder.setCurrentFragmentLayoutId(R.layout.act_msg_list_fragment)

                    // The event name depends on the stored role at click time, not on which bar
                    // was tapped.
                    if (PreferenceStore.loadSetting("login_data", "role") == "2") {
                        getFirebaseAnalytics().logEvent("ViewMsgListRole2FragmentShow", null)
                        FlurryAgent.logEvent("ViewMsgListRole2FragmentShow")
                    } else {
                        getFirebaseAnalytics().logEvent("ViewMsgListFragmentShow", null)
                        FlurryAgent.logEvent("ViewMsgListFragmentShow")
                    }
                }

                fragmentTransaction.commitAllowingStateLoss()
            } else {
                (getMsgListFragment() as ViewMsgListFragment).scrollToTop()
            }
        }

        // The studio item opens the myself-home fragment under the same hide, add and show rules.
        // A tap while it is in front scrolls it to the top.
        getViewById(R.id.il_nav_main_2).findViewById<LinearLayout>(R.id.ll_nav_role2_2).setOnClickListener {
            updateNavTabs(R.id.navigation_me_studio_role2)

            var activeLayoutFragment: Fragment = getMsgListFragment()
            when (ActivityHolder.currentFragmentLayoutId()) {
                R.layout.act_msg_list_fragment -> {
                    activeLayoutFragment  = getMsgListFragment()
                }
                R.layout.act_myself_fragment -> {
                    activeLayoutFragment  = getMyselfFragment()
                }
                R.layout.act_myself_home_fragment -> {
                    activeLayoutFragment  = getMyselfHomeFragment()
                }
                R.layout.act_offer_list_fragment -> {
                    activeLayoutFragment  = getOfferListFragment()
                }
            }

            if(ActivityHolder.currentFragmentLayoutId() != R.layout.act_myself_home_fragment) {
                val fragmentTransaction = fm.beginTransaction()
                if (!getMyselfHomeFragment().isAdded) {
                    fragmentTransaction.hide(activeLayoutFragment)
                        .add(R.id.simple_fragment, getMyselfHomeFragment(), "ViewMyselfHomeRole2Fragment")
                } else {
                    fragmentTransaction.hide(activeLayoutFragment).show(getMyselfHomeFragment())
                    ActivityHolder.setCurrentFragmentLayoutId(R.layout.act_myself_home_fragment)

                    getFirebaseAnalytics().logEvent("ViewMyselfHomeRole2FragmentShow", null)
                    FlurryAgent.logEvent("ViewMyselfHomeRole2FragmentShow")
                }

                fragmentTransaction.commitAllowingStateLoss()
            } else {
                (getMyselfHomeFragment() as ViewMyselfHomeFragment).scrollToTop()
            }
        }

        // The offer item opens the offer list, tagged ViewOfferListHomeRole2Fragment when it is
        // first added.
        getViewById(R.id.il_nav_main_2).findViewById<LinearLayout>(R.id.ll_nav_role2_3).setOnClickListener {
            updateNavTabs(R.id.navigation_offer_info_role2)

            var activeLayoutFragment: Fragment = getMsgListFragment()
            when (ActivityHolder.currentFragmentLayoutId()) {
                R.layout.act_msg_list_fragment -> {
                    activeLayoutFragment  = getMsgListFragment()
                }
                R.layout.act_myself_fragment -> {
                    activeLayoutFragment  = getMyselfFragment()
                }
                R.layout.act_myself_home_fragment -> {
                    activeLayoutFragment  = getMyselfHomeFragment()
                }
                R.layout.act_offer_list_fragment -> {
                    activeLayoutFragment  = getOfferListFragment()
                }
            }

            if(ActivityHolder.currentFragmentLayoutId() != R.layout.act_offer_list_fragment) {
                val fragmentTransaction = fm.beginTransaction()
                if (!getOfferListFragment().isAdded) {
                    fragmentTransaction.hide(activeLayoutFragment)
                        .add(R.id.simple_fragment, getOfferListFragment(), "ViewOfferListHomeRole2Fragment")
                } else {
                    fragmentTransaction.hide(activeLayoutFragment).show(getOfferListFragment())
                    ActivityHolder.setCurrentFragmentLayoutId(R.layout.act_offer_list_fragment)

                    getFirebaseAnalytics().logEvent("ViewOfferListRole2FragmentShow", null)
                    FlurryAgent.logEvent("ViewOfferListRole2FragmentShow")
                }

                fragmentTransaction.commitAllowingStateLoss()
            } else {
                (getOfferListFragment() as ViewOfferListFragment).scrollToTop()
            }
        }

        // This item uses the same myself fragment instance and layout id as the other bar's me
        // item, and tags it ViewMyselfRole2Fragment when it adds it.
        getViewById(R.id.il_nav_main_2).findViewById<LinearLayout>(R.id.ll_nav_role2_4).setOnClickListener {
            updateNavTabs(R.id.navigation_me_role2)

            var activeLayoutFragment: Fragment = getMsgListFragment()
            when (ActivityHolder.currentFragmentLayoutId()) {
                R.layout.act_msg_list_fragment -> {
                    activeLayoutFragment  = getMsgListFragment()
                }
                R.layout.act_myself_fragment -> {
                    activeLayoutFragment  = getMyselfFragment()
                }
                R.layout.act_myself_home_fragment -> {
                    activeLayoutFragment  = getMyselfHomeFragment()
                }
                R.layout.act_offer_list_fragment -> {
                    activeLayoutFragment  = getOfferListFragment()
                }
            }

            if(ActivityHolder.currentFragmentLayoutId() != R.layout.act_myself_fragment) {
                val fragmentTransaction = fm.beginTransaction()
                if (!getMyselfFragment().isAdded) {
                    fragmentTransaction.hide(activeLayoutFragment)
                        .add(R.id.simple_fragment, getMyselfFragment(), "ViewMyselfRole2Fragment")
                } else {
                    fragmentTransaction.hide(activeLayoutFragment).show(getMyselfFragment())
                    ActivityHolder.setCurrentFragmentLayoutId(R.layout.act_myself_fragment)

                    getFirebaseAnalytics().logEvent("ViewMyselfRole2FragmentShow", null)
                    FlurryAgent.logEvent("ViewMyselfRole2FragmentShow")
                }

                fragmentTransaction.commitAllowingStateLoss()
            } else {
                (getMyselfFragment() as ViewMyselfFragment).scrollToTop()
            }
        }

        // Other roles' first item opens the business home list. A repeat tap does no scrolling
        // here, because updateNavTabs has already toggled the icon state and scrolled the list
        // through updateNavState.
        getViewById(R.id.il_nav_main_0).findViewById<LinearLayout>(R.id.ll_nav_1).setOnClickListener {
            updateNavTabs(R.id.navigation_business_home)

            var activeLayoutFragment: Fragment = getBusinessHomeFragment()
            when (ActivityHolder.currentFragmentLayoutId()) {
                R.layout.act_bt2004_home_fragment -> {
                    activeLayoutFragment  = getBt2004HomeFragment()
                }
                R.layout.act_business_home_list_fragment -> {
                    activeLayoutFragment  = getBusinessHomeFragment()
                }
                R.layout.act_msg_list_fragment -> {
                    activeLayoutFragment  = getMsgListFragment()
                }
                R.layout.act_myself_fragment -> {
                    activeLayoutFragment  = getMyselfFragment()
                }
                R.layout.act_raiders_list_fragment -> {
                    activeLayoutFragment  = getRaidersFragment()
                }
                R.layout.act_theme_pavilion_home_list_fragment -> {
                    activeLayoutFragment = getThemePavilionFragment()
                }
            }

            // The sidebar board comes back only if its image had loaded and it was not closed, as
            // recorded in the view's tag. The other tabs hide it.
            if((getViewById(R.id.ll_sidebar_info_main) as LinearLayout).tag == 1) {
                (getViewById(R.id.ll_sidebar_info_main) as LinearLayout).visibility = View.VISIBLE
            }

            if(ActivityHolder.currentFragmentLayoutId() != R.layout.act_business_home_list_fragment) {
                val businessHomeFragment = getBusinessHomeFragment()
                val fragmentTransaction = fm.beginTransaction()
                if (!businessHomeFragment.isAdded) {
                    fragmentTransaction.hide(activeLayoutFragment)
                        .add(R.id.simple_fragment, businessHomeFragment, "ViewBusinessHomeListFragment")
                } else {
                    fragmentTransaction.hide(activeLayoutFragment).show(businessHomeFragment)
                    ActivityHolder.setCurrentFragmentLayoutId(R.layout.act_business_home_list_fragment)

                    getFirebaseAnalytics().logEvent("ViewBusinessHomeListFragmentShow", null)
                    FlurryAgent.logEvent("ViewBusinessHomeListFragmentShow")
                }

                fragmentTransaction.commit()
            }
        }

        // Tapping the raiders item marks its tip as no longer wanted and hides the tip before
        // switching pages.
        getViewById(R.id.il_nav_main_0).findViewById<LinearLayout>(R.id.ll_nav_raiders).setOnClickListener {
            updateNavTabs(R.id.navigation_raiders)

            var activeLayoutFragment: Fragment = getBusinessHomeFragment()

            // Once this is set, isRaidersTipHidden() returns true, so onResume stops showing this
            // tip for the rest of this activity instance.
            setRaidersTabSelected(true)
            getViewById(R.id.ll_raiders_home_tab_tips).visibility = View.GONE

            when (ActivityHolder.currentFragmentLayoutId()) {
                R.layout.act_bt2004_home_fragment -> {
                    activeLayoutFragment  = getBt2004HomeFragment()
                }
                R.layout.act_business_home_list_fragment -> {
                    activeLayoutFragment  = getBusinessHomeFragment()
                }
                R.layout.act_msg_list_fragment -> {
                    activeLayoutFragment  = getMsgListFragment()
                }
                R.layout.act_myself_fragment -> {
                    activeLayoutFragment  = getMyselfFragment()
                }
                R.layout.act_raiders_list_fragment -> {
                    activeLayoutFragment  = getRaidersFragment()
                }
                R.layout.act_theme_pavilion_home_list_fragment -> {
                    activeLayoutFragment = getThemePavilionFragment()
                }
            }

            getViewById(R.id.ll_sidebar_info_main).visibility = View.GONE

            // A tap while raiders is already in front calls resetTabState on it instead of
            // scrolling.
            if(ActivityHolder.currentFragmentLayoutId() != R.layout.act_raiders_list_fragment) {
                val fragmentTransaction = fm.beginTransaction()
                if (!getRaidersFragment().isAdded) {
                    fragmentTransaction.hide(activeLayoutFragment)
                        .add(R.id.simple_fragment, getRaidersFragment(), "ViewRaidersListFragment")
                } else {
                    fragmentTransaction.hide(activeLayoutFragment).show(getRaidersFragment())
                    ActivityHolder.setCurrentFragmentLayoutId(R.layout.act_raiders_list_fragment)

                    getFirebaseAnalytics().logEvent("ViewRaidersListFragmentShow", null)
                    FlurryAgent.logEvent("ViewRaidersListFragmentShow")
                }

                fragmentTransaction.commitAllowingStateLoss()
            } else {
                (getRaidersFragment() as ViewRaidersListFragment).resetTabState()
            }
        }

        // The third item opens one of two pages, chosen by tab_info.role_1."2".type in the
        // captured setting. "theme_pavilion_list" opens the theme pavilion list. Any other type,
        // or missing tab_info, opens the bt2004 home.
        getViewById(R.id.il_nav_main_0).findViewById<LinearLayout>(R.id.ll_nav_bt2004_home).setOnClickListener {
            var setTabType = "venue"
            if (JSONObject(setting).optString("tab_info") != "" &&
                JSONObject(setting).optString("tab_info") != "null"
            ) {
                val tabInfoObject: JSONObject = JSONObject(JSONObject(setting).optString("tab_info"))

                val roleObject = JSONObject(tabInfoObject.optString("role_1"))
                val tabObject = JSONObject(roleObject.optString("2"))

                setTabType = tabObject.optString("type")
            }

            getBusinessHomeFragment()
            updateNavTabs(R.id.navigation_bt2004_home)

            // This default is used only when the current layout id matches none of the cases
            // below.
            var activeLayoutFragment: Fragment = if (setTabType == "theme_pavilion_list") {
                getThemePavilionFragment()
            } else {
                getBusinessHomeFragment()
            }

            // Same tip rule as raiders: once the third tab is tapped, onResume no longer shows the
            // venue tip.
            setVenueTabSelected(true)
            getViewById(R.id.ll_venue_home_tab_tips).visibility = View.GONE

            when (ActivityHolder.currentFragmentLayoutId()) {
                R.layout.act_bt2004_home_fragment -> {
                    activeLayoutFragment  = getBt2004HomeFragment()
                }
                R.layout.act_business_home_list_fragment -> {
                    activeLayoutFragment  = getBusinessHomeFragment()
                }
                R.layout.act_msg_list_fragment -> {
                    activeLayoutFragment  = getMsgListFragment()
                }
                R.layout.act_myself_fragment -> {
                    activeLayoutFragment  = getMyselfFragment()
                }
                R.layout.act_raiders_list_fragment -> {
                    activeLayoutFragment  = getRaidersFragment()
                }
                R.layout.act_theme_pavilion_home_list_fragment -> {
                    activeLayoutFragment = getThemePavilionFragment()
                }
            }

            // The sidebar board is hidden on every tab except the first.
            getViewById(R.id.ll_sidebar_info_main).visibility = View.GONE

            if ( setTabType == "theme_pavilion_list") {
                if (ActivityHolder.currentFragmentLayoutId() != R.layout.act_theme_pavilion_home_list_fragment) { // 主題館
                    val fragmentTransaction = fm.beginTransaction()
                    if (!getThemePavilionFragment().isAdded) {
                        fragmentTransaction.hide(activeLayoutFragment)
                            .add(
                                R.id.simple_fragment,
                                getThemePavilionFragment(),
                                "ViewThemePavilionHomeListFragment"
                            )
                    } else {
                        fragmentTransaction.hide(activeLayoutFragment)
                            .show(getThemePavilionFragment())
                        ActivityHolder.setCurrentFragmentLayoutId(R.layout.act_theme_pavilion_home_list_fragment)

                        getFirebaseAnalytics().logEvent("ViewTPHLFragmentShow", null)
                        FlurryAgent.logEvent("ViewTPHLFragmentShow")
                    }

                    fragmentTransaction.commitAllowingStateLoss()
                } else {
                    (getThemePavilionFragment() as ViewThemePavilionHomeListFragment).scrollToTop()
                }
            } else {
                if (ActivityHolder.currentFragmentLayoutId() != R.layout.act_bt2004_home_fragment) { // 場地館
                    val fragmentTransaction = fm.beginTransaction()
                    if (!getBt2004HomeFragment().isAdded) {
                        fragmentTransaction.hide(activeLayoutFragment)
                            .add(
                                R.id.simple_fragment,
                                getBt2004HomeFragment(),
                                "ViewBt2004HomeFragment"
                            )
                    } else {
                        fragmentTransaction.hide(activeLayoutFragment).show(getBt2004HomeFragment())
                        ActivityHolder.setCurrentFragmentLayoutId(R.layout.act_bt2004_home_fragment)

                        getFirebaseAnalytics().logEvent("ViewBt2004HomeFragmentShow", null)
                        FlurryAgent.logEvent("ViewBt2004HomeFragmentShow")
                    }

                    fragmentTransaction.commitAllowingStateLoss()
                } else {
                    (getBt2004HomeFragment() as ViewBt2004HomeFragment).scrollToTop()
                }
            }
        }

        // Messages for other roles follow the same add, show and scroll rules as the role "2"
        // message item, but always log the plain event name.
        getViewById(R.id.il_nav_main_0).findViewById<LinearLayout>(R.id.ll_nav_4).setOnClickListener {
            updateNavTabs(R.id.navigation_msg)

            // Falls back to the business home list when the current layout id is not listed.
            var activeLayoutFragment: Fragment = getBusinessHomeFragment() // act_business_home_list_fragment

            when (ActivityHolder.currentFragmentLayoutId()) {
                R.layout.act_theme_pavilion_home_list_fragment -> {
                    activeLayoutFragment = getThemePavilionFragment()
                }

                R.layout.act_bt2004_home_fragment -> {
                    activeLayoutFragment  = getBt2004HomeFragment()
                }
                R.layout.act_business_home_list_fragment -> {
                    activeLayoutFragment  = getBusinessHomeFragment()
                }
                R.layout.act_msg_list_fragment -> {
                    activeLayoutFragment  = getMsgListFragment()
                }
                R.layout.act_myself_fragment -> {
                    activeLayoutFragment  = getMyselfFragment()
                }
                R.layout.act_raiders_list_fragment -> {
                    activeLayoutFragment  = getRaidersFragment()
                }
            }

            getViewById(R.id.ll_sidebar_info_main).visibility = View.GONE

            if(ActivityHolder.currentFragmentLayoutId() != R.layout.act_msg_list_fragment) {
                val fragmentTransaction = fm.beginTransaction()
                if (!getMsgListFragment().isAdded) {
                    fragmentTransaction.hide(activeLayoutFragment)
                        .add(R.id.simple_fragment, getMsgListFragment(), "ViewMsgListFragment")
                } else {
                    fragmentTransaction.hide(activeLayoutFragment).show(getMsgListFragment())
                    ActivityHolder.setCurrentFragmentLayoutId(R.layout.act_msg_list_fragment)

                    getFirebaseAnalytics().logEvent("ViewMsgListFragmentShow", null)
                    FlurryAgent.logEvent("ViewMsgListFragmentShow")
                }

                fragmentTransaction.commitAllowingStateLoss()
            } else {
                (getMsgListFragment() as ViewMsgListFragment).scrollToTop()
            }
        }


        // Me for other roles, tagged ViewMyselfFragment when it is first added.
        getViewById(R.id.il_nav_main_0).findViewById<LinearLayout>(R.id.ll_nav_5).setOnClickListener {
            updateNavTabs(R.id.navigation_me)

            // Same fallback as the messages tab.
            var activeLayoutFragment: Fragment = getBusinessHomeFragment() // act_business_home_list_fragment

            when (ActivityHolder.currentFragmentLayoutId()) {
                R.layout.act_theme_pavilion_home_list_fragment -> {
                    activeLayoutFragment = getThemePavilionFragment()
                }

                R.layout.act_bt2004_home_fragment -> {
                    activeLayoutFragment  = getBt2004HomeFragment()
                }
                R.layout.act_business_home_list_fragment -> {
                    activeLayoutFragment  = getBusinessHomeFragment()
                }
                R.layout.act_msg_list_fragment -> {
                    activeLayoutFragment  = getMsgListFragment()
                }
                R.layout.act_myself_fragment -> {
                    activeLayoutFragment  = getMyselfFragment()
                }
                R.layout.act_raiders_list_fragment -> {
                    activeLayoutFragment  = getRaidersFragment()
                }
            }

            getViewById(R.id.ll_sidebar_info_main).visibility = View.GONE

            if(ActivityHolder.currentFragmentLayoutId() != R.layout.act_myself_fragment) {
                val fragmentTransaction = fm.beginTransaction()
                if (!getMyselfFragment().isAdded) {
                    fragmentTransaction.hide(activeLayoutFragment)
                        .add(R.id.simple_fragment, getMyselfFragment(), "ViewMyselfFragment")
                } else {
                    fragmentTransaction.hide(activeLayoutFragment).show(getMyselfFragment())
                    ActivityHolder.setCurrentFragmentLayoutId(R.layout.act_myself_fragment)

                    getFirebaseAnalytics().logEvent("ViewMyselfFragmentShow", null)
                    FlurryAgent.logEvent("ViewMyselfFragmentShow")
                }

                fragmentTransaction.commitAllowingStateLoss()
            } else {
                (getMyselfFragment() as ViewMyselfFragment).scrollToTop()
            }
        }
    }

    private var currentTab: String? = "首頁"
    /**
     * 0: 表示未設定的狀態
     * 1: 表示 ic_nav_icon1 的 icon
     * 2: 表示 ic_nav_icon1_2 的 icon
     */
    private var currentTab2: Int = 0

    /**
     * setupHomeFlow reads this from home_banner_cover_sort."1". The home-flow lambdas compare it
     * with "active" and "task_check" to decide which overlay follows the current one.
     */
    private var navLabel :String?=""



    /**
     * Assigned only inside setupHomeFlow. Reading it through its getter before that, or after
     * setupHomeFlow returned early or failed, throws UninitializedPropertyAccessException.
     */
    private lateinit var onTabThreeSelected: () -> Unit




    /**
     * Same lateinit rule as onTabThreeSelected.
     */
    private lateinit var onFifthTabClick: () -> Unit


    /**
     * Switches the first item between two states. check_current 1 forces the ic_nav_icon1 state
     * and 2 forces the ic_nav_icon1_2 state, both without scrolling; other non-zero values change
     * nothing. With 0 it flips currentTab2. Trace: currentTab2 1 takes the second branch, stores 2
     * and calls scrollToTop; the next call sees 2, takes the first branch, stores 1 and calls
     * scrollToDefault. With currentTab2 still 0, neither branch runs.
     */
    fun updateNavState(check_current: Int = 0) {
        val isMap = check_current == 2 || (currentTab2 == 1 && check_current == 0)
        val isList = check_current == 1 || (currentTab2 == 2 && check_current == 0)

        when {
            isList -> {
                getViewById(R.id.il_nav_main_0)
                    .findViewById<LinearLayout>(R.id.ll_nav_1)
                    .findViewById<ImageView>(R.id.iv_nav_1)
                    .setImageResource(R.drawable.ic_nav_icon1)
                currentTab2 = 1
                getViewById(R.id.il_nav_main_0)
                    .findViewById<TextView>(R.id.tv_nav_1)
                    .text = getString(R.string.nav_icon_title1)
                if (check_current == 0) {
                    (getBusinessHomeFragment() as ViewBusinessHomeListFragment).scrollToDefault()
                }
            }
            isMap -> {
                getViewById(R.id.il_nav_main_0)
                    .findViewById<LinearLayout>(R.id.ll_nav_1)
                    .findViewById<ImageView>(R.id.iv_nav_1)
                    .setImageResource(R.drawable.ic_nav_icon1_2)
                getViewById(R.id.il_nav_main_0)
                    .findViewById<TextView>(R.id.tv_nav_1)
                    .text = getString(R.string.nav_icon_title1_2)
                currentTab2 = 2
                if (check_current == 0) {
                    (getBusinessHomeFragment() as ViewBusinessHomeListFragment).scrollToTop()
                }
            }
        }
    }

    /**
     * 再點一下履行退出程式服務
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // A first back press only shows the toast and sets the shared flag. The next press, or any
        // press while an exit is pending or forced, marks the session inactive and finishes the
        // activity. Returning true consumes every back press, so the base class never handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (ActivityAppCompat.isBackPressedOnce() || ActivityAppCompat.isExitPending() || ActivityAppCompat.isExitForced()) {
                ActivityAppCompat.setSessionActive(false)
                finish()
            } else {
                ToastTools.helper.showToast("再點一次，退出程序")
                ActivityAppCompat.setBackPressedOnce(true)
            }
            return true
        } else {
            return super.onKeyDown(keyCode, event)
        }
    }

    /**
     * 權限請求結果回調
     * 在 act_myself_fragment 頁面取得權限後，開啟圖片選取。
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // The picker opens only when the myself page is in front, the request code matches and the
        // first result is granted. An empty result array, as from a cancelled request, is skipped.
        if ( ActivityAppCompat.currentFragmentLayoutId() == R.layout.act_myself_fragment) {
            if (requestCode == RequestCodes.pickImageRequestCode() && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                (getMyselfFragment() as ViewMyselfFragment).openImagePicker()
            }
        }
    }

    /** 隱藏底部導覽列 */
    fun hideNavBar() {
        // Only il_nav_main_0 is affected; the role "2" bar keeps its visibility.
        getViewById(R.id.il_nav_main_0).visibility = View.GONE
    }

    /** 顯示底部導覽列 */
    fun showNavBar() {
        getViewById(R.id.il_nav_main_0).visibility = View.VISIBLE
    }

    /**
     * These getters read lateinit fields, so each one throws until setupHomeFlow has assigned its
     * lambda. The home-flow lambdas call one another through these getters.
     */
    fun getOnTabOneSelected(): () -> Unit = homeFlowAction

    fun getOnTabTwoSelected(): () -> Unit = loginFlowAction

    fun getOnTabThreeSelected(): () -> Unit = onTabThreeSelected

    fun getOnCheckInSelected(): () -> Unit = checkInPointsAction

    fun getOnFifthTabClick(): () -> Unit = onFifthTabClick

    fun getNavLabel(): String? = navLabel


    private var stateFlag = false
    /** The message list opened from a tab sets this back to false when it returns to the tabs. */
    fun setTabChecked(checked: Boolean) { stateFlag = checked }


    private var extraLabel:String? = null
    private lateinit var homeFlowAction: () -> Unit
    private lateinit var loginFlowAction: () -> Unit
    private lateinit var checkInPointsAction: () -> Unit


    fun setupHomeFlow() {
        // Returns at once when ActivityHolder reports the home flow done, leaving any lambda not
        // yet assigned in this instance unassigned.
        if (ActivityHolder.isHomeFlowDone()) return
        // Everything below is in one try. A JSONException or any other failure while reading
        // settings or assigning the lambdas is only logged, and whatever was not yet assigned
        // stays unassigned. The code inside the lambdas runs later, outside this try.
        try {
            // A missing home_banner_cover_sort makes optString return "", and JSONObject("") then
            // throws, so no lambda gets assigned. A missing "1" key just leaves navLabel empty.
            navLabel = JSONObject(
                JSONObject(
                    PreferenceStore.loadSetting("setting","inc")
                ).optString("home_banner_cover_sort")
            ).optString("1")

            // The advert step fetches the business_home advert and passes two blocks to
            // showAdvertIfDue. The first block lays out, loads and wires the popup. The second
            // either schedules the store-rating dialog or moves on to the next overlay.
            homeFlowAction = homeFlowAction@{
                ServerApi.fetchAdvert("business_home") { advertData ->
                    val advertLinkHandler = AdvertLinkHandler(ActivityHolder.currentActivity())
                    advertLinkHandler.advert = advertData
                    advertLinkHandler.showAdvertIfDue(beforePopup@{
                        // The popup is widthPixels less dpToPx(50f) wide and 1.04 times that high.
                        // 1080 with a 150 px margin gives 930 × 967.
                        val advertWidth = PreferenceStore.loadSetting("setting","widthPixels").toInt() - DensityTools.helper.dpToPx(50f).toInt()
                        val advertHeight = (advertWidth*1.04f).toInt()
                        // Constraining all four sides to the parent with verticalBias 0.5 centres
                        // the button, and the dpToPx(80f) bottom margin moves it up.
                        val advertLinkLayoutParams = ConstraintLayout.LayoutParams(advertWidth,advertHeight)
                        advertLinkLayoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                        advertLinkLayoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                        advertLinkLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                        advertLinkLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                        advertLinkLayoutParams.verticalBias = 0.5f
                        advertLinkLayoutParams.bottomMargin = DensityTools.helper.dpToPx(80f).toInt()
                        val ibAdvertMainLink = getViewById(ViewIds.ib_advert_main_link) as ImageButton
                        ibAdvertMainLink.layoutParams = advertLinkLayoutParams

                        // The popup container becomes visible only when the image is ready, and
                        // the button's background is then cleared. A failed load leaves the popup
                        // hidden.
                        Glide.with(ActivityHolder.currentActivity().applicationContext)
                            .load(advertLinkHandler.advert.getTag())
                            .override(advertWidth,advertHeight)
                            .centerCrop()
                            .placeholder(R.drawable.loading_pic)
                            .listener(object : RequestListener<String, GlideDrawable> {
                                override fun onResourceReady(resource: GlideDrawable?, model: String?, target: Target<GlideDrawable>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
                                    (getViewById(ViewIds.ll_advert_main) as ConstraintLayout).visibility = View.VISIBLE
                                    (getViewById(ViewIds.ib_advert_main_link) as ImageButton).setBackgroundResource(R.color.transparent)
                                    return false
                                }
                                override fun onException(e: Exception?, model: String?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean {
                                    return false
                                }
                            })
                            .into(getViewById(ViewIds.ib_advert_main_link) as ImageButton)

                        (getViewById(ViewIds.ib_advert_main_link) as ImageButton).setOnClickListener {

                            // openAdvertTarget gets two blocks. One hides the popup. The other
                            // waits 200 ms, records the close and then continues the chain.
                            advertLinkHandler.openAdvertTarget({
                                (getViewById(ViewIds.ll_advert_main) as ConstraintLayout).visibility = View.GONE
                            },{
                                Handler().postDelayed({
                                    advertLinkHandler.recordAdvertClose({
                                        if (ActivityGate.isLoggedIn()) {
                                            // Next step after the advert: a logged-in user with
                                            // navLabel "active" gets onFifthTabClick after 1400
                                            // ms, and any other label does nothing more. A
                                            // logged-out user gets the register overlay check
                                            // after 2000 ms.
                                            if (getNavLabel() == "active") { Handler().postDelayed({ getOnFifthTabClick().invoke() }, 1400) }
                                        } else {
                                            Handler().postDelayed({ getOnTabThreeSelected().invoke() }, 2000)
                                        }
                                    },{})
                                },200)
                            })
                        }

                        // A category id of 0 hides the close button. The link and a tap on the
                        // background are then the only ways to leave the popup.
                        if (advertData.getCategoryId() == 0) {
                            (getViewById(ViewIds.ib_advert_main_close) as ImageButton).visibility = View.GONE
                        } else {
                            (getViewById(ViewIds.ib_advert_main_close) as ImageButton).visibility = View.VISIBLE
                        }

                        (getViewById(ViewIds.ib_advert_main_close) as ImageButton).setOnClickListener {
                            // Of the three ways out, only this close path also starts the fade of
                            // the visible tab tips.
                            advertLinkHandler.recordAdvertClose({
                                (getViewById(ViewIds.ll_advert_main) as ConstraintLayout).visibility = View.GONE

                            },{
                                if (ActivityGate.isLoggedIn()) {
                                    if (getNavLabel() == "active") { Handler().postDelayed({ getOnFifthTabClick().invoke() }, 1400) }
                                } else {
                                    Handler().postDelayed({ getOnTabThreeSelected().invoke() }, 2000)
                                }
                                showHomeTabTips()
                            })
                        }

                        (getViewById(ViewIds.ll_advert_main) as ConstraintLayout).setOnClickListener {
                            // A tap outside the image records the close with an empty first block.
                            // The popup is hidden only in the second block, together with the next
                            // step.
                            advertLinkHandler.recordAdvertClose({},{
                                (getViewById(ViewIds.ll_advert_main) as ConstraintLayout).visibility = View.GONE

                                if (ActivityGate.isLoggedIn()) {
                                    if (getNavLabel() == "active") { Handler().postDelayed({ getOnFifthTabClick().invoke() }, 1400) }
                                } else {
                                    Handler().postDelayed({ getOnTabThreeSelected().invoke() }, 2000)
                                }
                            })

                        }



                    },{
                        // Extra-info kind 1 replaces the usual next step with the store-rating
                        // dialog, shown 500 ms later; no tab routing follows it.
                        if (advertLinkHandler.advert.getExtraInfo().kind == 1) {

                            Handler().postDelayed({
                                val dialogHandler = DialogFactory()
                                // The activity can finish during the delay, so the dialog is
                                // created only while the activity is not finishing.
                                if (!this@ViewMainTabActivity.isFinishing) {
                                    dialogHandler.createDialog(R.layout.alert_store_eval,false,false) { dialog ->
                                        val width = (PreferenceStore.loadSetting("setting","widthPixels").toInt() * 0.8).toInt()
                                        // The dialog body is 80% of widthPixels wide (1080 gives
                                        // 864) and centred vertically.
                                        val frameLayoutParams = FrameLayout.LayoutParams(width,ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.NO_GRAVITY)
                                        frameLayoutParams.gravity = Gravity.CENTER_VERTICAL
                                        dialog.findViewById<TextView>(ViewIds.tv_set_store_eval_title).text= advertLinkHandler.advert.getExtraInfo().name
                                        dialog.findViewById<TextView>(ViewIds.tv_set_store_eval_body).text= advertLinkHandler.advert.getExtraInfo().subtitle
                                        dialog.findViewById<FrameLayout>(ViewIds.fl_store_eval_main).layoutParams = frameLayoutParams
                                        // Either answer is sent (1 also opens the store page) and
                                        // dismisses the dialog; neither one triggers tab routing.
                                        val dialogRef = Ref.ObjectRef<Dialog>().apply { element = dialog }
                                        dialog.findViewById<TextView>(ViewIds.tv_set_store_eval_status_1).setOnClickListener(RateOkClickListener(dialogRef))
                                        dialog.findViewById<TextView>(ViewIds.tv_set_store_eval_status_2).setOnClickListener(RateCancelClickListener(dialogRef))
                                    }.show()

                                    val analyticBundle = Bundle()
                                    // The show event is logged right after show(), as
                                    // business_tab/store_eval_show_home.
                                    ServerApi.logEventWithBundle("business_tab","store_eval_show_home",analyticBundle) {}
                                }
                            },500)

                        } else {
                            // Any other kind goes straight to the next step, with the same delays
                            // as the popup's close paths.
                            if (ActivityGate.isLoggedIn()) {
                                if (getNavLabel() == "active") { Handler().postDelayed({ getOnFifthTabClick().invoke() }, 1400) }
                            } else {
                                Handler().postDelayed({ getOnTabThreeSelected().invoke() }, 2000)
                            }
                        }
                    })
                }
            }
            // Gate for the advert step. It runs, and marks the login flow done, only when no login
            // or popup is pending and the business home list is in front, or the message list for
            // role "2". Otherwise the chain skips the advert and goes to the next step.
            loginFlowAction = {
                val role = PreferenceStore.loadSetting("login_data","role")
                if (!ActivityHolder.isLoginPending()
                    &&!ActivityHolder.isPopupPending()
                    &&(ActivityHolder.currentFragmentLayoutId() == R.layout.act_business_home_list_fragment ||
                            (role=="2" && ActivityHolder.currentFragmentLayoutId() == R.layout.act_msg_list_fragment))
                ) {
                    // The flag is set before homeFlowAction starts, so it is already true while
                    // the advert request is in flight.
                    ActivityHolder.setLoginFlowDone(true)
                    getOnTabOneSelected().invoke()
                }
                else {
                    if (ActivityGate.isLoggedIn()) {
                        if (getNavLabel() == "active") { Handler().postDelayed({ getOnFifthTabClick().invoke() }, 1400) }
                    } else {
                        Handler().postDelayed({ getOnTabThreeSelected().invoke() }, 2000)
                    }
                }
            }
            // The panel is built only when checkInData.enabled is false and items is non-empty.
            // The day views then read items[0] through items[6], so seven entries are expected.
            checkInPointsAction = {
                ServerApi.fetchCheckDayPointNotice { checkInData ->
                    if (!checkInData.enabled
                        && checkInData.items.size > 0) {
                        // Records that the check-in panel is shown before any image has loaded.
                        // The panel itself becomes visible only after its background image is
                        // ready.
                        ActivityHolder.setCheckInShown(true)
                        // 圖像計算
                        val dayContentWidth: Int
                        val dayContentHeight: Int
                        val dayIconWidth: Int
                        val dayIconHeight: Int
                        val dayMainBoxWidth: Int
                        val dayMainBoxHeight: Int
                        val dayMainBoxEndWidth: Int
                        val dayMainBoxEndHeight: Int
                        val checkInScreenWidth = PreferenceStore.loadSetting("setting","widthPixels").toInt()
                        // All sizes scale with widthPixels and are truncated. For 1000 px: content
                        // 861 × 894, icon 91 × 52, day box 111 × 166, last-day box 250 × 166.
                        dayContentWidth = (checkInScreenWidth * 0.8611111f).toInt()
                        dayContentHeight = (checkInScreenWidth * 0.89444447f).toInt()
                        dayIconWidth = (checkInScreenWidth * 0.09166667f).toInt()
                        dayIconHeight = (checkInScreenWidth * 0.05277778f).toInt()
                        dayMainBoxWidth = (checkInScreenWidth * 0.11111111f).toInt()
                        dayMainBoxHeight = (checkInScreenWidth * 0.16666667f).toInt()
                        dayMainBoxEndWidth = (checkInScreenWidth * 0.25f).toInt()
                        dayMainBoxEndHeight = (checkInScreenWidth * 0.16666667f).toInt()

                        // Filling the seven days is held in this lambda and run only from the
                        // background image's ready callback. A failed background load therefore
                        // leaves the panel hidden and unfilled.
                        val finalCheckInAction = finalCheckInAction@{
                            (getViewById(ViewIds.ll_m_point_check_day_main) as ConstraintLayout).visibility = View.VISIBLE
                            // 第一個啟用日的索引
                            var totalCount = -1
                            // After the loop, totalCount is the index of the first enabled item,
                            // or the last index when none is enabled. For example, if item 2 is
                            // the first enabled one, the count goes 0, 1, 2 and stops at 2. Days
                            // before that index get the disabled coin and the invalid text colour; the
                            // rest get the normal coin and the effective text colour.
                            for(i in 0 until checkInData.items.size) {
                                totalCount += 1
                                if(checkInData.items[i].enabled) break
                            }

                            (getViewById(ViewIds.ll_m_points_check_day_all_main) as LinearLayout).visibility = View.VISIBLE

                            (getViewById(ViewIds.tv_m_points_check_day_main_title) as TextView).text = checkInData.email
                            (getViewById(ViewIds.tv_m_points_check_day_main_title) as TextView).setTextColor(Color.parseColor(checkInData.website))
                            (getViewById(ViewIds.tv_m_points_check_day_title) as TextView).text = checkInData.name.replace("{count}", checkInData.phone)
                            (getViewById(ViewIds.tv_m_points_check_day_title) as TextView).setTextColor(Color.parseColor(checkInData.code))
                            // Days 1 to 3, 5 and 6 get the box size and a dpToPx(10f) right
                            // margin, and day 4 gets the size with no margin. Day 7 first gets
                            // these params, then the wider weighted params below replace them.
                            val linearLayoutParams = LinearLayout.LayoutParams(dayMainBoxWidth, dayMainBoxHeight)
                            linearLayoutParams.rightMargin = DensityTools.helper.dpToPx(10f).toInt()

                            (getViewById(ViewIds.fl_m_points_check_day_1_main) as FrameLayout).layoutParams = linearLayoutParams
                            (getViewById(ViewIds.fl_m_points_check_day_2_main) as FrameLayout).layoutParams = linearLayoutParams
                            (getViewById(ViewIds.fl_m_points_check_day_3_main) as FrameLayout).layoutParams = linearLayoutParams
                            (getViewById(ViewIds.fl_m_points_check_day_5_main) as FrameLayout).layoutParams = linearLayoutParams
                            (getViewById(ViewIds.fl_m_points_check_day_6_main) as FrameLayout).layoutParams = linearLayoutParams
                            (getViewById(ViewIds.fl_m_points_check_day_7_main) as FrameLayout).layoutParams = linearLayoutParams

                            val linearLayoutParams2 = LinearLayout.LayoutParams(dayMainBoxWidth, dayMainBoxHeight)
                            (getViewById(ViewIds.fl_m_points_check_day_4_main) as FrameLayout).layoutParams = linearLayoutParams2

                            val linearLayoutParams3 = LinearLayout.LayoutParams(dayMainBoxEndWidth, dayMainBoxEndHeight)
                            // Weight 1 lets the last day take whatever width of the row is left
                            // beyond its base width.
                            linearLayoutParams3.weight = 1f
                            (getViewById(ViewIds.fl_m_points_check_day_7_main) as FrameLayout).layoutParams = linearLayoutParams3

                            val frameLayoutParams = FrameLayout.LayoutParams(dayMainBoxEndWidth, dayMainBoxEndHeight)
                            (getViewById(ViewIds.iv_m_points_check_day_7_bg) as ImageView).layoutParams = frameLayoutParams

                            // The day row is widthPixels × 0.3611111 high (361 for 1000 px), with
                            // dpToPx(10f) left and dpToPx(20f) top margins.
                            val linearLayoutParams4 = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (checkInScreenWidth * 0.3611111f).toInt())
                            linearLayoutParams4.leftMargin = DensityTools.helper.dpToPx(10f).toInt()
                            linearLayoutParams4.topMargin = DensityTools.helper.dpToPx(20f).toInt()
                            (getViewById(ViewIds.ll_m_points_check_day_all_main) as LinearLayout).layoutParams = linearLayoutParams4


                            (getViewById(ViewIds.fl_m_points_check_day_1_main) as FrameLayout).setBackgroundResource(
                                if(checkInData.items[0].enabled&&!checkInData.items[0].checked){ R.drawable.m_points_check_day_bg2_old }else{ R.drawable.m_points_check_day_bg1_old }
                            )
                            (getViewById(ViewIds.tv_m_points_check_day_1_points) as TextView).text = "+"+checkInData.items[0].quantity
                            (getViewById(ViewIds.tv_m_points_check_day_1_title) as TextView).text = checkInData.items[0].label
                            (getViewById(ViewIds.iv_m_points_check_day_1_is_end) as ImageView).visibility = if(checkInData.items[0].checked){ View.VISIBLE }else{ View.GONE }

                            // Each day repeats one rule set. The box background marks an enabled,
                            // unchecked day, and the check mark shows on a checked day. The coin
                            // is disabled before totalCount or when the day is checked. The title
                            // takes zip before totalCount and street after, is bold when enabled,
                            // and takes a fixed colour when checked. Example: items 0 and 1
                            // checked and item 2 enabled give totalCount 2, so day 3 gets a normal
                            // coin, bold title and street colour.
                            Glide.with(ActivityHolder.currentActivity().applicationContext).load(checkInData.country).override(dayIconWidth,dayIconHeight).placeholder(R.drawable.loading_pic).fitCenter().into(getViewById(ViewIds.iv_m_points_check_day_1_is_end) as ImageView)
                            (getViewById(ViewIds.tv_m_points_check_day_1_points) as TextView).setBackgroundResource(
                                if (totalCount > 0) { R.drawable.m_coin_bg_disable } else { R.drawable.m_coin_bg }
                            )
                            // checked overrides the index rule, so a checked day at or after
                            // totalCount still gets the disabled coin.
                            if (checkInData.items[0].checked) {
                                (getViewById(ViewIds.tv_m_points_check_day_1_points) as TextView).setBackgroundResource(R.drawable.m_coin_bg_disable)
                            }
                            (getViewById(ViewIds.tv_m_points_check_day_1_title) as TextView).setTextColor(
                                Color.parseColor(if (totalCount > 0) { checkInData.zip } else { checkInData.street })
                            )
                            (getViewById(ViewIds.tv_m_points_check_day_1_title) as TextView).typeface =if (checkInData.items[0].enabled) { Typeface.DEFAULT_BOLD } else { Typeface.DEFAULT }
                            // In the same way, the fixed checked colour replaces the zip or street
                            // colour chosen just above.
                            if (checkInData.items[0].checked) {
                                (getViewById(ViewIds.tv_m_points_check_day_1_title) as TextView).setTextColor(ContextCompat.getColor(ActivityHolder.currentActivity().applicationContext,R.color.m_points_check_day_1_title_old))
                            }

                            (getViewById(ViewIds.fl_m_points_check_day_2_main) as FrameLayout).setBackgroundResource(
                                if(checkInData.items[1].enabled&&!checkInData.items[1].checked){ R.drawable.m_points_check_day_bg2_old }else{ R.drawable.m_points_check_day_bg1_old }
                            )
                            (getViewById(ViewIds.tv_m_points_check_day_2_points) as TextView).text = "+"+checkInData.items[1].quantity
                            (getViewById(ViewIds.tv_m_points_check_day_2_title) as TextView).text = checkInData.items[1].label
                            (getViewById(ViewIds.iv_m_points_check_day_2_is_end) as ImageView).visibility = if(checkInData.items[1].checked){ View.VISIBLE }else{ View.GONE }

                            Glide.with(ActivityHolder.currentActivity().applicationContext).load(checkInData.country).override(dayIconWidth,dayIconHeight).placeholder(R.drawable.loading_pic).fitCenter().into(getViewById(ViewIds.iv_m_points_check_day_2_is_end) as ImageView)
                            (getViewById(ViewIds.tv_m_points_check_day_2_points) as TextView).setBackgroundResource(
                                if (1 < totalCount) { R.drawable.m_coin_bg_disable } else { R.drawable.m_coin_bg }
                            )
                            if (checkInData.items[1].checked) {
                                (getViewById(ViewIds.tv_m_points_check_day_2_points) as TextView).setBackgroundResource(R.drawable.m_coin_bg_disable)
                            }
                            (getViewById(ViewIds.tv_m_points_check_day_2_title) as TextView).setTextColor(
                                Color.parseColor(if (1 < totalCount) { checkInData.zip } else { checkInData.street })
                            )
                            (getViewById(ViewIds.tv_m_points_check_day_2_title) as TextView).typeface = if (checkInData.items[1].enabled) { Typeface.DEFAULT_BOLD } else { Typeface.DEFAULT }
                            // Color.parseColor throws IllegalArgumentException for a value it
                            // cannot read, and this code runs in a Glide callback, outside
                            // setupHomeFlow's try.
                            if (checkInData.items[1].checked) {
                                (getViewById(ViewIds.tv_m_points_check_day_2_title) as TextView).setTextColor(ContextCompat.getColor(ActivityHolder.currentActivity().applicationContext,R.color.m_points_check_day_1_title_old))
                            }

                            (getViewById(ViewIds.fl_m_points_check_day_3_main) as FrameLayout).setBackgroundResource(
                                if(checkInData.items[2].enabled&&!checkInData.items[2].checked){ R.drawable.m_points_check_day_bg2_old }else{ R.drawable.m_points_check_day_bg1_old }
                            )
                            (getViewById(ViewIds.tv_m_points_check_day_3_points) as TextView).text = "+"+checkInData.items[2].quantity
                            (getViewById(ViewIds.tv_m_points_check_day_3_title) as TextView).text = checkInData.items[2].label
                            (getViewById(ViewIds.iv_m_points_check_day_3_is_end) as ImageView).visibility = if(checkInData.items[2].checked){ View.VISIBLE }else{ View.GONE }

                            Glide.with(ActivityHolder.currentActivity().applicationContext).load(checkInData.country).override(dayIconWidth, dayIconHeight).placeholder(R.drawable.loading_pic).fitCenter().into(getViewById(ViewIds.iv_m_points_check_day_3_is_end) as ImageView)
                            (getViewById(ViewIds.tv_m_points_check_day_3_points) as TextView).setBackgroundResource(
                                if (2 < totalCount) { R.drawable.m_coin_bg_disable } else { R.drawable.m_coin_bg }
                            )
                            if (checkInData.items[2].checked) {
                                (getViewById(ViewIds.tv_m_points_check_day_3_points) as TextView).setBackgroundResource(R.drawable.m_coin_bg_disable)
                            }
                            (getViewById(ViewIds.tv_m_points_check_day_3_title) as TextView).setTextColor(
                                Color.parseColor(if (2 < totalCount) { checkInData.zip } else { checkInData.street })
                            )
                            (getViewById(ViewIds.tv_m_points_check_day_3_title) as TextView).typeface = if (checkInData.items[2].enabled) { Typeface.DEFAULT_BOLD } else { Typeface.DEFAULT }
                            if (checkInData.items[2].checked) {
                                (getViewById(ViewIds.tv_m_points_check_day_3_title) as TextView).setTextColor(ContextCompat.getColor(ActivityHolder.currentActivity().applicationContext,R.color.m_points_check_day_1_title_old))
                            }

                            (getViewById(ViewIds.fl_m_points_check_day_4_main) as FrameLayout).setBackgroundResource(
                                if(checkInData.items[3].enabled&&!checkInData.items[3].checked){ R.drawable.m_points_check_day_bg2_old }else{ R.drawable.m_points_check_day_bg1_old }
                            )
                            (getViewById(ViewIds.tv_m_points_check_day_4_points) as TextView).text = "+"+checkInData.items[3].quantity
                            (getViewById(ViewIds.tv_m_points_check_day_4_title) as TextView).text = checkInData.items[3].label
                            (getViewById(ViewIds.iv_m_points_check_day_4_is_end) as ImageView).visibility = if(checkInData.items[3].checked){ View.VISIBLE }else{ View.GONE }

                            Glide.with(ActivityHolder.currentActivity().applicationContext).load(checkInData.country).override(dayIconWidth,dayIconHeight).placeholder(R.drawable.loading_pic).fitCenter().into(getViewById(ViewIds.iv_m_points_check_day_4_is_end) as ImageView)
                            (getViewById(ViewIds.tv_m_points_check_day_4_points) as TextView).setBackgroundResource(
                                if (3 < totalCount) { R.drawable.m_coin_bg_disable } else { R.drawable.m_coin_bg }
                            )
                            if (checkInData.items[3].checked) {
                                (getViewById(ViewIds.tv_m_points_check_day_4_points) as TextView).setBackgroundResource(R.drawable.m_coin_bg_disable)
                            }
                            (getViewById(ViewIds.tv_m_points_check_day_4_title) as TextView).setTextColor(
                                Color.parseColor(if (3 < totalCount) { checkInData.zip } else { checkInData.street })
                            )
                            (getViewById(ViewIds.tv_m_points_check_day_4_title) as TextView).typeface = if (checkInData.items[3].enabled) { Typeface.DEFAULT_BOLD } else { Typeface.DEFAULT }
                            if (checkInData.items[3].checked) {
                                (getViewById(ViewIds.tv_m_points_check_day_4_title) as TextView).setTextColor(ContextCompat.getColor(ActivityHolder.currentActivity().applicationContext,R.color.m_points_check_day_1_title_old))
                            }

                            (getViewById(ViewIds.fl_m_points_check_day_5_main) as FrameLayout).setBackgroundResource(
                                if(checkInData.items[4].enabled&&!checkInData.items[4].checked){ R.drawable.m_points_check_day_bg2_old }else{ R.drawable.m_points_check_day_bg1_old }
                            )
                            (getViewById(ViewIds.tv_m_points_check_day_5_points) as TextView).text = "+"+checkInData.items[4].quantity
                            (getViewById(ViewIds.tv_m_points_check_day_5_title) as TextView).text = checkInData.items[4].label
                            (getViewById(ViewIds.iv_m_points_check_day_5_is_end) as ImageView).visibility = if(checkInData.items[4].checked){ View.VISIBLE }else{ View.GONE }

                            Glide.with(ActivityHolder.currentActivity().applicationContext).load(checkInData.country).override(dayIconWidth,dayIconHeight).placeholder(R.drawable.loading_pic).fitCenter().into(getViewById(ViewIds.iv_m_points_check_day_5_is_end) as ImageView)
                            (getViewById(ViewIds.tv_m_points_check_day_5_points) as TextView).setBackgroundResource(
                                if (4 < totalCount) { R.drawable.m_coin_bg_disable } else { R.drawable.m_coin_bg }
                            )
                            if (checkInData.items[4].checked) {
                                (getViewById(ViewIds.tv_m_points_check_day_5_points) as TextView).setBackgroundResource(R.drawable.m_coin_bg_disable)
                            }
                            (getViewById(ViewIds.tv_m_points_check_day_5_title) as TextView).setTextColor(
                                Color.parseColor(if (4 < totalCount) { checkInData.zip } else { checkInData.street })
                            )
                            (getViewById(ViewIds.tv_m_points_check_day_5_title) as TextView).typeface = if (checkInData.items[4].enabled) { Typeface.DEFAULT_BOLD } else { Typeface.DEFAULT }
                            if (checkInData.items[4].checked) {
                                (getViewById(ViewIds.tv_m_points_check_day_5_title) as TextView).setTextColor(ContextCompat.getColor(ActivityHolder.currentActivity().applicationContext,R.color.m_points_check_day_1_title_old))
                            }

                            (getViewById(ViewIds.fl_m_points_check_day_6_main) as FrameLayout).setBackgroundResource(
                                if(!checkInData.items[5].enabled||checkInData.items[5].checked){ R.drawable.m_points_check_day_bg1_old }else{ R.drawable.m_points_check_day_bg2_old }
                            )
                            (getViewById(ViewIds.tv_m_points_check_day_6_points) as TextView).text = "+"+checkInData.items[5].quantity
                            (getViewById(ViewIds.tv_m_points_check_day_6_title) as TextView).text = checkInData.items[5].label
                            (getViewById(ViewIds.iv_m_points_check_day_6_is_end) as ImageView).visibility = if(checkInData.items[5].checked){ View.VISIBLE }else{ View.GONE }

                            Glide.with(ActivityHolder.currentActivity().applicationContext).load(checkInData.country).override(dayIconWidth,dayIconHeight).placeholder(R.drawable.loading_pic).fitCenter().into(getViewById(ViewIds.iv_m_points_check_day_6_is_end) as ImageView)
                            (getViewById(ViewIds.tv_m_points_check_day_6_points) as TextView).setBackgroundResource(
                                if (5 < totalCount) { R.drawable.m_coin_bg_disable } else { R.drawable.m_coin_bg }
                            )
                            if (checkInData.items[5].checked) {
                                (getViewById(ViewIds.tv_m_points_check_day_6_points) as TextView).setBackgroundResource(R.drawable.m_coin_bg_disable)
                            }
                            (getViewById(ViewIds.tv_m_points_check_day_6_title) as TextView).setTextColor(
                                Color.parseColor(if (5 < totalCount) { checkInData.zip } else { checkInData.street })
                            )
                            (getViewById(ViewIds.tv_m_points_check_day_6_title) as TextView).typeface = if (checkInData.items[5].enabled) { Typeface.DEFAULT_BOLD } else { Typeface.DEFAULT }
                            if (checkInData.items[5].checked) {
                                (getViewById(ViewIds.tv_m_points_check_day_6_title) as TextView).setTextColor(ContextCompat.getColor(ActivityHolder.currentActivity().applicationContext,R.color.m_points_check_day_1_title_old))
                            }

                            (getViewById(ViewIds.iv_m_points_check_day_7_bg) as ImageView).setBackgroundResource(
                                if(checkInData.items[6].enabled&&!checkInData.items[6].checked){ R.drawable.m_points_check_day_bg2 }else{ R.drawable.m_points_check_day_bg1 }
                            )
                            (getViewById(ViewIds.tv_m_points_check_day_7_title) as TextView).text = checkInData.items[6].label
                            (getViewById(ViewIds.iv_m_points_check_day_7_is_end) as ImageView).visibility = if(checkInData.items[6].checked){ View.VISIBLE }else{ View.GONE }

                            // Day 7 has its own look: the non-old backgrounds go on the image
                            // behind it, no points text is set, and its points view always gets
                            // the m_dollars_bag background.
                            Glide.with(ActivityHolder.currentActivity().applicationContext).load(checkInData.country).override(dayIconWidth,dayIconHeight).placeholder(R.drawable.loading_pic).fitCenter().into(getViewById(ViewIds.iv_m_points_check_day_7_is_end) as ImageView)
                            (getViewById(ViewIds.tv_m_points_check_day_7_points) as TextView).setBackgroundResource(R.drawable.m_dollars_bag)
                            (getViewById(ViewIds.tv_m_points_check_day_7_title) as TextView).setTextColor(
                                Color.parseColor(if (6 < totalCount) { checkInData.zip } else { checkInData.street })
                            )
                            (getViewById(ViewIds.tv_m_points_check_day_7_title) as TextView).typeface = if (checkInData.items[6].enabled) { Typeface.DEFAULT_BOLD } else { Typeface.DEFAULT }
                            if (checkInData.items[6].checked) {
                                (getViewById(ViewIds.tv_m_points_check_day_7_title) as TextView).setTextColor(ContextCompat.getColor(ActivityHolder.currentActivity().applicationContext,R.color.m_points_check_day_1_title_old))
                            }
                        }


                        // The background image loads first. Its ready callback runs
                        // finalCheckInAction, so the days are filled and shown only once this
                        // image has arrived.
                        Glide.with(ActivityHolder.currentActivity().applicationContext).load(checkInData.fax)
                            .override(dayContentWidth,dayContentHeight)
                            .placeholder(R.drawable.loading_pic)
                            .fitCenter()
                            .listener(object: RequestListener<String, GlideDrawable> {
                                override fun onResourceReady(resource: GlideDrawable?, model: String?, target: Target<GlideDrawable>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
                                    finalCheckInAction()
                                    return false
                                }
                                override fun onException(e: Exception?, model: String?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean {
                                    return false
                                }
                            })
                            .into(getViewById(ViewIds.iv_m_points_bg_pic_link) as ImageView)


                        // The go button image is widthPixels × 0.44444445 by widthPixels ×
                        // 0.13333334 (444 × 133 for 1000 px). Both listener methods only return
                        // false, so Glide handles the result itself.
                        Glide.with(ActivityHolder.currentActivity().applicationContext).load(checkInData.note)
                            .override((checkInScreenWidth * 0.44444445f).toInt(),(checkInScreenWidth * 0.13333334f).toInt())
                            .placeholder(R.drawable.loading_pic)
                            .fitCenter()
                            .listener(object: RequestListener<String, GlideDrawable> {
                                override fun onResourceReady(resource: GlideDrawable?, model: String?, target: Target<GlideDrawable>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
                                    return false
                                }
                                override fun onException(e: Exception?, model: String?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean {
                                    return false
                                }
                            })
                            .into(getViewById(ViewIds.iv_m_points_goto_check_day) as ImageView)
                        (getViewById(ViewIds.tv_m_points_goto_check_day) as TextView).text = checkInData.hours
                        (getViewById(ViewIds.fl_m_points_goto_check_day) as FrameLayout).setOnClickListener {
                            // The tap logs business_tab/checkin_cover_btn, then asks the server to
                            // add the check-in task.
                            val analyticBundle = Bundle()
                            ServerApi.logEventWithBundle("business_tab","checkin_cover_btn",analyticBundle) {}

                            // A positive taskTotal shows the result dialog, and tab two's step
                            // then waits for that dialog's image close button. Zero or less goes
                            // straight on. Either way, the panel is hidden as soon as the reply
                            // arrives, not when the dialog closes.
                            ServerApi.addCheckDayTask{ taskTotal->
                                if (taskTotal>0){
                                    DialogFactory().createFullScreenRightDialog(R.layout.alert_m_point_add_check_day_task_ok) interior@{ dialog ->
                                        CheckDayPointsDialogBinder(taskTotal).invoke(dialog)
                                        dialog.findViewById<ImageButton>(ViewIds.ib_m_points_add_check_day_task_ok_main_close).setOnClickListener {
                                            dialog.dismiss()
                                            // Only the image close button routes to tab two; the
                                            // text one opens the points store (the binder).
                                            if (getNavLabel()=="task_check") { Handler().postDelayed({ getOnTabTwoSelected().invoke() }, 1400) }
                                        }
                                    }.show()
                                } else {
                                    if (getNavLabel()=="task_check") { Handler().postDelayed({ getOnTabTwoSelected().invoke() }, 1400) }
                                }
                                (getViewById(ViewIds.ll_m_point_check_day_main) as ConstraintLayout).visibility = View.GONE
                            }
                        }

                        (getViewById(ViewIds.ib_m_point_check_day_main_close) as ImageButton).setOnClickListener {
                            (getViewById(ViewIds.ll_m_point_check_day_main) as ConstraintLayout).visibility = View.GONE

                            // Closing the panel continues to tab two's step only when navLabel is
                            // "task_check", and it also starts the tab-tip fade.
                            if (getNavLabel()=="task_check") { Handler().postDelayed({ getOnTabTwoSelected().invoke() }, 1400) }
                            showHomeTabTips()
                        }


                    } else {
                        // When the server marks check-in enabled, or sends no days, no panel is
                        // shown and the chain moves on directly.
                        if (getNavLabel()=="task_check") { Handler().postDelayed({ getOnTabTwoSelected().invoke() }, 1400) }
                    }

                }
            }

            // The check-in panel is tried only when no popup or task popup is pending, the
            // business home list is in front, and a logged-in user has role "1". Every other case
            // continues to tab two's step when navLabel is "task_check".
            onFifthTabClick = {
                if (!ActivityHolder.isPopupPending()
                    && !ActivityHolder.isTaskPopupPending()
                    && ActivityHolder.currentFragmentLayoutId() == R.layout.act_business_home_list_fragment
                ) {
                    if (ActivityGate.isLoggedIn() && PreferenceStore.loadSetting("login_data", "role") == "1") {
                        getOnCheckInSelected().invoke()
                    } else {
                        if (getNavLabel() == "task_check") { Handler().postDelayed({ getOnTabTwoSelected().invoke() }, 1400) }
                    }
                } else {
                    if (getNavLabel() == "task_check") { Handler().postDelayed({ getOnTabTwoSelected().invoke() }, 1400) }
                }
            }
            // The register/login overlay appears only on the business home list, when the
            // registration overlay has not been dismissed, no popup is pending and
            // ActivityGate.isLoggedIn() returns false.
            onTabThreeSelected = {

                if (ActivityHolder.currentFragmentLayoutId() == R.layout.act_business_home_list_fragment
                    && !ActivityHolder.isRegDismissed()
                    && !ActivityGate.isLoggedIn()
                    && !ActivityHolder.isPopupPending()
                ) {
                    // Records that the register overlay has been shown before any tap on it.
                    ActivityHolder.setRegPopupShown(true)

                    (getViewById(ViewIds.ll_m_point_reg_and_login_main) as ConstraintLayout).visibility = View.VISIBLE
                    (getViewById(ViewIds.ib_m_point_reg_and_login_main_link) as ImageButton).setOnClickListener {
                        // The overlay is hidden 500 ms after the tap, while the login screen is
                        // being started.
                        Handler().postDelayed({
                            (getViewById(ViewIds.ll_m_point_reg_and_login_main) as ConstraintLayout).visibility = View.GONE
                        },500)

                        val analyticBundle = Bundle()
                        ServerApi.logEventWithBundle("business_tab","reg_cover_btn",analyticBundle) {}

                        // The login screen is started from ActivityHolder's current activity with
                        // is_use_fun_login set to true.
                        val intent = Intent(ActivityHolder.currentActivity().applicationContext, ViewLoginAndRegActivity::class.java)
                        val bundle = Bundle()
                        bundle.putBoolean("is_use_fun_login",true)
                        intent.putExtras(bundle)
                        ActivityHolder.currentActivity().startActivity(intent)

                        EventTracker.track(Routes.UserSession.getUserId())
                    }

                    (getViewById(ViewIds.ib_m_point_reg_and_login_main_close) as ImageButton).setOnClickListener {
                        (getViewById(ViewIds.ll_m_point_reg_and_login_main) as ConstraintLayout).visibility = View.GONE
                        showHomeTabTips()
                    }
                    // 攔截點擊, 避免穿透到底層
                    (getViewById(ViewIds.ll_m_point_reg_and_login_main) as ConstraintLayout).setOnClickListener { }
                }
            }

            // Starts the chain. A logged-in user with navLabel "active" runs the advert gate,
            // "task_check" runs the check-in step, and any other label runs nothing. A logged-out
            // user always runs the advert gate. These calls must stay after all four assignments,
            // because the lambdas reach one another through the lateinit getters.
            if(ActivityGate.isLoggedIn()) {
                if (navLabel == "active") { loginFlowAction() }
                if (navLabel=="task_check") { onFifthTabClick() }
            } else {
                loginFlowAction()
            }

            (getViewById(ViewIds.ll_m_point_check_day_main) as ConstraintLayout).setOnClickListener { }
        } catch (exception: Exception) { DebugLog.logDebug("$exception") }
    }



    /**
     * For each of the four tips that is VISIBLE at the moment of the call, waits 3 seconds and
     * then fades it out over 500 ms. A tip that becomes visible later, after its posted layout, is
     * not faded by this call.
     */
    fun showHomeTabTips(){
        if ((`_$_findCachedViewById`(ResourceIds.ViewIds.ll_venue_home_tab_tips) as FrameLayout).visibility == View.VISIBLE) {
            //3秒後自動隱藏
            Handler().postDelayed({
                TrackerUtil.fadeOut(`_$_findCachedViewById`(ResourceIds.ViewIds.ll_venue_home_tab_tips) as FrameLayout, 500)
            }, 3000)
        }

        if ((`_$_findCachedViewById`(ResourceIds.ViewIds.ll_raiders_home_tab_tips) as FrameLayout).visibility == View.VISIBLE) {
            //3秒後自動隱藏
            Handler().postDelayed({
                TrackerUtil.fadeOut(`_$_findCachedViewById`(ResourceIds.ViewIds.ll_raiders_home_tab_tips) as FrameLayout, 500)
            }, 3000)
        }

        if ((`_$_findCachedViewById`(ResourceIds.ViewIds.ll_msg_list_home_tab_tips) as FrameLayout).visibility == View.VISIBLE) {
            //3秒後自動隱藏
            Handler().postDelayed({
                TrackerUtil.fadeOut(`_$_findCachedViewById`(ResourceIds.ViewIds.ll_msg_list_home_tab_tips) as FrameLayout, 500)
            }, 3000)
        }

        if ((`_$_findCachedViewById`(ResourceIds.ViewIds.ll_my_self_home_tab_tips) as FrameLayout).visibility == View.VISIBLE) {
            //3秒後自動隱藏
            Handler().postDelayed({
                TrackerUtil.fadeOut(`_$_findCachedViewById`(ResourceIds.ViewIds.ll_my_self_home_tab_tips) as FrameLayout, 500)
            }, 3000)
        }

    }

    fun setupActiveBanner(item: Bundle) {

        // widthPixels must be an integer string. The banner is that width less dpToPx(50F).
        val lp = PreferenceStore.loadSetting("setting", "widthPixels").toInt() //螢幕寬度

        val view_width = lp.toInt() - DensityTools.helper.dpToPx(50F).toInt()
        // Height keeps a 1288 to 1240 ratio, multiplying before dividing: a 930 px width gives 930
        // × 1288 / 1240 = 966.
        val view_height = view_width * 1288 / 1240

        val usernameLayoutParams = ConstraintLayout.LayoutParams(view_width, view_height)
        usernameLayoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
        usernameLayoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
        usernameLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        usernameLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        usernameLayoutParams.verticalBias = 0.5F
        usernameLayoutParams.bottomMargin = DensityTools.helper.dpToPx(80F).toInt()

        (`_$_findCachedViewById`(ResourceIds.ViewIds.ib_active_main_link) as ImageButton).layoutParams = usernameLayoutParams
        (`_$_findCachedViewById`(ResourceIds.ViewIds.ib_active_main_link) as ImageButton).setBackgroundResource(R.color.transparent)

        // The banner container becomes visible only when pic_link has loaded; a failed load leaves
        // it hidden.
        Glide.with(ActivityHolder.currentActivity().applicationContext)
            .load(item.getString("pic_link"))
            .override(view_width, view_height)
            .placeholder(R.drawable.loading_pic)
            .fitCenter()
            .listener(object : RequestListener<String, GlideDrawable> {
                override fun onException(e: Exception?, model: String?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean {
                    return false
                }

                override fun onResourceReady(resource: GlideDrawable?, model: String?, target: Target<GlideDrawable>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
                    (`_$_findCachedViewById`(ResourceIds.ViewIds.ll_active_main) as ConstraintLayout).visibility = View.VISIBLE
                    return false
                }
            })
            .into(`_$_findCachedViewById`(ResourceIds.ViewIds.ib_active_main_link) as ImageButton)

        (`_$_findCachedViewById`(ResourceIds.ViewIds.ib_active_main_link) as ImageButton).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                // Logged out, the bundle is parked in ActivityHolder and the login screen opens,
                // and onResume finishes the action after login. Logged in, the active message is
                // sent first, and only its callback hides the banner and opens the message detail.
                if (!ActivityGate.isLoggedIn()) {
                    //沒登入
                    ActivityHolder.activePending = true
                    ActivityHolder.activeBundle = item
                    val intent = Intent(ActivityHolder.currentActivity().applicationContext, ViewLoginAndRegActivity::class.java)
                    val bundle = Bundle()
                    bundle.putBoolean("is_use_fun_login", true)
                    intent.putExtras(bundle)
                    ActivityHolder.currentActivity().startActivity(intent)
                    EventTracker.track(Routes.UserSession.currentPage())
                } else {
                    ServerApi.setActiveMessage(item.getString("active_key")!!) {
                        //關閉活動
                        (`_$_findCachedViewById`(ResourceIds.ViewIds.ll_active_main) as ConstraintLayout).visibility = View.GONE

                        // The third argument is true when type starts with "2". target_id and
                        // target_name must be present, or the double-bang throws.
                        Navigator.openMsgDetail(item.getString("target_id")!!, item.getString("target_name")!!, item.getString("type").startsWith("2"))
                    }
                }
            }
        })

        (`_$_findCachedViewById`(ResourceIds.ViewIds.ib_active_main_close) as ImageButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                (`_$_findCachedViewById`(ResourceIds.ViewIds.ll_active_main) as ConstraintLayout).visibility = View.GONE
            }
        })

        // 攔截背景點擊
        (`_$_findCachedViewById`(ResourceIds.ViewIds.ll_active_main) as ConstraintLayout).setOnClickListener { }
    }


    /**
     * A per-activity lookup cache keyed by view id, created on first use. Entries are never
     * cleared.
     */
    private var viewCache: HashMap<Int, View?>? = null
    @JvmName("findCachedViewByIdFn")
    fun `_$_findCachedViewById`(i: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A cached null reads back the same as a miss, so an id that findViewById cannot find is
        // searched again on every call.
        var view = viewCache!!.get(Integer.valueOf(i))
        if (view != null) {
            return view
        }
        view = findViewById(i)
        viewCache!!.put(Integer.valueOf(i), view)
        return view
    }

    /**
     * Showing or hiding the add button also closes the add-post menu.
     */
    fun showPostSubjectAddButton() {
        (`_$_findCachedViewById`(ResourceIds.ViewIds.ib_post_subject_add) as ImageButton).visibility = View.VISIBLE
        (`_$_findCachedViewById`(ResourceIds.ViewIds.cl_add_post_subject_new_main) as ConstraintLayout).visibility = View.GONE
    }

    fun hidePostSubjectAddButton() {
        (`_$_findCachedViewById`(ResourceIds.ViewIds.ib_post_subject_add) as ImageButton).visibility = View.GONE
        (`_$_findCachedViewById`(ResourceIds.ViewIds.cl_add_post_subject_new_main) as ConstraintLayout).visibility = View.GONE
    }

    fun hideAddPostSubjectMenu() {
        (`_$_findCachedViewById`(ResourceIds.ViewIds.cl_add_post_subject_new_main) as ConstraintLayout).visibility = View.GONE
    }

    fun openAddPostSubject(use_type: String) {
        // Logged-out users are sent to the login screen and use_type is not passed on. Both
        // intents here are started from PublicFragment's host activity, which need not be this
        // one.
        if (!ActivityGate.isLoggedIn()) {
            //沒登入
            val intent = Intent(PublicFragment.getHostActivity().applicationContext, ViewLoginAndRegActivity::class.java)
            val bundle = Bundle()
            bundle.putBoolean("is_use_fun_login", true)
            intent.putExtras(bundle)
            PublicFragment.getHostActivity().startActivity(intent)
            EventTracker.track(Routes.UserSession.currentPage())
        } else {

            var canOpen = false
            // Role "1" may always post. Other roles need their m_id_encode to appear among the
            // values of setting/inc's can_add_post_list.
            if ("1" == PreferenceStore.loadSetting("login_data", "role")) {
                canOpen = true
            } else {
                val jsonInc = JSONObject(PreferenceStore.loadSetting("setting", "inc"))
                // A missing can_add_post_list becomes "", and JSONObject("") throws JSONException,
                // which this method does not catch.
                val canAddSubjectJson = JSONObject(jsonInc.optString("can_add_post_list"))
                // Only the values are compared with the stored id, and the first match is enough.
                for (intKey in canAddSubjectJson.keys()) {
                    if (canAddSubjectJson.optString(intKey).equals(PreferenceStore.loadSetting("login_data", "m_id_encode"))) {
                        canOpen = true
                        break
                    }
                }
            }

            // Allowed users get ViewAddPostSubjectActivity with use_type; anyone else gets a toast
            // and no screen.
            if (canOpen) {
                val intent = Intent(PublicFragment.getHostActivity().applicationContext, ViewAddPostSubjectActivity::class.java)
                val bundle = Bundle()
                bundle.putString("use_type", use_type)
                intent.putExtras(bundle)
                PublicFragment.getHostActivity().startActivity(intent)
                EventTracker.track(Routes.UserSession.currentPage())
            } else {
                ToastTools.helper.showToast("開僅供新人使用！")
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        DebugLog.logDebugTagged("onActivityResult::$this")
        super.onActivityResult(requestCode, resultCode, data)
    }


    // The tab fragments, made on first use and kept while the activity lives
    private val fm get() = supportFragmentManager
    /**
     * Each lazy creates its fragment on first access, and the same instance is reused for the rest
     * of the activity's life. That is why isAdded tells the tab listeners whether to add the
     * fragment or just show it.
     */
    private val businessHomeFragment by lazy { ViewBusinessHomeListFragment() }
    private val raidersFragment by lazy { ViewRaidersListFragment() }
    private val bt2004HomeFragment by lazy { ViewBt2004HomeFragment() }
    private val themePavilionFragment by lazy { ViewThemePavilionHomeListFragment() }
    private val msgListFragment by lazy { ViewMsgListFragment() }
    private val myselfFragment by lazy { ViewMyselfFragment() }
    private val myselfHomeFragment by lazy { ViewMyselfHomeFragment() }
    private val offerListFragment by lazy { ViewOfferListFragment() }

    /**
     * JvmName keeps this getter's JVM name apart from the getter generated for the private
     * delegated property of the same name, which would otherwise have the same signature.
     */
    @JvmName("getBusinessHomeFragmentFn")
    fun getBusinessHomeFragment(): ViewBusinessHomeListFragment = businessHomeFragment
    @JvmName("getRaidersFragmentFn")
    fun getRaidersFragment(): ViewRaidersListFragment = raidersFragment
    @JvmName("getBt2004HomeFragmentFn")
    fun getBt2004HomeFragment(): ViewBt2004HomeFragment = bt2004HomeFragment
    @JvmName("getThemePavilionFragmentFn")
    fun getThemePavilionFragment(): ViewThemePavilionHomeListFragment = themePavilionFragment
    @JvmName("getMsgListFragmentFn")
    fun getMsgListFragment(): ViewMsgListFragment = msgListFragment
    @JvmName("getMyselfFragmentFn")
    fun getMyselfFragment(): ViewMyselfFragment = myselfFragment
    @JvmName("getMyselfHomeFragmentFn")
    fun getMyselfHomeFragment(): ViewMyselfHomeFragment = myselfHomeFragment
    @JvmName("getOfferListFragmentFn")
    fun getOfferListFragment(): ViewOfferListFragment = offerListFragment

    // The third tab's icons from setting/inc tab_info (read in onCreate)
    fun getDefaultPicLink(): String = currentTag
    /**
     * Both values are written in onCreate and, for roles other than "2", again on each onResume.
     */
    fun getSelectedPicLink(): String = homeImageUrl

    // A tab's tip stays hidden once its tab has been opened
    private var venueTabSelected = false
    private var raidersTabSelected = false
    /**
     * Set true by the third-tab and raiders tab listeners. The flags live only in this instance,
     * so a new instance starts with both false.
     */
    fun setVenueTabSelected(selected: Boolean) { venueTabSelected = selected }
    fun setRaidersTabSelected(selected: Boolean) { raidersTabSelected = selected }
    fun isVenueTipHidden() = venueTabSelected
    fun isRaidersTipHidden() = raidersTabSelected
    /**
     * The message-list and my-self tips have no such flag and always report not hidden.
     */
    fun isMsgListTipHidden() = false
    fun isMySelfTipHidden() = false

    /** Text shared from another app: a new post, through the login screen when logged out. */
    fun checkLogin() {
        // hasSharedText is cleared first. A later resume with the same intent sets it again only
        // if the intent still has ACTION_SEND.
        if (hasSharedText) {
            hasSharedText = false
            // Logged out, the share waits until the login screen returns here logged in
            if (ActivityGate.isLoggedIn()) intent.action = null
            // openAddPostSubject sends a logged-out user to the login screen and checks a
            // logged-in one against the posting rules.
            openAddPostSubject("text")
        }
    }

    /**
     * A push opened while the app was not running comes here through the splash as push_data:
     * opens the screen its push_type names, with the push's extras. The tab pushes (topic_list,
     * marrybar_list, venue_home) carry nav_tab, which onCreate opens.
     */
    fun handlePushData(bundle: Bundle) {
        // push_type picks the screen. Message types open the detail directly and need no class,
        // and an unknown or missing type opens nothing. target_id and name default to "", and
        // is2020 to false, when absent.
        val screen: Class<*>? = when (bundle.getString("push_type")) {
            "msg_detail", "new_ask", "new_msg" -> {
                Navigator.openMsgDetail(bundle.getString("target_id", ""), bundle.getString("name", ""), bundle.getBoolean("is2020"))
                null
            }
            "active", "app_review", "topic_detail", "system_notice" -> ViewUrlOpenActivity::class.java
            "todolist_list" -> ViewTodolistListActivity::class.java
            "budget_add", "budget_detail" -> ViewBudgetAddActivity::class.java
            "my_task_store-index" -> ViewMyTaskStoreActivity::class.java
            "my_task-index" -> ViewMyTaskCenterActivity::class.java
            "theme_pavilion" -> ViewThemePavilionActivity::class.java
            "mymatchmaking_list" -> ViewMyMatchmakingListActivity::class.java
            "invitation-type_list", "invitation-set_type_list" -> ViewMyInvitationTypeActivity::class.java
            "like_topic", "like_works_pic", "like_studio" -> ViewLikeHomeListActivity::class.java
            "marrybar_detail" -> ViewPostSubjectDetailActivity::class.java
            "business_service_list", "business_works_list", "business_studio_list" -> ViewBusinessAllListActivity::class.java
            "studio_service" -> ViewStudioServiceActivity::class.java
            "studio_works" -> ViewStudioWorksActivity::class.java
            "studio_works_pic" -> ViewBusinessWorksListItemActivity::class.java
            "studio_home" -> ViewStudioHomeActivity::class.java
            "studio_recommend" -> ViewBusinessStudioListActivity::class.java
            "reservation_detail" -> ViewReservationDetailActivity::class.java
            else -> null
        }
        if (screen != null) {
            // The whole push bundle is copied into the started screen's extras.
            startActivity(Intent(this, screen).putExtras(bundle))
        }
    }

    /**
     * The tab page shown now, by its layout: the home page registers its own on each resume, which
     * counts only while it is the page shown (another tab may be in front).
     */
    fun applyLayout(layoutId: Int) {
        // isHidden is false until a transaction hides the fragment, so the layout id is also
        // recorded while the business home has never been hidden.
        if (!getBusinessHomeFragment().isHidden) ActivityAppCompat.setCurrentFragmentLayoutId(layoutId)
    }

    /** The click-tracking key of a page, from the table that inc-get_page_cltk stored. */
    fun getPageCltk(page: String): String {
        val pages = PreferenceStore.loadSetting("setting", "inc_page_cltk")
        // An empty setting gives "", and so does a page missing from the table. A non-empty
        // setting must be valid JSON, or the constructor throws.
        return if (pages == "") "" else JSONObject(pages).optString(page)
    }

    /** The first tab, as if tapped. */
    fun openHomeTab() {
        // performClick runs the listener only after setupBottomNavigation has installed it. It
        // targets il_nav_main_0 whatever the role.
        getViewById(R.id.il_nav_main_0).findViewById<LinearLayout>(R.id.ll_nav_1).performClick()
    }

    /** The venue (or theme pavilion) tab, as if tapped: the "more" of business type 2004. */
    fun showBusinessTab() {
        getViewById(R.id.il_nav_main_0).findViewById<LinearLayout>(R.id.ll_nav_bt2004_home).performClick()
    }

    fun openWorksTab() = showBusinessTab()

    /**
     * Opens the tab of a bottom navigation item id (nav_tab), as if its bar item were tapped; an
     * id of the other role's bar, or none, opens the first tab of the role's bar. The bar's first
     * page is put in first, so that the tab shown has one in front to take over from.
     */
    fun openTab(menuItemId: Int) {
        // The role is read from the stored setting, as onResume does, so the bar picked here
        // matches the one onResume shows.
        val role2 = PreferenceStore.loadSetting("login_data", "role") == "2"
        val bar = getViewById(if (role2) R.id.il_nav_main_2 else R.id.il_nav_main_0)
        val first: Fragment = if (role2) getMsgListFragment() else getBusinessHomeFragment()
        // commitNow adds the first page synchronously, tagged with its class's simple name, so
        // isAdded is already true when the simulated tap below runs its listener.
        if (!first.isAdded) fm.beginTransaction().add(R.id.simple_fragment, first, first.javaClass.simpleName).commitNow()
        // The first items' ids, navigation_business_home and navigation_msg_role2, are not listed.
        // Like 0 or any unknown id, they reach the fallback, which clicks that same first item.
        val item = when (menuItemId) {
            R.id.navigation_raiders -> R.id.ll_nav_raiders
            R.id.navigation_bt2004_home -> R.id.ll_nav_bt2004_home
            R.id.navigation_msg -> R.id.ll_nav_4
            R.id.navigation_me -> R.id.ll_nav_5
            R.id.navigation_me_studio_role2 -> R.id.ll_nav_role2_2
            R.id.navigation_offer_info_role2 -> R.id.ll_nav_role2_3
            R.id.navigation_me_role2 -> R.id.ll_nav_role2_4
            else -> 0
        }
        // An id from the other role's bar is looked up inside this role's bar. When findViewById
        // returns null there, the role's first item is clicked instead.
        val tab = if (item != 0) bar.findViewById<LinearLayout>(item) else null
        (tab ?: bar.findViewById<LinearLayout>(if (role2) R.id.ll_nav_role2_1 else R.id.ll_nav_1)).performClick()
    }
}
