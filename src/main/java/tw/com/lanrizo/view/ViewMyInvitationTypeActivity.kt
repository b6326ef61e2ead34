/*
 * Shows two tabbed pages of wedding invitations (templates and the user's own), backed by a pager
 * adapter that is fed two TypeConfig records with kinds "type" and "set_type". onCreate takes the
 * launch extras, or a deep link's extras when that bundle is non-empty, to set the opening tab and
 * the guide flag, then initTabs builds the tabs and links tab layout and pager both ways.
 * Selecting tab index 1 calls showReplyGuide, which shows the guide overlay only once per stored
 * preference. onResume reattaches the layout and resets page 1 when a shared preference flag is
 * "1".
 */
package tw.com.lanrizo.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.tabs.TabLayout
import org.json.JSONObject
import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.adapter.InvitationTypePagerAdapter
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.model.Record2
import tw.com.lanrizo.model.TypeConfig
import tw.com.lanrizo.presenter.InvitationTypePresenter
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.scrollview.INAToRightViewPagerV2
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.ToastTools
import tw.com.lanrizo.util.EventTracker

class ViewMyInvitationTypeActivity : ActivityAppCompat(), ViewTabCallback {

    /** presenter **/
    lateinit var presenter: MainTabPresenter
    /**
     * Assigned in initTabs from onCreate; onResume calls resetItem on it, which relies on onCreate
     * having run first.
     */
    lateinit var detailAdapterNew : InvitationTypePagerAdapter
    /** 提醒教學 **/
    var guideFlag = 0
    /**
     * False for the first tab selection, so the pager jumps to its page without animation; set
     * true afterwards so that later tab taps scroll smoothly.
     */
    var tabClickFlag = false
    private var layoutRes = R.layout.act_my_invitation_type
    /** extras **/
    var intentExtras    : Bundle = Bundle()
    /** data **/
    private var params          : JSONObject = JSONObject()
    /** 開啟方式 **/
    var  invitationType = "type"

    //分頁設定
    private var typeListItem        : TypeConfig = TypeConfig()
    /**
     * Second pager page, with kind "set_type"; typeListItem above is the first page, with kind
     * "type".
     */
    private var setTypeListItem        : TypeConfig = TypeConfig()


    /** override superclass **/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        /** 初始化 presenter **/
        presenter  =  InvitationTypePresenter(this)

        /** 宣告 extras 數據 **/
        if (intent.extras != null ){
            // The launch extras are kept so that a deep link yielding an empty bundle falls back
            // to them.
            intentExtras = intent.extras!!
        }

        // Declared as a local function so it can run either at once or from the deep-link callback
        // after intentExtras has been replaced.
        fun loadExtras() {
            val extra = intentExtras
            if( extra.containsKey("flag") ){
                // Any flag value other than "type" makes initTabs open tab index 1.
                invitationType = extra.getString("flag")!!
            }
            //判斷教學
            if( extra.containsKey("is_guide")){
                guideFlag = extra.getInt("is_guide")
            }
            presenter.onCreate(intentExtras)

            /** 硬體加速 **/
            val window: Window = window
            window.addFlags( WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED )

        }

        if (intent.data != null) {
            val uri: Uri= intent.data!!
            // The callback swaps in the deep-link extras only when they are non-empty, then loads
            // whichever bundle is current.
            Navigator.handleDeepLink(uri) { newExtras ->
                if (!newExtras.isEmpty) {
                    intentExtras = newExtras
                }
                loadExtras()
            }
        } else {
            loadExtras()
        }
        /** loading **/
        findViewById<View>(ResourceIds.ViewIds.il_loading).visibility = View.VISIBLE

