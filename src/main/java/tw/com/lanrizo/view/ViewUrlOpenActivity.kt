package tw.com.lanrizo.view

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.TextView
import tw.com.lanrizo.R
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.ResourceIds.ViewIds
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.model.ConfigState
import tw.com.lanrizo.presenter.UrlOpenPresenter

/**
 * In-app web page. Its starters pass "link" and "title", and "type": "link" (a web page),
 * "image" (a picture shown alone), "notice_link" or "app_review". "is_btn_fun" adds the back and
 * forward buttons. A topic page ("topic_id" or "target_topic_id") also loads the topic's
 * details, and a shared link ("share_link") is resolved to its page title and agent code
 * (presenter/UrlOpenPresenter).
 */
class ViewUrlOpenActivity : ActivityAppCompat(), ViewReportCallback {

    private var layoutId = R.layout.act_url_open
    lateinit var presenter: UrlOpenPresenter
    private var extras = Bundle()

    init {
        ActivityAppCompat.setActivityWithLayout(this, layoutId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        extras = intent.extras ?: Bundle()
        presenter = UrlOpenPresenter(this)
        presenter.onCreate(extras)
        // A system notice opened from its list is marked read
        if (extras.getString("type") == "notice_link") ServerApi.markNoticeRead(extras.getString("target_id", "")) {}
    }

    override fun refreshView() {
        // A push opens this page with target_link and target_title
        showHeaderTitle(extras.getString("title") ?: extras.getString("target_title", ""))
        val webView = findViewById<WebView>(ViewIds.wv_url)
        webView.settings.javaScriptEnabled = true
        // Links inside the page stay in this screen; the budget sheet's open the budget screens
        webView.webViewClient = if (extras.getBoolean("is_budget")) BudgetLinkClient(this) else WebViewClient()
        val link = extras.getString("link") ?: extras.getString("target_link", "")
        if (extras.getString("type") == "image") {
            webView.loadDataWithBaseURL(null, "<html><body style=\"margin:0\"><img src=\"$link\" width=\"100%\"/></body></html>", "text/html", "UTF-8", null)
        } else {
            webView.loadUrl(link)
        }

        val buttons = if (extras.getBoolean("is_btn_fun")) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(ViewIds.ll_url_open_prev).visibility = buttons
        findViewById<LinearLayout>(ViewIds.ll_url_open_next).visibility = buttons
        findViewById<LinearLayout>(ViewIds.ll_url_open_prev).setOnClickListener { if (webView.canGoBack()) webView.goBack() }
        findViewById<LinearLayout>(ViewIds.ll_url_open_next).setOnClickListener { if (webView.canGoForward()) webView.goForward() }
        findViewById<LinearLayout>(ViewIds.ll_url_open_close).setOnClickListener { finish() }
    }

    fun getShareLink(): String = extras.getString("share_link", "")

    /** The topic this page shows; 0 when it is not a topic. */
    fun getTopicId(): Int =
        (extras.getString("topic_id") ?: extras.getString("target_topic_id") ?: "").toIntOrNull() ?: 0

    /** An empty title leaves the one the starter gave. */
    fun showHeaderTitle(title: String) {
        if (title != "") {
            findViewById<TextView>(ViewIds.tv_head_title).text = title
        }
    }

    /** The topic's details: its title in the header and, when it has one, its "more" note. */
    fun showStudioMore(topic: ConfigState) {
        showHeaderTitle(topic.url)
        val more = findViewById<TextView>(ViewIds.tv_url_msg)
        if (topic.pageNumber > 0 && topic.keyword != "") {
            more.text = topic.keyword
            more.visibility = View.VISIBLE
        } else {
            more.visibility = View.GONE
        }
    }

    /** A budget screen that saved something (is_need_reload) has the sheet loaded again. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data?.getBooleanExtra("is_need_reload", false) == true) {
            findViewById<WebView>(ViewIds.wv_url).reload()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        val webView = findViewById<WebView>(ViewIds.wv_url)
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }
}
