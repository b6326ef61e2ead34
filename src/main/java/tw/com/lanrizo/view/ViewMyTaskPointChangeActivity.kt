/*
 * Shows the points exchange screen with three tabs (usable, used, expired), each backed by a page
 * of a pager adapter. onCreate builds the presenter and settles the extras, taken from the intent
 * or replaced by a deep link, before passing them to presenter.onCreate. It then styles the status
 * bar, reads notice settings from preferences and wires the tabs to the pager. refreshView
 * attaches the click handlers for back, task center and notice, and setPointInfo fills in the
 * point totals. The back key and the back button both leave through goBack.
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
import tw.com.lanrizo.adapter.TaskPointChangePagerAdapter
import tw.com.lanrizo.config.UserSession
import tw.com.lanrizo.model.ExchangeStatus
import tw.com.lanrizo.model.Record2
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.presenter.MyTaskPointChangePresenter
import tw.com.lanrizo.scrollview.INAToRightViewPagerV2
import tw.com.lanrizo.util.ActivityGate
import tw.com.lanrizo.util.ApiTools
import tw.com.lanrizo.util.Navigator as Launcher
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.EventTracker

class ViewMyTaskPointChangeActivity : ActivityAppCompat(), ViewMyTaskPointChange {

     /**
      * Read by applyLayout, which runs from init during construction and again on every onResume.
      */
     private var layoutResId = R.layout.act_my_task_point_change

     init {
         applyLayout()
     }

     var extras = Bundle()
     lateinit var detailAdapterNew: TaskPointChangePagerAdapter
     lateinit var presenter: MainTabPresenter
     /**
      * Starts false so the first tab selection jumps to its page without animation; onTabSelected
      * sets it true, so every later selection scrolls smoothly.
      */
     var smoothScroll = false
     /**
      * Filled in onCreate from stored settings; the notice click handler in refreshView reads
      * link, title and notice_id from it.
      */
     var noticeInfo = JSONObject()
         private set
     private var initialStatus = "exchange_items_status_1"
     /**
      * The three status holders get their status strings in onCreate and go to the adapter in tab
      * order, so tab index i matches pager page i.
      */
     private val usableItems = ExchangeStatus()
     private val usedItems = ExchangeStatus()
     private val expiredItems = ExchangeStatus()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter exists before the extras are settled, but its onCreate is deferred to
        // applyExtrasAndContinue.
        presenter = MyTaskPointChangePresenter(this@ViewMyTaskPointChangeActivity)
        if (intent.extras != null) {
            extras = intent.extras!!
        }
        // Runs once on either path; with a deep link it runs inside the handleDeepLink callback,
        // so its timing depends on when that callback fires.
        val applyExtrasAndContinue: () -> Unit = {
            presenter.onCreate(extras)
            window.addFlags(0x1000000)
        }
        if (intent.data != null) {
            Launcher.handleDeepLink(intent.data!!) { newExtras ->
                if (!newExtras.isEmpty()) {
                    extras = newExtras
                }
                applyExtrasAndContinue()
            }
        } else {
            applyExtrasAndContinue()
        }
        findViewById<View>(ViewIds.il_loading).visibility = View.VISIBLE

        // Clears the translucent status flag, lays content out behind the status bar and paints
        // the bar with the task center color; no block is passed for the other case.
        ActivityGate.runOnApi21OrElse({
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = ActivityAppCompat.currentActivity().resources.getColor(R.color.my_task_center_status_bar)
        })
        snackbar_view = findViewById<CoordinatorLayout>(ViewIds.container_push_show)
        usableItems.status = "exchange_items_status_1"
        usedItems.status = "exchange_items_status_2"
        expiredItems.status = "exchange_items_status_3"
        // Each of the three levels is a JSON string: "page_notice_info", then key "3" inside it.
        // A missing level reads as an empty object; other parse failures still throw from the
        // JSONObject constructor and onCreate fails.
        val settingInfo =
            JSONObject(PreferenceStore.loadSetting("setting", "inc").ifEmpty { "{}" }).optString("page_notice_info")
        val myTaskPointNotice = JSONObject(settingInfo.ifEmpty { "{}" })
        noticeInfo = JSONObject(myTaskPointNotice.optString("3").ifEmpty { "{}" })
        // optInt yields 0 when "show" is missing or not numeric, so the notice button is hidden;
        // INVISIBLE keeps its space in the layout.
        if (noticeInfo.optInt("show") == 0) {
            findViewById<LinearLayout>(ViewIds.ll_my_task_point_change_to_notice).visibility = View.INVISIBLE
        } else {
            findViewById<LinearLayout>(ViewIds.ll_my_task_point_change_to_notice).visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.tv_my_task_point_change_to_notice_bt_title).text =
                noticeInfo.optString("btn_title")
        }
        setupTabs()


    }

    /**
     * The tabs must be added in the same order as titles, because the pager listener and
     * onTabSelected both map by index.
     */
    private fun setupTabs() {
        findViewById<TabLayout>(ViewIds.tb_my_task_point_change_head)?.addTab(
            findViewById<TabLayout>(ViewIds.tb_my_task_point_change_head)?.newTab()?.setText("可使用")!!
        )
        findViewById<TabLayout>(ViewIds.tb_my_task_point_change_head)?.addTab(
            findViewById<TabLayout>(ViewIds.tb_my_task_point_change_head)?.newTab()?.setText("已使用")!!
        )
        findViewById<TabLayout>(ViewIds.tb_my_task_point_change_head)?.addTab(
            findViewById<TabLayout>(ViewIds.tb_my_task_point_change_head)?.newTab()?.setText("已過期")!!
        )
        val titles = arrayListOf<Record2>()
        titles.add(usableItems)
        titles.add(usedItems)
        titles.add(expiredItems)
        detailAdapterNew = TaskPointChangePagerAdapter(ActivityAppCompat.currentActivity())

        detailAdapterNew.addItemViews(titles)

        // Swiping the pager selects the matching tab, and the tab listener below moves the pager
        // in turn.
        val listener: TabLayout.TabLayoutOnPageChangeListener =
            TabLayout.TabLayoutOnPageChangeListener(findViewById<TabLayout>(ViewIds.tb_my_task_point_change_head))

        findViewById<INAToRightViewPagerV2>(ViewIds.vp_task_point_change_list).addOnPageChangeListener(
            listener
        )



        findViewById<INAToRightViewPagerV2>(ViewIds.vp_task_point_change_list).adapter = detailAdapterNew

        findViewById<TabLayout>(ViewIds.tb_my_task_point_change_head)!!.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabUnselected(p0: TabLayout.Tab?) {
            }

            override fun onTabReselected(p0: TabLayout.Tab?) {
            }


            // For example, picking the third tab moves the pager to page 2 (expired) and tells the
            // adapter position 2.
            override fun onTabSelected(p0: TabLayout.Tab?) {

                val tab = findViewById<TabLayout>(ViewIds.tb_my_task_point_change_head).getTabAt(p0!!.position)
                findViewById<INAToRightViewPagerV2>(ViewIds.vp_task_point_change_list).setCurrentItem(
                    p0.position, smoothScroll
                )
                smoothScroll = true
                detailAdapterNew.setPosition(p0.position)

                // Selecting a tab that is already selected makes TabLayout call onTabReselected,
                // which is empty, so this does not loop.
                tab!!.select()

            }

        })

        // The adapter is given position 0 at once, but the tab selection is posted so it runs
        // after the TabLayout has been laid out.
        val position = 0
        detailAdapterNew.setPosition(position)
        findViewById<TabLayout>(ViewIds.tb_my_task_point_change_head).post(Runnable {
            findViewById<TabLayout>(ViewIds.tb_my_task_point_change_head).getTabAt(position)!!.select()
        })
        findViewById<INAToRightViewPagerV2>(ViewIds.vp_task_point_change_list).visibility = View.VISIBLE
        // The loading layout is hidden only after the pager has its adapter and is visible.
        findViewById<LinearLayout>(ViewIds.ll_loading).visibility = View.GONE

    }

    override fun applyLayout() {
        ActivityAppCompat.setActivityWithLayout(this, layoutResId)
    }

    /**
     * The presenter is stopped and then destroyed before the activity itself is torn down.
     */
    override fun onDestroy() {
        presenter.onStop()
        presenter.onDestroy()
        super.onDestroy()
    }

    /**
     * The layout is applied again before super.onResume on every resume.
     */
    override fun onResume() {
        applyLayout()
        super.onResume()
    }

    override fun refreshView() {
        findViewById<LinearLayout>(ViewIds.ll_my_task_point_change_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                goBack()

            }

        })

        // The task center button shares the single CenterNavigationListener object.
        findViewById<LinearLayout>(ViewIds.ll_my_task_point_change_center_main).setOnClickListener(
            CenterNavigationListener
        )

        findViewById<LinearLayout>(ViewIds.ll_my_task_point_change_to_notice).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Missing notice fields reach ViewUrlOpenActivity as empty strings through
                // optString, and notice_id is sent as target_id.
                val intent = Intent(ApiTools.activity.applicationContext, ViewUrlOpenActivity::class.java)
                var bundle = Bundle()
                bundle.putString("link", noticeInfo.optString("link"))
                bundle.putString("title", noticeInfo.optString("title"))
                bundle.putString("target_id", noticeInfo.optString("notice_id"))
                bundle.putString("type", "notice_link")
                intent.putExtras(bundle)
                ApiTools.activity.startActivity(intent)
                EventTracker.track(UserSession.currentPage())
            }

        })

    }

    /**
     * Back is consumed here so that it always goes through goBack instead of the default finish.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The point value is always written; the maturity line changes only when maturityCount > 0, so
     * for 0 any earlier text stays. For count 30 and date X it reads "30 M幣 X 將到期".
     */
    fun setPointInfo(pointValue: Int, maturityCount: Int, maturity_ymd: String) {
        findViewById<TextView>(ViewIds.iv_my_task_point_change_point_value).text = pointValue.toString()
        if (maturityCount > 0) {
            findViewById<TextView>(ViewIds.tv_my_task_point_change_maturity_title).text =
                maturityCount.toString() + " M幣 " + maturity_ymd + " 將到期"
        }
    }

    /**
     * Closes this screen with a transition toward the route given by UserSession.mainRoute().
     */
    fun goBack() {
        closeWithTransition(UserSession.mainRoute())

    }

}