        /** set global object **/
        snackbar_view = findViewById<CoordinatorLayout>(ResourceIds.ViewIds.container_push_show)
        // The kinds are set before initTabs places both records into the adapter's page list.
        typeListItem.kind = "type"
        setTypeListItem.kind = "set_type"
        initTabs()
    }


    /**
    彈跳教學畫面
     */
    fun showReplyGuide() {
        var replyGuide = PreferenceStore.loadSetting("setting","invitation_type_reply_guide")
        // Example: guideFlag 1 with no stored "1" shows the overlay and saves "1", so it is never
        // shown again; any other case calls showFeedbackTaskList with the same argument the
        // overlay's dismiss click uses.
        if (guideFlag.equals(1) && replyGuide != "1"){
            guideFlag = 0
            PreferenceStore.saveSetting("setting","invitation_type_reply_guide", "1")
            findViewById<FrameLayout>(ResourceIds.ViewIds.fl_my_invitation_type_guide_main).visibility = View.VISIBLE
        } else {
            ToastTools.helper.showFeedbackTaskList(24)
        }
    }

    private fun initTabs() {
        // Tab index 0 is the template list and index 1 is "my invitations", matching the page
        // order of objs.
        if (findViewById<TabLayout>(ResourceIds.ViewIds.tb_my_invitation_type_head) != null) {
            findViewById<TabLayout>(ResourceIds.ViewIds.tb_my_invitation_type_head).addTab(
               findViewById<TabLayout>(ResourceIds.ViewIds.tb_my_invitation_type_head)?.newTab()
                       ?.setText("喜帖模板")!!
            )
        }
        findViewById<TabLayout>(ResourceIds.ViewIds.tb_my_invitation_type_head)?.addTab(
                findViewById<TabLayout>(ResourceIds.ViewIds.tb_my_invitation_type_head)?.newTab()
                        ?.setText("我的喜帖")!!
        )

        var objs: ArrayList<Record2> = ArrayList()
        objs.add( typeListItem )

        objs.add( setTypeListItem )

        detailAdapterNew = InvitationTypePagerAdapter(STATE.getActivity())
        detailAdapterNew.populatePages(objs)
        // Swiping the pager selects the matching tab; the tab listener below moves the pager to
        // the tapped tab.
        findViewById<INAToRightViewPagerV2>(ResourceIds.ViewIds.vp_invitation_type_list).addOnPageChangeListener(
                TabLayout.TabLayoutOnPageChangeListener(findViewById<TabLayout>(ResourceIds.ViewIds.tb_my_invitation_type_head))
        )
        findViewById<INAToRightViewPagerV2>(ResourceIds.ViewIds.vp_invitation_type_list).setAdapter(detailAdapterNew)
        findViewById<TabLayout>(ResourceIds.ViewIds.tb_my_invitation_type_head).addOnTabSelectedListener( object :
                TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val selectedTab = findViewById<TabLayout>(ResourceIds.ViewIds.tb_my_invitation_type_head).getTabAt(tab!!.position)
                findViewById<INAToRightViewPagerV2>(ResourceIds.ViewIds.vp_invitation_type_list).setCurrentItem(tab.position, tabClickFlag)
                tabClickFlag = true
                // The adapter's position tracks the selected tab, and position 1 is the page that
                // triggers the guide check.
                detailAdapterNew!!.setPosition(tab!!.position)
                if( detailAdapterNew!!.position == 1 ){
                    showReplyGuide()
                }
                selectedTab!!.select()
            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })

        // Example: invitationType "type" gives index 0, and any other value, such as "edit", gives
        // 1.
        var intTabIndex = 0
        if( invitationType != "type" ){
            intTabIndex = 1
        }
        /** init **/
        detailAdapterNew!!.setPosition(intTabIndex)
        // Posted so that selection happens after the tab layout is processed. For index 0 the
        // first added tab is already selected, so onTabSelected is not called again; setPosition
        // above covers the adapter state.
        findViewById<TabLayout>(ResourceIds.ViewIds.tb_my_invitation_type_head).post {
            findViewById<TabLayout>(ResourceIds.ViewIds.tb_my_invitation_type_head).getTabAt(intTabIndex)!!.apply {
                select()
            }
        }
        findViewById<INAToRightViewPagerV2>(ResourceIds.ViewIds.vp_invitation_type_list).visibility = View.VISIBLE
        findViewById<LinearLayout>(ResourceIds.ViewIds.ll_loading).visibility = View.GONE
    }

    /**
     * Hides the badge first, so any false input leaves it hidden and true makes it visible.
     */
    fun setBadgeVisible(boolean: Boolean) {
        findViewById<ImageView>(ResourceIds.ViewIds.iv_my_invitation_type_badge_count).visibility = View.GONE
        if( boolean != false){
            findViewById<ImageView>(ResourceIds.ViewIds.iv_my_invitation_type_badge_count).visibility = View.VISIBLE
        }
    }

    /**
     * Runs while the object is constructed, before onCreate.
     */
    init {
        setContentLayout()
    }

    override fun setContentLayout() {
        /** set content view **/
        STATE.attach(this, layoutRes)
    }

    /** override **/
    override fun onDestroy() {
        presenter.onPause()
        super.onDestroy()
    }

    /**
     * The layout is attached again on every resume, before presenter.onResume.
     */
    override fun onResume() {
        setContentLayout()
        presenter.onResume()
        // A "1" flag is consumed here: it is reset to "0" and page 1 is reloaded once per setting.
        if( PreferenceStore.loadSetting("refData", "is_ref_data_invitation_list") == "1" ){
            PreferenceStore.saveSetting("refData", "is_ref_data_invitation_list", "0")
            detailAdapterNew.resetItem(1)
        }
        super.onResume()
    }

    /**
     * Wires the back row, the guide overlay's dismiss click and the share row.
     */
    override fun refreshView() {
        /** 返回 **/
        findViewById<LinearLayout>(ResourceIds.ViewIds.ll_my_invitation_type_back).setOnClickListener {
            onBackClick()
        }
        /** 教學按鈕 **/
        findViewById<FrameLayout>(ResourceIds.ViewIds.fl_my_invitation_type_guide_main).setOnClickListener {
            findViewById<FrameLayout>(ResourceIds.ViewIds.fl_my_invitation_type_guide_main).visibility = View.GONE
            ToastTools.helper.showFeedbackTaskList(24)
        }
        /** 喜帖分享 **/
        findViewById<FrameLayout>(ResourceIds.ViewIds.ll_my_invitation_type_to_feedback).setOnClickListener(ShareClickListener)
    }

    /**
     * The hardware back key goes through the same transition as the on-screen back row, and the
     * event is consumed.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackClick()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /** listener **/
    fun onBackClick() {
        closeWithTransition(Routes.UserSession.backRoute())
    }

    /**
     * A singleton object holding no activity reference, so it reads the current activity from
     * STATE on each click. It logs the event with an empty bundle, opens the share screen with
     * empty extras, then records the tracking event.
     */
    private object ShareClickListener: View.OnClickListener {
        override fun onClick(v: View?) {
            val bundle = Bundle()
            ServerApi.logEventWithBundle("invitation_type_list", "invitation_share_list", bundle) {

            }

            /** to share **/
            val intent = Intent(STATE.getActivity().applicationContext, ViewMyInvitationShareActivity::class.java)
            intent.putExtras(Bundle())
            STATE.getActivity().startActivity(intent)

            EventTracker.track(Routes.UserSession.eventName())
        }
    }

}
