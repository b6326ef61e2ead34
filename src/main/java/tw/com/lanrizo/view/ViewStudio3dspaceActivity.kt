/*
 * Shows the page given by the intent extra "link" in a WebView, with a header that shows the
 * "title" extra. onCreate sets up the window, then reads both extras into url and pageTitle. It
 * then enables JavaScript, app cache, DOM storage and plugins on the WebView, shows or hides the
 * header buttons and loads the url. refreshView attaches listeners to three header buttons. The
 * listeners share url and pageTitle with onCreate: the open-link button passes them to
 * ApiTools.openLink. The prev button and the back key both log a "studio_3dspace"/"back" event and
 * then finish the activity.
 */
package tw.com.lanrizo.view

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.presenter.Studio3dspacePresenter
import tw.com.lanrizo.util.ApiCompat
import tw.com.lanrizo.util.ApiTools
import tw.com.lanrizo.util.ServerApi

class ViewStudio3dspaceActivity : ActivityAppCompat(), ViewStudio3dspace {

    /**
     * Assigned a Studio3dspacePresenter in onCreate before anything else reads it.
     */
    lateinit var presenter:MainTabPresenter
    private var layoutId = R.layout.act_studio_3dspace
    /**
     * url and pageTitle stay empty when the intent lacks "link" or "title", and the listeners read
     * whatever value they hold.
     */
    var url = ""
    var pageTitle = ""
    private var extraText = ""

    init {
        applyLayout()
    }

    @SuppressLint("NewApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = Studio3dspacePresenter(this)
        presenter.onCreate(this.intent.extras)

        // Inside this block the status bar becomes transparent, the window goes fullscreen and the
        // screen is locked to portrait.
        ApiCompat.runOnApi21OrElse({
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            window.statusBarColor = Color.TRANSPARENT
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
            val ll_main = findViewById<LinearLayout>(R.id.ll_main)
            ll_main.fitsSystemWindows = true
        } )

        // Requests hardware acceleration for the window that hosts the WebView.
        window.addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)

        // Precondition: the intent must carry extras; the !! operators throw if the bundle is
        // missing or a present key maps to null.
        if (intent.extras!!.containsKey("link")) {
            url = intent.extras!!.getString("link")!!
        }

        if (intent.extras!!.containsKey("title")) {
            pageTitle = intent.extras!!.getString("title")!!
        }

        val il_head_main = findViewById<View>(R.id.il_head_main)
        val tv_head_title = il_head_main.findViewById<TextView>(R.id.tv_head_title)
        tv_head_title.setText(pageTitle)

        val wv_url = findViewById<WebView>(R.id.wv_url)
        wv_url.settings.javaScriptEnabled = true
        findViewById<WebView>(R.id.wv_url).settings.setAppCacheEnabled(true)
        findViewById<WebView>(R.id.wv_url).settings.domStorageEnabled = true
        // The plugin setting is applied only on SDK versions above FROYO.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            findViewById<WebView>(R.id.wv_url).settings.pluginState = WebSettings.PluginState.ON
        }

        // The header shows open-link and prev and hides close and next; refreshView attaches
        // listeners to open-link, close and prev, but none to next.
        val ll_open_link_main = il_head_main.findViewById<LinearLayout>(R.id.ll_open_link_main)
        ll_open_link_main.setVisibility(View.VISIBLE)

        val ll_url_open_close = il_head_main.findViewById<LinearLayout>(R.id.ll_url_open_close)
        ll_url_open_close.setVisibility(View.GONE)

        val ll_url_open_prev = il_head_main.findViewById<LinearLayout>(R.id.ll_url_open_prev)
        ll_url_open_prev.setVisibility(View.VISIBLE)

        val ll_url_open_next = il_head_main.findViewById<LinearLayout>(R.id.ll_url_open_next)
        ll_url_open_next.setVisibility(View.GONE)

        // MATCH_PARENT in both directions with weight 0 makes the WebView fill its parent
        // LinearLayout.
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0f)
        findViewById<WebView>(R.id.wv_url).setLayoutParams(params)

        findViewById<WebView>(R.id.wv_url).loadUrl(url)
        findViewById<WebView>(R.id.wv_url).webChromeClient = WebChromeClient()
    }

    /**
     * 設置layout_id.
     */
    override fun applyLayout() {
        ActivityAppCompat.setActivityWithLayout(this, layoutId)
    }

    override  fun onDestroy() {
        presenter.onStart()
        super.onDestroy()
    }

    override  fun onResume() {
        applyLayout()
        presenter.onStop()
        super.onResume()
    }

    override fun refreshView() {
        val il_head_main = findViewById<View>(R.id.il_head_main)
        val ll_open_link_main = il_head_main.findViewById<LinearLayout>(R.id.ll_open_link_main)
        // Listeners are attached here rather than in onCreate, so the buttons stay inert until
        // refreshView is called.
        ll_open_link_main.setOnClickListener(linkToggleListener)

        val ll_url_open_close = il_head_main.findViewById<LinearLayout>(R.id.ll_url_open_close)
        ll_url_open_close.setOnClickListener(closeListener)

        val ll_url_open_prev = il_head_main.findViewById<LinearLayout>(R.id.ll_url_open_prev)
        ll_url_open_prev.setOnClickListener(backListener)
    }

    /**
     * Hands the current url and title to ApiTools.openLink with the flag false.
     */
    private val linkToggleListener = View.OnClickListener {
        ApiTools.openLink(url, pageTitle, false)
    }

    private val closeListener = View.OnClickListener {
        closeActivity()
    }

    private val backListener = View.OnClickListener {
        // An empty bundle; the event carries only its category and action names.
        var ml_params = Bundle()
        ServerApi.logEventWithBundle("studio_3dspace", "back", ml_params, {})
        closeActivity()
    }

    /**
     * finish activity
     */
    fun closeActivity() {
        this.finish()
    }

    /**
     * Back is consumed and always closes the screen; it never steps back through the WebView's
     * page history.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            var ml_params = Bundle()
            ServerApi.logEventWithBundle("studio_3dspace", "back", ml_params, {})
            closeActivity()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

}
