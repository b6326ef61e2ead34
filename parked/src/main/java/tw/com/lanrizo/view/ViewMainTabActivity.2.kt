package tw.com.lanrizo.view

import android.content.Intent
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import org.json.JSONObject
import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds.ViewIds
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.util.ActivityGate
import tw.com.lanrizo.util.DebugLog
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi

class ViewMainTabActivity : ActivityAppCompat(), ViewResultCallback {
    lateinit var presenter: MainTabPresenter
    private var hasSharedText = false
    private var sharedText: String = ""
    private var currentTag: String = ""
    private var homeImageUrl: String = ""
    private var selectedTab = 0
    private var pendingAction: (() -> Unit)? = null

    override fun onResume() {
        DebugLog.logDebug("onResume::" + this)
        setMainView()

        presenter.resume()


        /*
        nav iconsize =21dp w/360dp
         */
        val iconSize = (PreferenceStore.loadSetting("setting", "widthPixels").toInt()* 21f / 360f).toInt()

        // The flag is cleared before the server call, so a later resume does not send the same
        // message again while the call is pending.
        if (ActivityAppCompat.activePending && ActivityGate.isLoggedIn()) {
            ActivityAppCompat.activePending = false

            // Throws if active_key is missing from activeBundle.
            ServerApi.setActiveMessage(ActivityAppCompat.activeBundle.getString("active_key")!!) {
                val llActiveMain = getViewById(ViewIds.ll_active_main) as ConstraintLayout
                llActiveMain.visibility = View.GONE

                // A type of "2" is passed as the boolean flag. Any other value, including a
                // missing type, passes false.
                Navigator.openMsgDetail(ActivityAppCompat.activeBundle.getString("target_id")!!, ActivityAppCompat.activeBundle.getString("target_name")!!, ActivityAppCompat.activeBundle.getString("type").equals("2"))
            }
        }

        // For Share Text from Other Applications

        val intent = intent
        if (Intent.ACTION_SEND == intent.action) {
            if (intent.extras!!.containsKey(Intent.EXTRA_TEXT)) {
                hasSharedText = true
                // The text is rebuilt from the intent on every resume, so a repeated resume never
                // appends it twice.
                sharedText = ""

                if (this.intent.extras!!.containsKey(Intent.EXTRA_SUBJECT)) {
                    // The subject is prepended only when it is non-empty, not the literal "null",
                    // and the share is not marked localShare. No separator is placed between
                    // subject and text.
                    if (!this.intent.extras!!.getString(Intent.EXTRA_SUBJECT).equals("") && !this.intent.extras!!.getString(Intent.EXTRA_SUBJECT).equals("null") &&
                            !this.intent.extras!!.containsKey("localShare")) {
                        sharedText = sharedText + this.intent.extras!!.getString(Intent.EXTRA_SUBJECT)!!
                    }
                }
                sharedText = sharedText + this.intent.extras!!.getString(Intent.EXTRA_TEXT)!!

                // Repeats on every resume for as long as this activity's intent is ACTION_SEND.
                Handler().postDelayed({ checkLogin() }, 300)

            }
        }

        // All tips start hidden each resume and reappear only when the settings enable them.
        val llVenueHomeTabTips = getViewById(ViewIds.ll_venue_home_tab_tips) as FrameLayout
        llVenueHomeTabTips.visibility = View.GONE
        val llJokerHomeTabTips = getViewById(ViewIds.ll_raiders_home_tab_tips) as FrameLayout
        llJokerHomeTabTips.visibility = View.GONE

        // Role "2" uses the alternate nav bar and skips tab titles, icons and tips entirely.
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
            // JSONObject throws if the stored "inc" setting is not valid JSON.
            val jsonstr = PreferenceStore.loadSetting("setting", "inc")
            // optString gives "" for a missing key and "null" for a JSON null, so both are treated
            // as absent.
            if(JSONObject(jsonstr).optString("tab_info") != "" && JSONObject(jsonstr).optString("tab_info") != "null") {
                val tabinfo = JSONObject(JSONObject(jsonstr).optString("tab_info"))
                // When tab_info is present, role_1 and its "2" entry must also be present.
                // JSONObject("") throws.
                val role2 = JSONObject(tabinfo.optString("role_1"))
                val detail = JSONObject(role2.optString("2"))
                // The default icon URL is loaded below. The selected one is kept for later.
                currentTag = detail.optString("pic_link_default")
                homeImageUrl = detail.optString("pic_link_selected")
                val tabTitle = detail.optString("title")
                // The icon is replaced only together with a non-empty title.
                if (tabTitle != "") {
                    val navMain0 = getViewById(ViewIds.il_nav_main_0)
                    val homeTitle = navMain0.findViewById(ViewIds.tv_nav_bt2004_home) as TextView
                    homeTitle.text = tabTitle
                    Glide.with(ActivityAppCompat.currentActivity.applicationContext).load(currentTag).asBitmap().a(R.drawable.loading_pic).override(iconSize, iconSize).a().into(getViewById(ViewIds.il_nav_main_0).findViewById(ViewIds.iv_nav_bt2004_home) as ImageView)
                }
            }
            // optInt returns 0 for a missing key, so a tip shows only when its flag is exactly 1
            // and its title is non-empty.
            val venueTabShowHot = JSONObject(jsonstr).optInt("venue_home_alert_show_hot")
            val venueTahTipsTitle = JSONObject(jsonstr).optString("venue_home_alert_title")
            val jokerTabShowHot = JSONObject(jsonstr).optInt("raiders_home_alert_show_hot")
            val jokerTabTipsTitle = JSONObject(jsonstr).optString("raiders_home_alert_title")
            val msgListTabShowHot = JSONObject(jsonstr).optInt("msg_list_home_alert_show_hot")
            val msgListTabTipsTitle = JSONObject(jsonstr).optString("msg_list_home_alert_title")
            val mySelfTabShowHot = JSONObject(jsonstr).optInt("my_self_home_alert_show_hot")
            val mySelfTabTipsTitle = JSONObject(jsonstr).optString("my_self_home_alert_title")

            if (venueTabShowHot == 1 && venueTahTipsTitle != "" && !isVenueTipHidden()) {
                val llVenueHomeTabTipsTitle = getViewById(ViewIds.tv_venue_home_tab_tips_title) as TextView
                llVenueHomeTabTipsTitle.text = venueTahTipsTitle
                val widthPixels = PreferenceStore.loadSetting("setting", "widthPixels").toInt()
                (getViewById(ViewIds.il_nav_main_0).findViewById(ViewIds.ll_nav_bt2004_home) as LinearLayout).post {
                    (getViewById(ViewIds.ll_venue_home_tab_tips) as FrameLayout).visibility = View.INVISIBLE
                    (getViewById(ViewIds.ll_venue_home_tab_tips) as FrameLayout).post {
                        // Runs after the tip has been laid out while INVISIBLE, so its measured
                        // width is known and the tip can be positioned before it is shown.
                        val llp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
                        llp.bottomMargin = DensityTools.helper.dpToPx(60f).toInt()
                        // Centers the tip under the second of five equal tabs: with 1080 px,
                        // 1080/5 + 1080/5/2 = 324, minus half the tip width. Integer division
                        // drops remainders.
                        llp.leftMargin = widthPixels / 5 + widthPixels / 5 / 2 - (getViewById(ViewIds.ll_venue_home_tab_tips) as FrameLayout).width / 2

                        llp.gravity = Gravity.BOTTOM
                        (getViewById(ViewIds.ll_venue_home_tab_tips) as FrameLayout).layoutParams = llp
                        (getViewById(ViewIds.ll_venue_home_tab_tips) as FrameLayout).visibility = View.VISIBLE

                    }
                }
            }
            if (jokerTabShowHot == 1 && jokerTabTipsTitle != "" && !isRaidersTipHidden()) {
                val llJokerHomeTabTipsTitle = getViewById(ViewIds.tv_raiders_home_tab_tips_title) as TextView
                llJokerHomeTabTipsTitle.text = jokerTabTipsTitle
                val widthPixels = PreferenceStore.loadSetting("setting", "widthPixels").toInt()
                (getViewById(ViewIds.il_nav_main_0).findViewById(ViewIds.ll_nav_raiders) as LinearLayout).post {
                    (getViewById(ViewIds.ll_raiders_home_tab_tips) as FrameLayout).visibility = View.INVISIBLE
                    (getViewById(ViewIds.ll_raiders_home_tab_tips) as FrameLayout).post {
                        val llp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
                        llp.bottomMargin = DensityTools.helper.dpToPx(60f).toInt()
                        // The third tab's center is half the screen width, so 540 px on a 1080 px
                        // screen, minus half the tip width.
                        llp.leftMargin = widthPixels / 2 - (getViewById(ViewIds.ll_raiders_home_tab_tips) as FrameLayout).width / 2

                        llp.gravity = Gravity.BOTTOM
                        (getViewById(ViewIds.ll_raiders_home_tab_tips) as FrameLayout).layoutParams = llp
                        (getViewById(ViewIds.ll_raiders_home_tab_tips) as FrameLayout).visibility = View.VISIBLE

                    }
                }
            }
            if (msgListTabShowHot == 1 && msgListTabTipsTitle != "" && !isMsgListTipHidden()) {
                val tvMsgListHomeTabTipsTitle = getViewById(ViewIds.tv_msg_list_home_tab_tips_title) as TextView
                tvMsgListHomeTabTipsTitle.text = msgListTabTipsTitle
                val widthPixels = PreferenceStore.loadSetting("setting", "widthPixels").toInt()
                (getViewById(ViewIds.il_nav_main_0).findViewById(ViewIds.ll_nav_4) as LinearLayout).post {
                    (getViewById(ViewIds.ll_msg_list_home_tab_tips) as FrameLayout).visibility = View.INVISIBLE
                    (getViewById(ViewIds.ll_msg_list_home_tab_tips) as FrameLayout).post {
                        val llp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
                        llp.bottomMargin = DensityTools.helper.dpToPx(60f).toInt()
                        // Centers the tip under the fourth of five tabs: with 1080 px, 648 + 108 =
                        // 756, minus half the tip width.
                        llp.leftMargin = widthPixels / 5 * 3 + widthPixels / 5 / 2 - (getViewById(ViewIds.ll_msg_list_home_tab_tips) as FrameLayout).width / 2

                        llp.gravity = Gravity.BOTTOM
                        (getViewById(ViewIds.ll_msg_list_home_tab_tips) as FrameLayout).layoutParams = llp
                        (getViewById(ViewIds.ll_msg_list_home_tab_tips) as FrameLayout).visibility = View.VISIBLE

                    }
                }
            }
            if (mySelfTabShowHot == 1 && mySelfTabTipsTitle != "" && !isMySelfTipHidden()) {
                val tvMysSlefHomeTabTipsTitle = getViewById(ViewIds.tv_my_self_home_tab_tips_title) as TextView
                tvMysSlefHomeTabTipsTitle.text = mySelfTabTipsTitle
                (getViewById(ViewIds.il_nav_main_0).findViewById(ViewIds.ll_nav_5) as LinearLayout).post {
                    (getViewById(ViewIds.ll_my_self_home_tab_tips) as FrameLayout).visibility = View.INVISIBLE
                    (getViewById(ViewIds.ll_my_self_home_tab_tips) as FrameLayout).post {
                        val llp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)

                        llp.bottomMargin = DensityTools.helper.dpToPx(60f).toInt()
                        llp.rightMargin = (getViewById(ViewIds.ll_msg_list_home_tab_tips) as FrameLayout).width / 2

                        // This tip is anchored to the right edge instead of being placed by a left
                        // margin.
                        llp.gravity = Gravity.BOTTOM or Gravity.RIGHT
                        (getViewById(ViewIds.ll_my_self_home_tab_tips) as FrameLayout).layoutParams = llp
                        (getViewById(ViewIds.ll_my_self_home_tab_tips) as FrameLayout).visibility = View.VISIBLE

                    }
                }
            }
        }
        super.onResume()
    }
}
