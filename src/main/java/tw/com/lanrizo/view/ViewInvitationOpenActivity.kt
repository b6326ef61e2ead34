/*
 * Shows an invitation's web page in a WebView and lets the user go on to create an invitation.
 * onCreate collects extras from the launching intent, or from Navigator.handleDeepLink's callback
 * when the activity was opened with a data URI. In both cases the local loadPage lambda reads
 * link, title and type, passes the extras to the presenter, configures the WebView and loads the
 * link. refreshView wires the back icon, the start button and a WebViewClient that sends non-web
 * schemes and two link prefixes out of the normal in-page flow. The back key and the back icon
 * both leave through confirmExit.
 */
package tw.com.lanrizo.view

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout

import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.config.UserSession
import tw.com.lanrizo.presenter.InvitationOpenPresenter
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.scrollview.ScrollWebViewVertical
import tw.com.lanrizo.util.EventTracker
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.ServerApi

class ViewInvitationOpenActivity : ActivityAppCompat(), ViewDataListener {

    /**
     * Assigned in onCreate as an InvitationOpenPresenter; onResume and onDestroy call it, so they
     * depend on onCreate having run first.
     */
    lateinit var presenter: MainTabPresenter
    private val layoutId: Int = R.layout.act_invitation_open
    var link: String = ""
    private var title: String = ""
    /**
     * Stays 0 unless the extras carry "type"; the start button forwards it unchanged to
     * ViewInvitationDetailActivity.
     */
    var type = 0
    /**
     * Starts as an empty Bundle so loadPage still works when the intent has no extras; it is later
     * replaced by the intent's extras or the deep link's extras.
     */
    var extras = Bundle()

    init {
        setLayout()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = InvitationOpenPresenter(this)
        if (intent.extras != null) {
            extras = intent.extras!!
        }

        // A missing key leaves its field at the default, so an absent "link" loads the empty
        // string. A key that is present with a null value makes the !! throw.
        val loadPage: () -> Unit = {
            val b: Bundle = extras
            if (b.containsKey("link")) {
                link = b.getString("link")!!
            }

            if (b.containsKey("title")) {
                title = b.getString("title")!!
            }

            if (b.containsKey("type")) {
                type = b.getInt("type")
            }

            presenter.setExtras(extras)
            window.addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
            findViewById<ScrollWebViewVertical>(ResourceIds.ViewIds.wv_url).settings.setJavaScriptEnabled(true)
            findViewById<ScrollWebViewVertical>(ResourceIds.ViewIds.wv_url).settings.setAppCacheEnabled(true)
            findViewById<ScrollWebViewVertical>(ResourceIds.ViewIds.wv_url).settings.setDomStorageEnabled(true)
            findViewById<ScrollWebViewVertical>(ResourceIds.ViewIds.wv_url).settings.setBlockNetworkImage(true)
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
                findViewById<ScrollWebViewVertical>(ResourceIds.ViewIds.wv_url).settings.setPluginState(WebSettings.PluginState.ON)
            }
            Handler().postDelayed({
                // Posted 10 ms later on the main thread, so it runs after onCreate returns. The
                // WebView and the loading overlay are both made visible before loadUrl starts.
                findViewById<ScrollWebViewVertical>(ResourceIds.ViewIds.wv_url).visibility = View.VISIBLE
                findViewById<LinearLayout>(ResourceIds.ViewIds.ll_loading).visibility = View.VISIBLE
                findViewById<ScrollWebViewVertical>(ResourceIds.ViewIds.wv_url).loadUrl(link)
            }, 10)
        }

