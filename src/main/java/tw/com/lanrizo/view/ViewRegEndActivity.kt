/*
 * Shows the screen reached after registration and decides where the user goes next. The presenter
 * calls showBudget with a HomeItem. If its enabled value is "ok", the screen fills its title,
 * description and button text from that item; otherwise it calls gotoNext on its own after 1.5
 * seconds. The advert stored by showBudget is read by the button listener that refreshView
 * attaches. A click on that button sets launchPending and opens the advert target, so the next
 * onResume forwards the user through gotoNext. gotoNext and the back key either just finish, when
 * is_use_fun_login was passed in, or open ViewMainTabActivity on a tab chosen from stored
 * settings.
 */
package tw.com.lanrizo.view

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.model.HomeItem
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.presenter.RegEndPresenter
import tw.com.lanrizo.util.AdvertLinkHandler
import tw.com.lanrizo.util.ActivityGate as ApiCompat
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.EventTracker

class ViewRegEndActivity : ActivityAppCompat(), ViewRegEnd {
    /**
     * Assigned a RegEndPresenter in onCreate; onResume and onDestroy use it, and the activity
     * lifecycle runs both after onCreate.
     */
    lateinit var presenter: MainTabPresenter
    private var layoutId = R.layout.act_reg_end
    /**
     * Holds an empty HomeItem until showBudget replaces it, so a click that comes before
     * showBudget sees default values.
     */
    var advert = HomeItem()
    /**
     * Set just before the advert target opens; onResume checks it, so returning to this screen
     * forwards the user through gotoNext.
     */
    var launchPending = false

    init {
        applyLayout()

    }

    @SuppressLint("NewApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = RegEndPresenter(this)
        presenter.onCreate(this.intent.extras)
        val extras = intent.extras
        // The containsKey check keeps the default false when the extra is absent.
        if (extras != null && extras.containsKey("is_use_fun_login")) {
            useFunLogin = extras.getBoolean("is_use_fun_login")
        }

        // Makes the status bar transparent and lets content draw under it; fitsSystemWindows on
        // ll_main then pads the layout so the bar does not cover it.
        ApiCompat.runOnApi21OrElse({
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
            val ll_main = findViewById<LinearLayout>(R.id.ll_main)
            ll_main.fitsSystemWindows = true
        }
        )
    }

    /**
     * Its initializer runs at construction, before onCreate overwrites it from the intent, so
     * declaring it below onCreate does no harm.
     */
    private var useFunLogin = false

    /**
     * The first matching branch wins: fun-login mode only finishes, the app-link branch needs both
     * flags, and everything else falls to the role-based tab.
     */
    fun gotoNext() {
        if (useFunLogin) {
            finish()
        } else if (PreferenceStore.loadSetting("tmpDataAppLink", "is_app_link") == "1" && PreferenceStore.loadSetting("login_data", "role").equals("1")) {
            // Reached only when the stored app-link flag is "1" and the stored role is "1"; both
            // == and equals compare string content.
            val mIntent = Intent(ActivityAppCompat.currentActivity().applicationContext, ViewMainTabActivity::class.java)
            val nextBundle = Bundle()
            // Six target pages choose navigation_me and only msg-consultant_detail chooses
            // navigation_msg; an unlisted page leaves the bundle without nav_tab.
            when (PreferenceStore.loadSetting("tmpData", "app_link_target_page")) {
                "todo_list-list" -> {
                    nextBundle.putInt("nav_tab", R.id.navigation_me)
                }
                "todo_list-add" -> {
                    nextBundle.putInt("nav_tab", R.id.navigation_me)
                }
                "like-studio" -> {
                    nextBundle.putInt("nav_tab", R.id.navigation_me)
                }
                "match-add" -> {
                    nextBundle.putInt("nav_tab", R.id.navigation_me)
                }
                "msg-consultant_detail" -> {
                    nextBundle.putInt("nav_tab", R.id.navigation_msg)
                }
                "match-list" -> {
                    nextBundle.putInt("nav_tab", R.id.navigation_me)
                }

                "like-topic" -> {
                    nextBundle.putInt("nav_tab", R.id.navigation_me)
                }
            }
            mIntent.putExtras(nextBundle)
            // finish only marks this activity to close, so the startActivity that follows still
            // launches the main tab.
            finish()
            startActivity(mIntent)
            EventTracker.track(Routes.getUserId())
        } else {
            val mIntent = Intent(
                ActivityAppCompat.currentActivity().applicationContext,
                ViewMainTabActivity::class.java
            )
            val nextBundle = Bundle()
            // Role "2" opens navigation_msg_role2; any other stored value opens
            // navigation_business_home.
            if (PreferenceStore.loadSetting("login_data", "role").equals("2")) {
                nextBundle.putInt("nav_tab", R.id.navigation_msg_role2)
            } else {
                nextBundle.putInt("nav_tab", R.id.navigation_business_home)
            }
            mIntent.putExtras(nextBundle)
            finish()
            startActivity(mIntent)
            EventTracker.track(Routes.getUserId())
        }
    }

