/*
 * Shows a user's point history as two swipeable pages, earned records and used records, under a
 * tab strip kept in step with the pager. onCreate creates the presenter and loads it with the
 * intent extras, or with a deep-link bundle when the intent carries data. It then builds the
 * pages, reads an optional notice banner from stored settings, and selects the starting tab. The
 * presenter is resumed and destroyed along with the activity, and refreshView attaches the
 * handlers for back, the task-center entry and the notice banner, while point totals arrive
 * through showPointValue.
 */
package tw.com.lanrizo.view

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.tabs.TabLayout
import org.json.JSONObject
import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds.ViewIds
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.adapter.TaskPointRecordPagerAdapter
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.model.PointExchangeStatus
import tw.com.lanrizo.model.Record2
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.presenter.TaskPointRecordPresenter
import tw.com.lanrizo.scrollview.INAToRightViewPagerV2
import tw.com.lanrizo.util.ActivityGate
import tw.com.lanrizo.util.ApiTools
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.EventTracker

class ViewMyTaskPointRecordActivity : ActivityAppCompat(), ViewToastCallback, ViewMyTaskPointRecord {

    lateinit var presenter: MainTabPresenter
    lateinit var detailAdapterNew: TaskPointRecordPagerAdapter
        private set
    /**
     * Starts false so the first tab-driven page change jumps without animation; onTabSelected sets
     * it true, so every later switch animates.
     */
    var smoothScroll: Boolean = false
    private var layoutRes: Int = R.layout.act_my_task_point_record
    /**
     * Runs during construction, before onCreate; layoutRes is declared above this block, so it
     * already holds the layout here, whereas a declaration placed below would still read 0.
     */
    init {
        applyLayout()
    }
    var extras = Bundle()
    var noticeInfo = JSONObject()
        private set
    /**
     * Only "point" opens on the first tab; any other value makes onCreate start on the second.
     */
    private var initialTab = "point"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.presenter = TaskPointRecordPresenter(this as BaseView)
        if (intent.extras != null)
            extras = intent.extras!!
        /************ Router start ***********************/
        if (intent.data != null) {
            // The presenter is loaded inside the callback, so with a deep link loading waits for
            // the link to be handled; a non-empty bundle from the link replaces the intent extras,
            // an empty one keeps them.
            Navigator.handleDeepLink(intent.data!!) { bundle ->
                run {
                    if (!bundle.isEmpty) {
                        extras = bundle
                    }
                    presenter.load(extras)
                    window.addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED) // 開啟硬體加速
                }
            }
        } else {
            presenter.load(extras)
            window.addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED) // 開啟硬體加速
        }
        /************ Router end  *************************/

        val llLoading = findViewById<View>(ViewIds.il_loading)
        llLoading.setVisibility(View.VISIBLE)

        ActivityGate.runOnApi21OrElse({
            //清除透明状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            //全屏布局
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            //允许window绘制系统状态栏背景
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            //设置状态栏背景颜色
            window.statusBarColor = ActivityAppCompat.currentActivity().resources.getColor(R.color.my_task_center_status_bar)
        })

        snackbar_view = findViewById<CoordinatorLayout>(ViewIds.container_push_show)
        pointRecords.setCategory("point")
        usageRecords.setCategory("point_use")
        // The banner config is nested JSON text: the "inc" setting holds page_notice_info as a
        // string, whose key "2" holds this page's notice object; a missing key at either level
        // falls back to an empty object.
        val settings = JSONObject(PreferenceStore.loadSetting("setting","inc"))
        val pageNoticeInfo = JSONObject(settings.optString("page_notice_info", "{}"))
        noticeInfo = JSONObject(pageNoticeInfo.optString("2", "{}"))
        // optInt returns 0 when "show" is absent, so a missing flag hides the banner too;
        // INVISIBLE keeps its space in the layout.
        if (noticeInfo.optInt("show") == 0) {
            findViewById<LinearLayout>(ViewIds.ll_my_task_point_record_to_notice).setVisibility(View.INVISIBLE)

        } else {
            findViewById<LinearLayout>(ViewIds.ll_my_task_point_record_to_notice).setVisibility(View.VISIBLE)
            findViewById<TextView>(ViewIds.tv_my_task_point_record_to_notice_bt_title).setText( noticeInfo.optString("btn_title"))
        }
        var tabPos = 0;
        if (initialTab != "point") {
            tabPos = 1
        }
        findViewById<TabLayout>(ViewIds.tb_my_task_point_record_head)?.addTab(findViewById<TabLayout>(ViewIds.tb_my_task_point_record_head)?.newTab()?.setText("獲得紀錄")!!)
        findViewById<TabLayout>(ViewIds.tb_my_task_point_record_head)?.addTab(findViewById<TabLayout>(ViewIds.tb_my_task_point_record_head)?.newTab()?.setText("使用紀錄")!!)
        // Page order must match the tab order above: index 0 is the point category, index 1 is
        // point_use.
        val pages: ArrayList<Record2> = ArrayList()
        pages.add(pointRecords)
        pages.add(usageRecords)
        detailAdapterNew = TaskPointRecordPagerAdapter(ActivityAppCompat.currentActivity())
        detailAdapterNew.inflatePages(pages)

        // Forwards pager swipes to the tab strip so the highlighted tab follows the visible page;
        // the tab listener below drives the other direction.
        var radioGroupOnPageChangeListener = TabLayout.TabLayoutOnPageChangeListener(findViewById<TabLayout>(ViewIds.tb_my_task_point_record_head))
        findViewById<INAToRightViewPagerV2>(ViewIds.vp_task_point_record_list).addOnPageChangeListener(radioGroupOnPageChangeListener)

        findViewById<INAToRightViewPagerV2>(ViewIds.vp_task_point_record_list).adapter = detailAdapterNew
        findViewById<TabLayout>(ViewIds.tb_my_task_point_record_head)!!.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val posTab =findViewById<TabLayout>(ViewIds.tb_my_task_point_record_head).getTabAt(tab!!.position)
                // The first call passes smoothScroll as false, so the pager jumps; the flag is set
                // true only after this call.
                findViewById<INAToRightViewPagerV2>(ViewIds.vp_task_point_record_list).setCurrentItem(tab.position, smoothScroll)
                smoothScroll = true
                detailAdapterNew.setPosition(tab.position)
                posTab!!.select()
            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })
        // The adapter gets the starting position right away, because the tab selection below only
        // runs later from the view's message queue.
        detailAdapterNew.setPosition(tabPos)
        // Posting defers the selection until the tab strip is attached and laid out; if it changes
        // the selected tab, onTabSelected moves the pager without animation.
        findViewById<TabLayout>(ViewIds.tb_my_task_point_record_head).post {
            val tab = findViewById<TabLayout>(ViewIds.tb_my_task_point_record_head).getTabAt(tabPos)
            tab!!.select()
        }
        // The pager is shown and the loading view hidden at the end of onCreate, without waiting
        // for any presenter callback.
        findViewById<INAToRightViewPagerV2>(ViewIds.vp_task_point_record_list).setVisibility(View.VISIBLE)
        findViewById<LinearLayout>(ViewIds.ll_loading).setVisibility(View.GONE)
    }

    override fun applyLayout() {
        ActivityAppCompat.setActivityWithLayout(this, layoutRes)
    }

    override fun onDestroy() {
        presenter.destroy()
        super.onDestroy()
    }

    override fun onResume() {
        // Re-applies the layout on every resume, before the presenter is resumed.
        applyLayout()
        presenter.resume()

        super.onResume()
    }
    /**
     * Each handler looks up the current activity at click time rather than holding a reference
     * from when it was attached.
     */
    override fun refreshView() {
        findViewById<LinearLayout>(ViewIds.ll_my_task_point_record_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                navigateBack()
            }
        })
        findViewById<LinearLayout>(ViewIds.ll_my_task_point_record_center_main).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The event is logged with an empty bundle, and the task center is then opened
                // with empty extras.
                var bundleInfo = Bundle()
                ServerApi.logEventWithBundle("my_task_record", "task_center", bundleInfo) { }
                var intent = Intent(ActivityAppCompat.currentActivity().applicationContext, ViewMyTaskCenterActivity::class.java)
                var bundle = Bundle()

                intent.putExtras(bundle)
                ActivityAppCompat.currentActivity().startActivity(intent)
                EventTracker.track(Routes.openAction())
            }})
        findViewById<LinearLayout>(ViewIds.ll_my_task_point_record_to_notice).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                var intent = Intent(ApiTools.activity.applicationContext, ViewUrlOpenActivity::class.java)
                var bundle = Bundle()
                // The notice page receives the banner's link, title and notice_id, tagged with
                // type notice_link; a field missing from noticeInfo is passed as optString's
                // default.
                bundle.putString("link",noticeInfo.optString("link"))
                bundle.putString("title",noticeInfo.optString("title"))
                bundle.putString("target_id",noticeInfo.optString("notice_id"))
                bundle.putString("type","notice_link")
                intent.putExtras(bundle)
                ApiTools.activity.startActivity(intent)
                EventTracker.track(Routes.openAction())
            }
        })
    }
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is consumed here and routed through navigateBack, so the superclass back handling
        // never runs for this key.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            navigateBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
    private var pointRecords:  PointExchangeStatus = PointExchangeStatus()
    private var usageRecords:  PointExchangeStatus = PointExchangeStatus()

    /**
     * The point total is always written; the expiry line is set only when maturityPromotionPoint
     * is positive, so with 0 the view keeps its previous text, and with 30 it reads "30 M幣", then
     * maturity_ymd, then "將到期".
     */
    fun showPointValue(pointValue: Int, maturityPromotionPoint : Int , maturity_ymd : String) {
        findViewById<TextView>(ViewIds.iv_my_task_point_record_point_value).setText(pointValue.toString())
        if (maturityPromotionPoint > 0 ) {
            findViewById<TextView>(ViewIds.tv_my_task_point_record_maturity_title).setText("${maturityPromotionPoint} M幣 ${maturity_ymd} 將到期")
        }
    }

    /**
     * Closes this page.
     */
    fun navigateBack() {
        closePage(Routes.closeAction())
    }
}
