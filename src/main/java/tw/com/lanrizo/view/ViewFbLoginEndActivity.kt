/*
 * Short-lived screen shown after a login. Once the presenter triggers onTimeout it waits 1.5
 * seconds, then opens the main tab screen and closes itself. The starting tab depends on the
 * stored login role: role "2" gets the message tab and any other role the business home tab. The
 * back key opens the same destination at once. On newer devices onCreate also lays the content out
 * under a transparent status bar.
 */
package tw.com.lanrizo.view

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.presenter.FbLoginEndPresenter
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.util.ActivityGate
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.EventTracker

class ViewFbLoginEndActivity : ActivityAppCompat(), ViewTimerCallback {

    /**
     * The delayed block exits early if the activity is already finishing or destroyed, so the main
     * tab screen is never opened twice, for example after the back key has already navigated away.
     */
    override fun onTimeout() {
        Handler().postDelayed({
            if (isFinishing || isDestroyed) return@postDelayed
            val i = Intent(ActivityAppCompat.currentActivity().applicationContext, ViewMainTabActivity::class.java)
            val b = Bundle()
            if (PreferenceStore.loadSetting("login_data", "role") == "2") {
                b.putInt("nav_tab", tw.com.lanrizo.R.id.navigation_msg_role2)
            } else {
                b.putInt("nav_tab", tw.com.lanrizo.R.id.navigation_business_home)
            }
            i.putExtras(b)
            startActivity(i)
            finish()
            EventTracker.track(Routes.UserSession.loginEndEvent())
        }, 1500)
    }

    private var layoutId = tw.com.lanrizo.R.layout.act_fb_login_end

    init {
        applyLayout()
    }

    lateinit var presenter: MainTabPresenter

    fun applyLayout() {
        ActivityAppCompat.setActivityWithLayout(this, layoutId)
    }

    @SuppressLint("NewApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = FbLoginEndPresenter(this)
        presenter.onCreate(intent.extras)
        // The window flags below let the layout draw behind a status bar whose color 0 makes it
        // fully transparent. Setting fitsSystemWindows on ll_main pads its content so it stays
        // clear of that bar.
        ActivityGate.runOnApi21OrElse({
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = 0
            findViewById<LinearLayout>(tw.com.lanrizo.R.id.ll_main).fitsSystemWindows = true
        })
    }

    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }

    override fun onResume() {
        applyLayout()
        presenter.onResume()
        super.onResume()
    }

    /**
     * Nothing on this screen needs redrawing, so the callback is empty.
     */
    override fun refreshView() {
    }

    /**
     * Opens the same role-dependent tab as onTimeout, but immediately and without tracking an
     * event. The activity finishes before the new one starts.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val i = Intent(ActivityAppCompat.currentActivity().applicationContext, ViewMainTabActivity::class.java)
            val b = Bundle()
            if (PreferenceStore.loadSetting("login_data", "role") == "2") {
                b.putInt("nav_tab", tw.com.lanrizo.R.id.navigation_msg_role2)
            } else {
                b.putInt("nav_tab", tw.com.lanrizo.R.id.navigation_business_home)
            }
            i.putExtras(b)
            finish()
            startActivity(i)
            return true;
        }
        return super.onKeyDown(keyCode, event)
    }
}
