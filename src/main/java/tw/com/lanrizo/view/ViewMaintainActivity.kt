/*
 * Maintenance screen: its layout is applied through ActivityAppCompat.setActivityWithLayout at
 * construction and again on every resume. A MsgPresenter built from the launch extras is driven
 * through onResume and onStop, and a block passed to ActivityGate reworks the window flags.
 * Pressing back stores the "toMaintain" setting as "0" before finishing.
 */
package tw.com.lanrizo.view

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.presenter.MsgPresenter
import tw.com.lanrizo.util.ActivityGate
import tw.com.lanrizo.util.PreferenceStore

class ViewMaintainActivity : ActivityAppCompat(), ViewMaintainCallback {

    /**
     * Initialized before the init block below runs, because Kotlin runs property initializers and
     * init blocks in declaration order.
     */
    private var layoutId = R.layout.act_maintain
    lateinit var presenter: MainTabPresenter

    init {
        this.setLayout()
    }

    @Suppress("UNUSED_VARIABLE", "DEPRECATION")
    fun setLayout() {
        ActivityAppCompat.setActivityWithLayout(this, layoutId)
    }

    // interface of object ViewMaintainCallback, implement
    override fun refreshView() {
    }

    /**
     * window.statusBarColor below is an API 21 call; this suppresses the lint check for it.
     */
    @SuppressLint("NewApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Typed as MainTabPresenter, so only onRestoreState, onResume and onStop are used here.
        presenter = MsgPresenter(this)
        presenter.onRestoreState(intent.extras)

        // Draw the layout under a transparent, full-screen status bar
        ActivityGate.runOnApi21OrElse({
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            window.statusBarColor = Color.TRANSPARENT
            val llMain = findViewById<LinearLayout>(R.id.ll_main)
            llMain.fitsSystemWindows = true
        })
    }

    override fun onDestroy() {
        // The presenter is stopped before the activity's own teardown in super.onDestroy.
        presenter.onStop()
        super.onDestroy()
    }

    override fun onResume() {
        setLayout()
        presenter.onResume()
        super.onResume()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is consumed, returning true after saving the setting and finishing; every other key
        // goes to default handling.
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                PreferenceStore.saveSetting("system", "toMaintain", "0")
                finish()
                true
            }
            else -> super.onKeyDown(keyCode, event)
        }
    }
}