        if (intent.data != null) {
            // The page loads only from inside this callback, so it waits until the deep link has
            // been resolved. Non-empty results replace the intent's extras entirely.
            Navigator.handleDeepLink(intent.data!!) { newExtras ->
                if (!newExtras.isEmpty) {
                    extras = newExtras
                }
                // No route for it: the link is the invitation's own page (its share link)
                if (newExtras.isEmpty) extras.putString("link", intent.data.toString())
                loadPage()
            }
        } else {
            loadPage()
        }
    }

    override fun setLayout() = ActivityAppCompat.ActivityHolder.setActivityWithLayout(this, layoutId)

    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }

    override fun onResume() {
        // The layout is set again on every resume, before the presenter's onResume.
        setLayout()
        presenter.onResume()
        super.onResume()
    }

    override fun refreshView() {
        findViewById<ImageView>(ResourceIds.ViewIds.iv_back).setOnClickListener(backClickListener)
        // Logs an event with an empty bundle and starts the detail screen carrying only "type". It
        // then records a page-open event and finishes this activity.
        findViewById<Button>(ResourceIds.ViewIds.bt_invitation_start).setOnClickListener {
            val p = Bundle()
            ServerApi.logEventWithBundle("invitation_open", "add_invitation_type", p) {}
            val newActivity = Intent(ActivityAppCompat.ActivityHolder.currentActivity().applicationContext, ViewInvitationDetailActivity::class.java)
            val b = Bundle()
            b.putInt("type", type)
            newActivity.putExtras(b)
            ActivityAppCompat.ActivityHolder.currentActivity().startActivity(newActivity)
            EventTracker.track(UserSession.pageOpenEvent())
            finish()
        }

        findViewById<ScrollWebViewVertical>(ResourceIds.ViewIds.wv_url)!!.setWebViewClient(object : WebViewClient() {

            override fun onPageFinished(view: WebView?, url: String?) {
                // Re-enables the images blocked in loadPage, so they are fetched only after the
                // page finishes. After 100 ms the loading overlay is hidden and the button row is
                // shown.
                findViewById<ScrollWebViewVertical>(ResourceIds.ViewIds.wv_url).settings.setBlockNetworkImage(false)
                Handler().postDelayed({
                    findViewById<LinearLayout>(ResourceIds.ViewIds.ll_loading).visibility = View.GONE
                    findViewById<LinearLayout>(ResourceIds.ViewIds.ll_btn_fun).visibility = View.VISIBLE
                }, 100)
                super.onPageFinished(view, url)
            }

            override fun onLoadResource(view: WebView?, url: String?) {
                super.onLoadResource(view, url)
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {

                // A URL such as "mailto:a@b" goes to the system through ACTION_VIEW. The finally
                // block closes this screen after 3 s whether or not an app accepted it, and
                // returning true keeps the WebView from loading it.
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    try {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        startActivity(intent)
                    } catch (e: Exception) {
                        // no app can handle this scheme
                    } finally {
                        Handler().postDelayed({
                            closeWithTransition(UserSession.templatePage())
                        }, 3000)
                    }
                    return true
                }

                // URLs with this prefix are loaded in this same WebView, and the activity closes 3
                // s later.
                if (url.startsWith("https://APP_LINK_ID.app.goo.gl")) {

                    findViewById<ScrollWebViewVertical>(ResourceIds.ViewIds.wv_url).loadUrl(url);
                    Handler().postDelayed({
                        closeWithTransition(UserSession.templatePage())
                    }, 3000)
                    return true
                }

                // URLs with this prefix are opened outside the WebView through the current
                // activity, and failures are ignored. Because the method returns true, the WebView
                // never loads them itself.
                if (url.startsWith("https://app.wedding-site.example")) {

                    try {

                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        ActivityAppCompat.ActivityHolder.currentActivity().startActivity(intent)

                        EventTracker.track(UserSession.pageOpenEvent())

                    } catch (e: Exception) {
                        // no app can handle this link
                    }

                    return true
                } else {
                    // Every other http(s) URL is loaded explicitly in the same view, which is why
                    // the method returns true.
                    view.loadUrl(url)
                    return true
                }
            }
        })
    }

    private val backClickListener = View.OnClickListener { confirmExit() }

    /**
     * Closes right away with the back-page transition; no prompt is shown.
     */
    fun confirmExit() {
        closeWithTransition(UserSession.backPage())
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Only the back key is consumed, by routing it through confirmExit; other keys get the
        // default handling.
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                confirmExit()
                true
            }
            else -> super.onKeyDown(keyCode, event)
        }
    }
}
