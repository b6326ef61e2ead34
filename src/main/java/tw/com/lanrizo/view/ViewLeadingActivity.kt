/*
 * Runs the app's opening screen, choosing between a default panel and an advert panel with a skip
 * countdown, then leaving for the guide page or the main tabs. In onCreate it stores the screen
 * size, builds the presenter from the launch extras and sets up a full-screen window. The
 * WelcomeView callbacks fill in the advert panel, attach its click handlers and pick the next
 * screen. The navigated and advertClosed flags are shared by the countdown, the skip button, the
 * advert click and onResume, and they gate openMainTab.
 */
package tw.com.lanrizo.view

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import java.text.SimpleDateFormat
import java.util.Date
import org.json.JSONObject
import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.model.HomeItem
import tw.com.lanrizo.presenter.InvitationOpenView
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.util.ActivityGate
import tw.com.lanrizo.util.AdvertLinkHandler
import tw.com.lanrizo.util.EventTracker
import tw.com.lanrizo.util.PreferenceStore

class ViewLeadingActivity : ActivityAppCompat(), WelcomeView {

    /**
     * Kept so the picture's click handler in refreshView can pass the current advert to
     * AdvertLinkHandler; it is replaced only through showLeadingState.
     */
    var advert: HomeItem = HomeItem()
        private set
    private var layoutId: Int = R.layout.act_leading
    /**
     * Set after the first navigation so that later calls to openMainTab do nothing.
     */
    private var navigated = false
    /**
     * Once true, openMainTab returns at once, so no main tab is opened over the advert's target.
     */
    private var advertClosed = false

    lateinit var presenter: MainTabPresenter

    /**
     * layoutId is declared above this block, and Kotlin runs property initializers and init blocks
     * in source order; if it were declared below, this call would see 0.
     */
    init {
        applyContentLayout()
    }

    fun setAdvertClosed(closed: Boolean) {
        advertClosed = closed
    }

    @SuppressLint("NewApi")
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The screen size that the other screens lay out by (setting/widthPixels, heightPixels)
        PreferenceStore.saveSetting("setting", "widthPixels", resources.displayMetrics.widthPixels.toString())
        PreferenceStore.saveSetting("setting", "heightPixels", resources.displayMetrics.heightPixels.toString())

        presenter = InvitationOpenView(this)
        // The extras are null when the activity is started without any.
        presenter.setExtras(this.intent.extras)

