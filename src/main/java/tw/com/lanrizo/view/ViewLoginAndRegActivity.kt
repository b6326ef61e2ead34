/*
 * Runs the entry screen for signing in or registering. It offers account-and-password login,
 * Facebook and Apple sign-in, links to separate login and registration screens, and a tappable
 * advert. Facebook and Apple each take two steps: a provider result fills fbUserId/fbToken or
 * appleData and swaps the main scroll view for a confirmation panel, then a button submits only
 * once its terms check box is ticked. Account login goes through the LoginAndRegPresenter created
 * in onCreate, which also receives the intent extras. The useFunLogin flag, read from the extras,
 * decides everywhere whether leaving just finishes the screen or opens ViewMainTabActivity on a
 * tab picked from the stored role and any pending tmpDataAppLink target.
 */
package tw.com.lanrizo.view

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.facebook.FacebookSdk
import kotlinx.android.synthetic.main.act_login_and_reg.*
import org.json.JSONObject
import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.model.HomeItem
import tw.com.lanrizo.presenter.LoginAndRegPresenter
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.session.UserSession
import tw.com.lanrizo.util.ActivityGate
import tw.com.lanrizo.util.AdvertLinkHandler
import tw.com.lanrizo.util.ApiTools
import tw.com.lanrizo.util.Base64Encoder
import tw.com.lanrizo.util.FacebookLoginHolder
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.EventTracker
import tw.com.lanrizo.util.ServerApi as WebApiClient
import tw.com.lanrizo.util.track
import java.util.regex.Pattern

class ViewLoginAndRegActivity : ActivityAppCompat(), ViewClickCallback, ViewLoginAndReg {
    /**
     * Toggled by the members-clause check box in refreshView; fbToLoginClick does nothing while it
     * is false.
     */
    var isMembersClauseChecked = false
    /**
     * Same gate for the Apple confirmation button, toggled by iv_apple_members_clause.
     */
    var isAppleClauseChecked = false
    /**
     * True only when the starting intent carries is_use_fun_login set to true; then leaving or
     * logging in just finishes this screen instead of opening the main tabs, and the close button
     * is shown.
     */
    var useFunLogin = false
        private set
    /**
     * Replaced by showAdvert and read by the advert click handler, so before showAdvert runs a tap
     * sees a freshly constructed HomeItem.
     */
    var advert = HomeItem()
        private set
    /**
     * Filled from the Facebook login callback and emptied again by fbResultCloseClick; fbUserId
     * and fbToken are Base64-encoded before they are sent to loginWithFacebook.
     */
    var fbName = ""
    var fbUserId = ""
    var fbToken = ""
    /**
     * Raw string handed over by the Apple sign-in page through AppleWebBridge, sent unchanged to
     * loginWithApple and cleared by appleResultCloseClick.
     */
    var appleData = ""
    private var appLinkTitle = ""
    private var appLinkDescription = ""
    /**
     * Assigned in onCreate; onResume and onDestroy use it, so reading it before onCreate makes
     * lateinit throw.
     */
    lateinit var presenter: MainTabPresenter
    /**
     * Declared above the init block so it already holds its value when init calls
     * setContentLayout; property initializers and init blocks run in source order, so a
     * declaration moved below init would still be 0 at that point.
     */
    private var layoutRes = R.layout.act_login_and_reg
    /**
     * Loaded into the Apple WebView with added query parameters, and parsed again by
     * isAppleLoginPage to compare scheme and host.
     */
    private val appleLoginUrl = "https://www.weddingportal.example/apple-login.html"

    /**
     * Runs during construction, before onCreate; onResume calls setContentLayout again each time
     * the screen comes back.
     */
    init {
        setContentLayout()
    }