    /**
     * Example: enabled "ok" puts iconUrl in the title, extra in the description and keyword on the
     * button; any other value schedules gotoNext 1500 ms later.
     */
    override fun showBudget(advert: HomeItem) {
        this.advert = advert

        if (advert.enabled == "ok") {
            val tv_reg_end_title = findViewById<TextView>(R.id.tv_reg_end_title)
            tv_reg_end_title.text = advert.iconUrl
            val tv_reg_end_descri = findViewById<TextView>(R.id.tv_reg_end_descri)
            tv_reg_end_descri.text = advert.extra
            val tv_reg_end_ok = findViewById<TextView>(R.id.tv_reg_end_ok)
            tv_reg_end_ok.text = advert.keyword
        } else {
            //自動跳轉 1.5秒
            Handler().postDelayed({
                // If the user pressed back during the delay, the activity is finishing, and
                // calling gotoNext would launch a second main tab.
                if (!isFinishing) gotoNext()
            }, 1500)
        }
    }

    /**
     * 設置layout_id.
     */
    override fun applyLayout() {
        ActivityAppCompat.setActivityWithLayout(this, layoutId)
    }

    override fun onDestroy() {
        presenter.onStop()
        super.onDestroy()
    }

    override fun onResume() {
        // The layout is applied and the presenter started before the launchPending check, so
        // gotoNext runs with the presenter already started.
        applyLayout()
        presenter.onStart()
        if (launchPending) gotoNext()
        super.onResume()
    }

    override fun refreshView() {
        val tv_reg_end_ok = findViewById<TextView>(R.id.tv_reg_end_ok)
        tv_reg_end_ok.setOnClickListener {

            // The listener does something only when the advert is enabled and its pageIndex is 1;
            // every other click is ignored.
            if (advert.enabled == "ok") {
                if (advert.pageIndex == 1) {
                    val advertLinkHandler = AdvertLinkHandler(ActivityAppCompat.currentActivity())
                    advertLinkHandler.setAdvert(advert)
                    launchPending = true
                    advertLinkHandler.openAdvertTarget({}, {})
                }
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Mirrors the last branch of gotoNext but ignores the app-link settings and sends no
        // tracking event; returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (useFunLogin) {
                finish()
            } else {
                val mIntent = Intent(ActivityAppCompat.currentActivity().applicationContext, ViewMainTabActivity::class.java)
                val nextBundle = Bundle()
                if (PreferenceStore.loadSetting("login_data", "role").equals("2")) {
                    nextBundle.putInt("nav_tab", R.id.navigation_msg_role2)
                } else {
                    nextBundle.putInt("nav_tab", R.id.navigation_business_home)
                }
                mIntent.putExtras(nextBundle)
                finish()
                startActivity(mIntent)
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