        // Draw the layout behind a transparent status bar
        ActivityGate.runOnApi21OrElse({
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            window.statusBarColor = Color.TRANSPARENT
            val llmain = findViewById(ResourceIds.ViewIds.ll_main) as LinearLayout
            // With fitsSystemWindows set, ll_main is padded by the system window insets, so its
            // content stays clear of the transparent status bar.
            llmain.fitsSystemWindows = true
        })
    }

    /**
     * In advert mode the starting seconds are read from the skip label's tag, which must parse as
     * an Int or toInt throws; for example, a tag of 5 shows "略過 05".
     */
    fun showLeadingState(isDefault: Boolean, advert: HomeItem) {
        this.advert = advert
        if (isDefault) {
            findViewById<LinearLayout>(ResourceIds.ViewIds.ll_leading_default).visibility = View.VISIBLE
            findViewById<LinearLayout>(ResourceIds.ViewIds.ll_leading_active).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(ResourceIds.ViewIds.ll_leading_default).visibility = View.GONE
            findViewById<LinearLayout>(ResourceIds.ViewIds.ll_leading_active).visibility = View.VISIBLE
            Glide.with(ActivityAppCompat.currentActivity().applicationContext).load(advert.tag).dontAnimate().placeholder(R.drawable.loading_pic).centerCrop().into(findViewById(ResourceIds.ViewIds.iv_leading_active_pic) as ImageView)

            val tvBreak = findViewById(ResourceIds.ViewIds.tv_leading_active_break) as TextView
            tvBreak.text = "略過 ${String.format("%02d", tvBreak.tag.toString().toInt())}"
            startCountdown()
        }
    }

    /**
     * Works by reposting itself every 1000 ms instead of looping; the tag holds the seconds left.
     * With tag 3: after 1 s the label shows 02, after 2 s it shows 01, and after 3 s nextSecond is
     * 0, so it shows 00 and opens the main tab.
     */
    fun startCountdown() {
        Handler().postDelayed({
            val tvBreak = findViewById(ResourceIds.ViewIds.tv_leading_active_break) as TextView
            val nextSecond = tvBreak.tag.toString().toInt() - 1
            if (nextSecond <= 0) {
                (findViewById(ResourceIds.ViewIds.tv_leading_active_break) as TextView).text = "略過 00"
                // If the user has already skipped, navigated is true and this call has no effect.
                openMainTab()
            } else {
                (findViewById(ResourceIds.ViewIds.tv_leading_active_break) as TextView).text = "略過 ${String.format("%02d", nextSecond)}"
                (findViewById(ResourceIds.ViewIds.tv_leading_active_break) as TextView).tag = nextSecond
                startCountdown()
            }
        }, 1000)
    }

    override fun applyContentLayout() {
        ActivityAppCompat.setActivityWithLayout(this, layoutId)
    }

    protected override fun onDestroy() {
        // The presenter is released before the base class tears the activity down.
        presenter.onDestroy()
        super.onDestroy()
    }

    protected override fun onResume() {
        applyContentLayout()
        presenter.onResume()
        if (advertClosed) {
            openMainTab()
        }
        super.onResume()
    }

    /**
     * Clicking the picture hands the advert to AdvertLinkHandler; its first callback closes the
     * current activity, sets advertClosed so that openMainTab is blocked, and then opens the
     * advert's target.
     */
    override fun refreshView() {
        (findViewById(ResourceIds.ViewIds.iv_leading_active_pic) as ImageView).setOnClickListener {
            val handle = AdvertLinkHandler(ActivityAppCompat.currentActivity())
            handle.setAdvert(advert)
            handle.showAdvertIfDue(
                {
                    ActivityAppCompat.currentActivity().finish()
                    setAdvertClosed(true)
                    handle.openAdvertTarget({}, {})
                },
                {}
            )
        }

        (findViewById(ResourceIds.ViewIds.tv_leading_active_break) as TextView).setOnClickListener {
            // Remember when the advert was skipped
            var sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.TAIWAN)
            // Formatting the current time and parsing it back drops the milliseconds, so the
            // stored value is epoch milliseconds rounded down to a whole second.
            var date = sdf.parse(SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date()).toString());
            PreferenceStore.saveSetting("tmpData", "leading_active_break_scronds", date.time.toString())
            openMainTab()
        }
    }

    override fun showWelcomeMessage() {
        val isGuidePageNew = PreferenceStore.loadSetting("setting", "is_guide_page_new")
        PreferenceStore.saveSetting("setting" , "show_app_push_status_check", "1")
        PreferenceStore.saveSetting("setting" , "show_new_call_fun_tips", "1")
        PreferenceStore.removeSetting("setting" , "show_post_subject_upload_img_tips")
        PreferenceStore.saveSetting("tmpStudio" , "hotMsg", "0")
        val incStr = PreferenceStore.loadSetting("setting", "inc")
        // incStr must hold a JSON object, or the constructor throws JSONException.
        val incJson = JSONObject(incStr)
        val showGuidePage = incJson.optString("guidepage_status")

        // The guide is shown only when is_guide_page_new is not "1" and inc's guidepage_status is
        // "open"; a status such as "closed" leads to the main tab.
        if (isGuidePageNew != "1" && showGuidePage == "open") {
            var keepIntent = Intent(applicationContext, ViewGuidePageActivity::class.java)
            startActivity(keepIntent)
            finish()
            EventTracker.track("navigation")
        }else {
            openMainTab()
        }
    }

    fun openMainTab() {
        if (navigated) return
        if (advertClosed) return
        var push_id = ""
        if (this.getIntent().getExtras() != null) {
            if (this.getIntent().getExtras()!!.containsKey("push_id")) {
                push_id = this.getIntent().getExtras()!!.getString("push_id")!!
            }
        }
        val keepIntent = Intent(applicationContext, ViewMainTabActivity::class.java)
        val bundle = Bundle()
        // The whole launch extras bundle is passed on as push_data only when it holds a non-empty
        // push_id.
        if(push_id != "") {
            val bundleM = getIntent().extras!!
            bundle.putBundle("push_data", bundleM)
        }
        // A login_data role of "2" opens on navigation_msg_role2; any other role opens on
        // navigation_business_home.
        val selectedTabId = if (PreferenceStore.loadSetting("login_data", "role") == "2") {
            R.id.navigation_msg_role2
        } else{
            R.id.navigation_business_home
        }
        bundle.putInt("nav_tab", selectedTabId)

        keepIntent.putExtras(bundle)
        startActivity(keepIntent)
        finish()
        EventTracker.track("navigation")
        // Set only after the navigation has run, so a second call that arrives later returns
        // early.
        navigated = true
    }

    override fun setWelComeTitle(text: String) {
    }

}