    @SuppressLint("NewApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created before the extras are read so setExtras can pass them on; submitLoginClick later
        // casts presenter back to LoginAndRegPresenter and relies on this exact type.
        presenter = LoginAndRegPresenter(this)
        presenter.setExtras(intent.extras)
        // Each extras check repeats the null test because intent.extras is null when the screen is
        // started without extras.
        if (intent.extras != null && intent.extras!!.containsKey("is_use_fun_login")) {
            useFunLogin = intent.extras!!.getBoolean("is_use_fun_login")
            // The close button is only made visible here; without the flag it keeps the layout's
            // own visibility.
            ib_login_and_reg_close.visibility = VISIBLE
        }
        if (intent.extras != null && intent.extras!!.containsKey("app_link_title")) {
            // When the key is present its value must be a non-null string, because the result is
            // asserted with !!.
            appLinkTitle = intent.extras!!.getString("app_link_title")!!
        }
        if (intent.extras != null && intent.extras!!.containsKey("app_link_descri")) {
            appLinkDescription = intent.extras!!.getString("app_link_descri")!!
        }
        // An empty description leaves the layout's own title text in place.
        if (appLinkDescription != "") {
            tv_login_and_reg_title.text = appLinkDescription
        }
        // Facebook login result: show the confirmation panel with the user's name
        FacebookLoginHolder.setActivityCallback { result: JSONObject ->
            fbName = result.optString("name")
            // optString yields an empty string for a missing key, so a result without userId or
            // token still opens the panel, just with blank values.
            fbUserId = result.optString("userId")
            fbToken = result.optString("token")
            tv_fb_name.text = fbName + "您好"
            ll_fb_result.visibility = VISIBLE
            // Hiding the close button and the main scroll view leaves the confirmation panel as
            // the only way forward: bt_fb_to_login to submit or ib_fb_result_close to go back.
            ib_login_and_reg_close.visibility = GONE
            sv_login_main.visibility = GONE
            // Character offsets 1 to 5 and 6 to 11 are hard-coded, so the login_and_reg_06 text
            // must be at least 11 characters long and keep its two link phrases at those
            // positions; a shorter string makes setSpan throw.
            val spannableString = SpannableString(getString(R.string.login_and_reg_06))
            val clickableSpan: ClickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    ApiTools.openLink(getString(R.string.term_of_use_link))
                }

                override fun updateDrawState(ds: TextPaint) {
                    // updateDrawState runs whenever the span is drawn and replaces the default
                    // link look with white, bold, underlined text.
                    ds.color = ContextCompat.getColor(ActivityAppCompat.currentActivity(), R.color.white)
                    ds.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
                    ds.isUnderlineText = true
                }
            }
            spannableString.setSpan(clickableSpan, 1, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(
                StyleSpan(Typeface.BOLD),
                1,
                5,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // Second span, over offsets 6 to 11, opens the privacy link with the same styling.
            val clickableSpan1: ClickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    ApiTools.openLink(getString(R.string.privacy_link))
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ContextCompat.getColor(ActivityAppCompat.currentActivity(), R.color.white)
                    ds.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
                    ds.isUnderlineText = true
                }
            }
            spannableString.setSpan(clickableSpan1, 6, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(
                StyleSpan(Typeface.BOLD),
                6,
                11,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            tv_fb_link.text = spannableString
            // ClickableSpan.onClick only fires when the TextView uses LinkMovementMethod; without
            // it the styled text shows but taps do nothing.
            tv_fb_link.movementMethod = LinkMovementMethod.getInstance()
        }
        // The block makes the status bar transparent and lets the layout draw under it;
        // fitsSystemWindows on fl_main then pads the content so it still starts below the status
        // bar.
        ActivityGate.runOnApi21OrElse({
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
            fl_main.fitsSystemWindows = true
        })
        // Assigning flags replaces every paint flag, anti-aliasing included, so the next line
        // turns anti-aliasing back on.
        tv_login_and_reg_login.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        tv_login_and_reg_login.paint.isAntiAlias = true
        // Offsets 0 to 4 turn the first four characters of login_str_04 into the password recovery
        // link, so that string needs at least four characters.
        val spannableString2 = SpannableString(getString(R.string.login_str_04))
        val clickableSpan2: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                ApiTools.openLink(getString(R.string.findpwd_link))
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(ActivityAppCompat.currentActivity(), R.color.white)
                ds.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
                ds.isUnderlineText = true
            }
        }
        spannableString2.setSpan(clickableSpan2, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString2.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            4,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tv_findpwd.text = spannableString2
        tv_findpwd.movementMethod = LinkMovementMethod.getInstance()


        // Same terms and privacy spans as the Facebook panel, rebuilt for the Apple panel with the
        // same offsets 1 to 5 and 6 to 11, so login_and_reg_06 must suit both panels.
        val spannableString3 = SpannableString(getString(R.string.login_and_reg_06))
        val clickableSpan3: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                ApiTools.openLink(getString(R.string.term_of_use_link))
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(ActivityAppCompat.currentActivity(), R.color.white)
                ds.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
                ds.isUnderlineText = true
            }
        }
        spannableString3.setSpan(clickableSpan3, 1, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString3.setSpan(
            StyleSpan(Typeface.BOLD),
            1,
            5,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        val clickableSpan4: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                ApiTools.openLink(getString(R.string.privacy_link))
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(ActivityAppCompat.currentActivity(), R.color.white)
                ds.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
                ds.isUnderlineText = true
            }
        }
        spannableString3.setSpan(clickableSpan4, 6, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString3.setSpan(
            StyleSpan(Typeface.BOLD),
            6,
            11,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tv_apple_link.text = spannableString3
        tv_apple_link.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun setContentLayout() {
        // Uses layoutRes, which is why layoutRes must already be set when init runs.
        ActivityAppCompat.setActivityWithLayout(this, layoutRes)
    }

    override fun onDestroy() {
        // The presenter is notified before the framework's own teardown in super.onDestroy.
        presenter.onDestroy()
        super.onDestroy()
    }

    override fun onResume() {
        // setContentLayout and presenter.onResume run before super.onResume, so on every return to
        // the screen the layout setup and presenter refresh come first.
        setContentLayout()
        presenter.onResume()

        super.onResume()
    }


    /**
     * Wires every click, text and touch listener; addTextChangedListener appends to the field's
     * watcher list, so each call of refreshView adds one more pair of watchers that all run
     * validateAccount.
     */
    @SuppressLint("JavascriptInterface")
    override fun refreshView() {
        tv_login_and_reg_tomain.setOnClickListener(toMainClick)
        iv_login_and_reg_fb.setOnClickListener(fbLoginClick)
        ll_login_and_reg_reg.setOnClickListener(regClick)
        tv_login_and_reg_login.setOnClickListener(loginClick)
        bt_fb_to_login.setOnClickListener(fbToLoginClick)
        ib_fb_result_close.setOnClickListener(fbResultCloseClick)
        ib_login_and_reg_close.setOnClickListener(closeClick)
        // Each tap flips the flag and swaps both the check icon and the Facebook button
        // background: start_marry_btn when ticked, start_marry_btn_pressed when not.
        iv_members_clause.setOnClickListener {
            if (!isMembersClauseChecked) {
                isMembersClauseChecked = true
                iv_members_clause.setImageResource(R.drawable.icon_control_check_clause_pressed)
                bt_fb_to_login.setBackgroundResource(R.drawable.start_marry_btn)
            } else {
                isMembersClauseChecked = false
                iv_members_clause.setImageResource(R.drawable.icon_control_check_clause_none)
                bt_fb_to_login.setBackgroundResource(R.drawable.start_marry_btn_pressed)
            }
        }
        bt_apple_to_login.setOnClickListener(appleToLoginClick)
        ib_apple_result_close.setOnClickListener(appleResultCloseClick)
        // Mirrors the members-clause toggle, driving isAppleClauseChecked and the Apple button
        // background.
        iv_apple_members_clause.setOnClickListener {
            if (!isAppleClauseChecked) {
                isAppleClauseChecked = true
                iv_apple_members_clause.setImageResource(R.drawable.icon_control_check_clause_pressed)
                bt_apple_to_login.setBackgroundResource(R.drawable.start_marry_btn)
            } else {
                isAppleClauseChecked = false
                iv_apple_members_clause.setImageResource(R.drawable.icon_control_check_clause_none)
                bt_apple_to_login.setBackgroundResource(R.drawable.start_marry_btn_pressed)
            }
        }
        ll_login.setOnClickListener(submitLoginClick)
        et_account.addTextChangedListener(accountWatcher)
        et_pwd.addTextChangedListener(passwordWatcher)
        et_pwd.setOnTouchListener(passwordVisibilityTouch)
        iv_login_and_reg_apple.setOnClickListener {
            // Shows the WebView container and hides the main scroll view with INVISIBLE, which
            // keeps its space in the layout, unlike the GONE used elsewhere.
            ll_apple_id_webview.visibility = VISIBLE
            sv_login_main.visibility = INVISIBLE
            // JavaScript must be on for the page to reach the AppInJavascript bridge; DOM storage
            // and the app cache are switched on as well.
            sw_apple_id_login_view.settings.javaScriptEnabled = true
            sw_apple_id_login_view.settings.setAppCacheEnabled(true)
            sw_apple_id_login_view.settings.domStorageEnabled = true
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
                sw_apple_id_login_view.settings.pluginState = WebSettings.PluginState.ON
            }
            sw_apple_id_login_view.visibility = VISIBLE
            il_apple_id_login_loading.visibility = VISIBLE
            // The URL carries is_app_into=1 and the stored target_device_id setting as query
            // parameters; the setting value is appended as it is, without URL encoding.
            sw_apple_id_login_view.loadUrl(appleLoginUrl + "?is_app_into=1&target_device_id=" + PreferenceStore.loadSetting(
                "setting", "target_device_id"
            ))
            // Registers AppleWebBridge under the name AppInJavascript, the object whose method the
            // page calls to hand back appleData.
            sw_apple_id_login_view.addJavascriptInterface(AppleWebBridge(), "AppInJavascript")
            // Closing only swaps visibility back; the loaded page and the bridge stay attached to
            // the WebView.
            ll_apple_id_login_close.setOnClickListener {
                ll_apple_id_webview.visibility = GONE
                sv_login_main.visibility = VISIBLE
            }
            // A new client is attached on each tap of the Apple icon, replacing the previous one.
            sw_apple_id_login_view!!.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    // The loading indicator shown before loadUrl hides when any page finishes,
                    // including pages reached later by navigation.
                    il_apple_id_login_loading.visibility = GONE
                    super.onPageFinished(view, url)
                }

                override fun onLoadResource(view: WebView?, url: String?) {
                    super.onLoadResource(view, url)
                }

                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    // http and https navigations are loaded inside this WebView and reported as
                    // handled; any other scheme returns false and gets the WebView's default
                    // handling.
                    if (url.startsWith("http:") || url.startsWith("https:")) {
                        view.loadUrl(url)
                        return true
                    }
                    return false
                }
            }
        }
        iv_login_and_reg_advert.setOnClickListener {
            // Only an advert with status "1" reacts; the handler receives an action that opens the
            // advert's link and an empty alternative, and showAdvertIfDue chooses which one runs.
            if (advert.status == "1") {
                var advertLinkHandler = AdvertLinkHandler(ActivityAppCompat.currentActivity())
                advertLinkHandler.setAdvert(advert)
                advertLinkHandler.showAdvertIfDue({ advertLinkHandler.openAdvertLink(advert) }, { })
            }
        }
    }

    private val fbLoginClick =
        View.OnClickListener {
            // The tracking call's empty lambda ignores the response; loginManager must already be
            // set in FacebookLoginHolder, since it is asserted with !!.
            WebApiClient.track("login_and_reg", "fb_login") {}
            FacebookLoginHolder.loginManager!!.callOnClick()
        }
    /**
     * Both watchers call validateAccount on every change, so editing the password also re-checks
     * the account field's icon.
     */
    private val accountWatcher: TextWatcher = object : TextWatcher {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            validateAccount()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun afterTextChanged(s: Editable?) {}
    }
    private val passwordWatcher: TextWatcher = object : TextWatcher {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            validateAccount()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun afterTextChanged(s: Editable?) {}
    }
    private val toMainClick =
        View.OnClickListener {
            // A pending app-link target is dropped when the user leaves without logging in, by
            // blanking all three tmpDataAppLink keys.
            if (PreferenceStore.loadSetting("tmpDataAppLink", "is_app_link") == "1") {
                PreferenceStore.saveSetting("tmpDataAppLink", "is_app_link", "")
                PreferenceStore.saveSetting("tmpDataAppLink", "app_link_target_id", "")
                PreferenceStore.saveSetting("tmpDataAppLink", "app_link_target_page", "")
            }
            // With useFunLogin the screen just finishes; otherwise the main tabs open on
            // navigation_msg_role2 for role "2" and on navigation_business_home for any other
            // role, including none stored.
            if (useFunLogin) {
                this@ViewLoginAndRegActivity.finish()
                // EventTracker.track gets the session token in this branch but the literal "login"
                // in the other.
                EventTracker.track(UserSession.token)
            } else {
                val it = Intent(this@ViewLoginAndRegActivity.applicationContext, ViewMainTabActivity::class.java)
                val args = Bundle()
                args.putInt(
                    "nav_tab",
                    if (PreferenceStore.loadSetting("login_data", "role") == "2") R.id.navigation_msg_role2 else R.id.navigation_business_home
                )
                it.putExtras(args)
                startActivity(it)
                this@ViewLoginAndRegActivity.finish()
                EventTracker.track("login")
            }
        }
    private val regClick =
        View.OnClickListener {
            WebApiClient.track("login_and_reg", "account_reg") {}
            val it = Intent(this@ViewLoginAndRegActivity.applicationContext, ViewReg01Activity::class.java)
            val args = Bundle()
            // Only the useFunLogin path forwards is_use_fun_login and back_view; otherwise
            // ViewReg01Activity starts with no extras.
            if (useFunLogin) {
                args.putBoolean("is_use_fun_login", useFunLogin)
                args.putInt("back_view", R.layout.act_login_and_reg)
                it.putExtras(args)
                startActivity(it)
                this@ViewLoginAndRegActivity.finish()
                EventTracker.track("login")
            } else {
                startActivity(it)
                this@ViewLoginAndRegActivity.finish()
                EventTracker.track("login")
            }
        }
    private val loginClick =
        View.OnClickListener {
            WebApiClient.track("login_and_reg", "account_login") {}
            val it = Intent(this@ViewLoginAndRegActivity.applicationContext, ViewLoginActivity::class.java)
            val args = Bundle()
            // Unlike regClick, back_view is passed in both branches; they differ only in
            // is_use_fun_login.
            if (useFunLogin) {
                args.putBoolean("is_use_fun_login", useFunLogin)
                args.putInt("back_view", R.layout.act_login_and_reg)
                it.putExtras(args)
                startActivity(it)
                this@ViewLoginAndRegActivity.finish()
                EventTracker.track("login")
            } else {
                args.putInt("back_view", R.layout.act_login_and_reg)
                it.putExtras(args)
                startActivity(it)
                this@ViewLoginAndRegActivity.finish()
                EventTracker.track("login")
            }
        }
    private val fbToLoginClick =
        View.OnClickListener {
            // Nothing happens until the members clause is ticked.
            if (isMembersClauseChecked) {
                // The button switches to its pressed background and the spinner starts; both are
                // reset only when the server reports failure, because every success path finishes
                // the screen.
                bt_fb_to_login.setBackgroundResource(R.drawable.start_marry_btn_pressed)
                iv_spinner.visibility = VISIBLE
                (iv_spinner.background as AnimationDrawable).start()
                // The Facebook user id and token are Base64-encoded before sending; the callback
                // reads status with optBoolean, so a missing status counts as failure.
                WebApiClient.loginWithFacebook(
                    Base64Encoder().encodeBase64(fbUserId),
                    Base64Encoder().encodeBase64(fbToken)
                ) { response: JSONObject ->
                    if (response.optBoolean("status")) {
                        // With useFunLogin the screen only finishes. Otherwise a pending app link
                        // is honoured only for role "1"; every other case opens
                        // ViewFbLoginEndActivity with a tab chosen from the role.
                        if (!useFunLogin) {
                            if (PreferenceStore
                                    .get(
                                        "tmpDataAppLink",
                                        "is_app_link"
                                    ) == "1" && PreferenceStore.loadSetting(
                                    "login_data",
                                    "role"
                                ) == "1"
                            ) {
                                val it = Intent(ActivityAppCompat.currentActivity().applicationContext, ViewMainTabActivity::class.java)
                                val args = Bundle()
                                // Maps the app-link target page to a tab: "msg-consultant_detail"
                                // opens navigation_msg, the other six listed pages open
                                // navigation_me, and an unlisted page leaves nav_tab unset.
                                when (PreferenceStore
                                    .get(
                                        "tmpDataAppLink",
                                        "app_link_target_page"
                                    )) {
                                    "like-topic" -> args.putInt("nav_tab", R.id.navigation_me)
                                    "match-list" -> args.putInt("nav_tab", R.id.navigation_me)
                                    "msg-consultant_detail" -> args.putInt(
                                        "nav_tab",
                                        R.id.navigation_msg
                                    )
                                    "match-add" -> args.putInt("nav_tab", R.id.navigation_me)
                                    "like-studio" -> args.putInt("nav_tab", R.id.navigation_me)
                                    "todo_list-add" -> args.putInt("nav_tab", R.id.navigation_me)
                                    "todo_list-list" -> args.putInt("nav_tab", R.id.navigation_me)
                                }
                                it.putExtras(args)
                                // finish runs before startActivity; the activity object lives
                                // until the framework destroys it, so the launch still goes ahead.
                                this@ViewLoginAndRegActivity.finish()
                                startActivity(it)
                            } else {
                                val it = Intent(ActivityAppCompat.currentActivity().applicationContext, ViewFbLoginEndActivity::class.java)
                                val args = Bundle()
                                args.putInt(
                                    "nav_tab",
                                    if (PreferenceStore.loadSetting(
                                            "login_data",
                                            "role"
                                        ) == "2"
                                    ) R.id.navigation_msg_role2 else R.id.navigation_business_home
                                )
                                it.putExtras(args)
                                this@ViewLoginAndRegActivity.finish()
                                startActivity(it)
                            }
                        } else {
                            this@ViewLoginAndRegActivity.finish()
                        }
                    } else {
                        // On failure the button returns to its ticked background and the spinner
                        // stops and hides, leaving the panel ready for another try.
                        bt_fb_to_login.setBackgroundResource(R.drawable.start_marry_btn)
                        (iv_spinner.background as AnimationDrawable).stop()
                        iv_spinner.visibility = GONE
                    }
                }
            }
        }
    private val fbResultCloseClick =
        View.OnClickListener {
            // Discards the Facebook result and restores the main view; the clause flag and button
            // background are kept, so the next panel still shows the earlier tick.
            fbName = ""
            fbUserId = ""
            fbToken = ""
            tv_fb_name.text = fbName
            ll_fb_result.visibility = GONE
            sv_login_main.visibility = VISIBLE
            iv_spinner.visibility = GONE
            if (useFunLogin) {
                // Only useFunLogin shows the close button again, as in onCreate.
                ib_login_and_reg_close.visibility = VISIBLE
            }
        }
    private val appleToLoginClick =
        View.OnClickListener {
            // Same flow as fbToLoginClick, except that appleData is sent without encoding and the
            // success path without an app link opens ViewMainTabActivity directly.
            if (isAppleClauseChecked) {
                bt_apple_to_login.setBackgroundResource(R.drawable.start_marry_btn_pressed)
                iv_apple_spinner.visibility = VISIBLE
                (iv_apple_spinner.background as AnimationDrawable).start()
                WebApiClient.loginWithApple(appleData) { response: JSONObject ->
                    if (response.optBoolean("status")) {
                        if (!useFunLogin) {
                            if (PreferenceStore
                                    .get(
                                        "tmpDataAppLink",
                                        "is_app_link"
                                    ) == "1" && PreferenceStore.loadSetting(
                                    "login_data",
                                    "role"
                                ) == "1"
                            ) {
                                val it = Intent(ActivityAppCompat.currentActivity().applicationContext, ViewMainTabActivity::class.java)
                                val args = Bundle()
                                // Same page-to-tab table as the Facebook and account paths; an
                                // unlisted page leaves nav_tab unset.
                                when (PreferenceStore
                                    .get(
                                        "tmpDataAppLink",
                                        "app_link_target_page"
                                    )) {
                                    "like-topic" -> args.putInt("nav_tab", R.id.navigation_me)
                                    "match-list" -> args.putInt("nav_tab", R.id.navigation_me)
                                    "msg-consultant_detail" -> args.putInt(
                                        "nav_tab",
                                        R.id.navigation_msg
                                    )
                                    "match-add" -> args.putInt("nav_tab", R.id.navigation_me)
                                    "like-studio" -> args.putInt("nav_tab", R.id.navigation_me)
                                    "todo_list-add" -> args.putInt("nav_tab", R.id.navigation_me)
                                    "todo_list-list" -> args.putInt("nav_tab", R.id.navigation_me)
                                }
                                it.putExtras(args)
                                this@ViewLoginAndRegActivity.finish()
                                startActivity(it)
                            } else {
                                // Role "2" opens navigation_msg_role2 and any other role
                                // navigation_business_home.
                                val it = Intent(ActivityAppCompat.currentActivity().applicationContext, ViewMainTabActivity::class.java)
                                val args = Bundle()
                                args.putInt(
                                    "nav_tab",
                                    if (PreferenceStore.loadSetting(
                                            "login_data",
                                            "role"
                                        ) == "2"
                                    ) R.id.navigation_msg_role2 else R.id.navigation_business_home
                                )
                                it.putExtras(args)
                                this@ViewLoginAndRegActivity.finish()
                                startActivity(it)
                            }
                        } else {
                            this@ViewLoginAndRegActivity.finish()
                        }
                    } else {
                        bt_apple_to_login.setBackgroundResource(R.drawable.start_marry_btn)
                        (iv_apple_spinner.background as AnimationDrawable).stop()
                        iv_apple_spinner.visibility = GONE
                    }
                }
            }
        }
    private val appleResultCloseClick =
        View.OnClickListener {
            // Clears the Apple result and restores the main view; isAppleClauseChecked and the
            // button background are left as they were.
            appleData = ""
            tv_apple_name.text = ""
            ll_apple_result.visibility = GONE
            sv_login_main.visibility = VISIBLE
            iv_apple_spinner.visibility = GONE
            if (useFunLogin) {
                ib_login_and_reg_close.visibility = VISIBLE
            }
        }
    /**
     * Same behaviour as toMainClick, bound to ib_login_and_reg_close.
     */
    private val closeClick =
        View.OnClickListener {
            if (PreferenceStore.loadSetting("tmpDataAppLink", "is_app_link") == "1") {
                PreferenceStore.saveSetting("tmpDataAppLink", "is_app_link", "")
                PreferenceStore.saveSetting("tmpDataAppLink", "app_link_target_id", "")
                PreferenceStore.saveSetting("tmpDataAppLink", "app_link_target_page", "")
            }
            if (useFunLogin) {
                this@ViewLoginAndRegActivity.finish()
                EventTracker.track(UserSession.token)
            } else {
                val it = Intent(this@ViewLoginAndRegActivity.applicationContext, ViewMainTabActivity::class.java)
                val args = Bundle()
                args.putInt(
                    "nav_tab",
                    if (PreferenceStore.loadSetting("login_data", "role") == "2") R.id.navigation_msg_role2 else R.id.navigation_business_home
                )
                it.putExtras(args)
                startActivity(it)
                this@ViewLoginAndRegActivity.finish()
                EventTracker.track("login")
            }
        }
    // Tapping the right-hand icon of the password field toggles its visibility
    private val passwordVisibilityTouch =
        View.OnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                // The touch counts when its rawX is at least et_pwd.right minus the width of the
                // right-hand compound drawable, index 2 in left, top, right, bottom order.
                if (event.rawX >= et_pwd.right - et_pwd.compoundDrawables[2]
                        .bounds.width()
                ) {
                    // Only the exact combination of text class and password variation counts as
                    // hidden; any other input type switches back to hidden. The bottom drawable is
                    // passed again because setCompoundDrawablesWithIntrinsicBounds replaces all
                    // four.
                    if (et_pwd.inputType == InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT) {
                        et_pwd.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_CLASS_TEXT
                        et_pwd
                            .setCompoundDrawablesWithIntrinsicBounds(
                                null,
                                null,
                                ContextCompat.getDrawable(ActivityAppCompat.currentActivity(), R.drawable.visible),
                                ContextCompat.getDrawable(ActivityAppCompat.currentActivity(), R.drawable.editview_line)
                            )
                    } else {
                        et_pwd.inputType =
                            InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
                        et_pwd
                            .setCompoundDrawablesWithIntrinsicBounds(
                                null,
                                null,
                                ContextCompat.getDrawable(ActivityAppCompat.currentActivity(), R.drawable.visible_none),
                                ContextCompat.getDrawable(ActivityAppCompat.currentActivity(), R.drawable.editview_line)
                            )
                    }
                }
            }
            // Returning false lets the EditText also handle the touch, so focus and cursor
            // placement still work.
            false
        }
    private val submitLoginClick =
        View.OnClickListener {
            // An empty account or password makes the click do nothing, with no message.
            if (et_account.text.toString() != "") {
                if (et_pwd.text.toString() != "") {
                    // The cast holds only because onCreate assigns a LoginAndRegPresenter; the
                    // callback acts only on the result "ok", and any other result leaves the
                    // screen as it is.
                    WebApiClient.track("login_and_reg", "account_login") {}
                    (presenter as LoginAndRegPresenter).login(
                        et_account.text.toString(),
                        et_pwd.text.toString()
                    ) { result: String ->
                        if (result == "ok") {
                            // While this screen's layout is current, the next fragment is chosen
                            // by role: the message list for role "2", the business home list
                            // otherwise.
                            if (ActivityAppCompat.currentLayoutId() == R.layout.act_login_and_reg) {
                                if (PreferenceStore.loadSetting("login_data", "role") == "2") {
                                    ActivityAppCompat.setCurrentFragmentLayoutId(R.layout.act_msg_list_fragment)
                                } else {
                                    ActivityAppCompat.setCurrentFragmentLayoutId(R.layout.act_business_home_list_fragment)
                                }
                            }
                            if (useFunLogin) {
                                // With useFunLogin the fragment id is reset to 0 before
                                // finishPage, overriding the choice made just above.
                                ActivityAppCompat.setCurrentFragmentLayoutId(0)
                                finishPage()
                            } else {
                                // A pending app-link target with role "1" opens the mapped tab;
                                // any other case ends through finishPage.
                                if (PreferenceStore
                                        .get(
                                            "tmpDataAppLink",
                                            "is_app_link"
                                        ) == "1" && PreferenceStore.loadSetting(
                                        "login_data",
                                        "role"
                                    ) == "1"
                                ) {
                                    val it = Intent(ActivityAppCompat.currentActivity().applicationContext, ViewMainTabActivity::class.java)
                                    val args = Bundle()
                                    when (PreferenceStore
                                        .get(
                                            "tmpDataAppLink",
                                            "app_link_target_page"
                                        )) {
                                        "like-topic" -> args.putInt("nav_tab", R.id.navigation_me)
                                        "match-list" -> args.putInt("nav_tab", R.id.navigation_me)
                                        "msg-consultant_detail" -> args.putInt(
                                            "nav_tab",
                                            R.id.navigation_msg
                                        )
                                        "match-add" -> args.putInt("nav_tab", R.id.navigation_me)
                                        "like-studio" -> args.putInt("nav_tab", R.id.navigation_me)
                                        "todo_list-add" -> args.putInt("nav_tab", R.id.navigation_me)
                                        "todo_list-list" -> args.putInt("nav_tab", R.id.navigation_me)
                                    }
                                    it.putExtras(args)
                                    this@ViewLoginAndRegActivity.finish()
                                    startActivity(it)
                                } else {
                                    finishPage()
                                }
                            }
                        }
                    }
                }
            }
        }

    // Shows a check mark when the account is a mobile number, an e-mail address or an ID number
    fun validateAccount() {
        // An empty field and a value matching none of the three patterns both drop the right icon
        // but keep the bottom line drawable.
        if (et_account.text.toString() != "") {
            // matches() checks the whole text: "0912345678" passes, "090912345678" fails.
            if (Pattern.compile("09[\\d]{8}").matcher(et_account.text.toString()).matches()) {
                et_account
                    .setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        ContextCompat.getDrawable(ActivityAppCompat.currentActivity(), R.drawable.field_able),
                        ContextCompat.getDrawable(ActivityAppCompat.currentActivity(), R.drawable.editview_line)
                    )
            } else if (Pattern.compile("^[\\w!#$%&'*+/=?`{|}~^-]+(?:\\.[\\w!#$%&'*+/=?`{|}~^-]+)*@(?:[a-zA-Z0-9-]+\\.)+[a-zA-Z]{2,6}\$")
                    .matcher(et_account.text.toString())
                    .matches()
            ) {
                et_account
                    .setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        ContextCompat.getDrawable(ActivityAppCompat.currentActivity(), R.drawable.field_able),
                        ContextCompat.getDrawable(ActivityAppCompat.currentActivity(), R.drawable.editview_line)
                    )
            } else if (Pattern.compile("([a-zA-Z])+[\\d]{9}")
                    .matcher(et_account.text.toString())
                    .matches()
            ) {
                // Reached when the whole text is one or more letters followed by exactly nine
                // digits: "A123456789" and "AB123456789" pass, "A12345678" fails.
                et_account
                    .setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        ContextCompat.getDrawable(ActivityAppCompat.currentActivity(), R.drawable.field_able),
                        ContextCompat.getDrawable(ActivityAppCompat.currentActivity(), R.drawable.editview_line)
                    )
            } else {
                et_account
                    .setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        null,
                        ContextCompat.getDrawable(ActivityAppCompat.currentActivity(), R.drawable.editview_line)
                    )
            }
        } else {
            et_account
                .setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    null,
                    ContextCompat.getDrawable(ActivityAppCompat.currentActivity(), R.drawable.editview_line)
                )
        }
    }

    fun showAdvert(advert: HomeItem) {
        // Kept so the advert click handler can use it later; the image view becomes visible only
        // here.
        this.advert = advert
        iv_login_and_reg_advert.visibility = VISIBLE
        // The stored widthPixels setting must be a numeric string, since toInt throws
        // NumberFormatException otherwise.
        val device_width = PreferenceStore.loadSetting("setting", "widthPixels").toInt()

        // The image is requested at the device width with a height of 97/375 of it, then
        // centre-cropped: a width of 1080 gives 1080 × 97 / 375 = 279.36, truncated to 279 pixels.
        Glide.with(ActivityAppCompat.currentActivity().applicationContext)
            .load(advert.getTag())
            .dontAnimate()
            .placeholder(R.drawable.loading_pic)
            .override(device_width, (device_width * 97f / 375f).toInt())
            .centerCrop()
            .into(iv_login_and_reg_advert)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back behaves like the close button, but clears the app-link settings after navigating
        // and skips EventTracker on the main-tab path; returning true consumes the key so the
        // default back handling does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (useFunLogin) {
                this@ViewLoginAndRegActivity.finish()
                EventTracker.track(UserSession.token)
            } else {
                val it = Intent(ActivityAppCompat.currentActivity().applicationContext, ViewMainTabActivity::class.java)
                val args = Bundle()
                args.putInt(
                    "nav_tab",
                    if (PreferenceStore.loadSetting("login_data", "role") == "2") R.id.navigation_msg_role2 else R.id.navigation_business_home
                )
                it.putExtras(args)
                this@ViewLoginAndRegActivity.finish()
                startActivity(it)
            }
            if (PreferenceStore.loadSetting("tmpDataAppLink", "is_app_link") == "1") {
                PreferenceStore.saveSetting("tmpDataAppLink", "is_app_link", "")
                PreferenceStore.saveSetting("tmpDataAppLink", "app_link_target_id", "")
                PreferenceStore.saveSetting("tmpDataAppLink", "app_link_target_page", "")
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only Facebook request codes reach the callback manager; other results get just the super
        // call.
        if (FacebookSdk.isFacebookRequestCode(requestCode)) {
            if (FacebookLoginHolder.callbackManager != null) {
                FacebookLoginHolder.callbackManager?.onActivityResult(requestCode, resultCode, data)
                return
            }
        }
    }

    private fun isAppleLoginPage(url: String?): Boolean {
        // A null URL never counts as the login page.
        if (url == null) return false
        val expected = Uri.parse(appleLoginUrl)
        val current = Uri.parse(url)
        // Only scheme and host are compared, so any path or query on the same host passes; the
        // login page with its added query parameters still matches.
        return current.scheme == expected.scheme && current.host == expected.host
    }

    private inner class AppleWebBridge {
        @SuppressLint("JavascriptInterface")
        @JavascriptInterface
        fun callbackHandlerSetWebAppleData(AppleData: String) {
            // Bridge calls arrive on a WebView background thread, so the work is posted to the UI
            // thread, where reading the WebView's url and changing views is allowed.
            runOnUiThread {
                // Data from a page whose scheme or host differs from appleLoginUrl is ignored and
                // nothing on screen changes.
                if (!isAppleLoginPage(sw_apple_id_login_view.url)) return@runOnUiThread
                appleData = AppleData
                // Swaps the WebView for the Apple confirmation panel; appleToLoginClick then sends
                // appleData once the clause is ticked.
                ll_apple_result.visibility = VISIBLE
                ll_apple_id_webview.visibility = GONE
                ib_login_and_reg_close.visibility = GONE
                sv_login_main.visibility = GONE
            }
        }
    }

}
