/*
 * Drives the login screen. onCreate builds a LoginPresenter, hands it the launch extras and reads
 * is_use_fun_login into funLogin, which later decides where Back and a successful login lead.
 * refreshView wires the back row, the login button, both text watchers and the password touch
 * listener, and each keystroke in either field reruns validateInputs. The login button calls the
 * presenter only when both fields are non-empty, and on "ok" its callback picks the next screen
 * from the stored login_data and tmpDataAppLink settings. setLayout runs at construction and again
 * in onResume, before the presenter resumes.
 */
package tw.com.lanrizo.view

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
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
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import java.util.regex.Pattern

import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.presenter.LoginPresenter
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.util.ActivityGate
import tw.com.lanrizo.util.ApiTools
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi

class ViewLoginActivity : ActivityAppCompat(), ViewRefreshCallback, ViewLogin {
    /**
     * Property initializers and init blocks run in declaration order, so this value is already
     * assigned when the init block below calls setLayout; moved below init, setLayout would see 0.
     */
    var layoutId = R.layout.act_login

    /**
     * Registers this activity's layout with ActivityAppCompat at construction, before onCreate
     * runs.
     */
    init {
        setLayout()
    }

    /**
     * Declared as MainTabPresenter but assigned a LoginPresenter in onCreate, which the login
     * listener casts back to so it can call login.
     */
    lateinit var presenter: MainTabPresenter
    /**
     * Stays false unless the launch extras carry is_use_fun_login. When true, Back reopens the
     * login route, and a successful login resets the fragment layout id to 0 before navigating.
     */
    var funLogin = false

    @SuppressLint("NewApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must be assigned before handleExtras, onResume and onDestroy, which all use the lateinit
        // presenter without a check.
        this.presenter = LoginPresenter(this)

        this.presenter.handleExtras(intent.extras)

        intent.extras?.let {
            if (it.containsKey("is_use_fun_login")) {
                funLogin = it.getBoolean("is_use_fun_login")
            }
        }

        // The lambda clears translucent status, lays the content out under the status bar and
        // makes the bar transparent; fitsSystemWindows on ll_main then pads the content back below
        // the bar.
        ActivityGate.runOnApi21OrElse({
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
            val v = findViewById<LinearLayout>(R.id.ll_main)
            v.fitsSystemWindows = true
        })


        // Makes the leading characters of the find-password text open the findpwd_link string;
        // updateDrawState draws them white, bold and underlined.
        var forgetClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                ApiTools.openLink(getString(R.string.findpwd_link))
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(ActivityAppCompat.currentActivity(), R.color.white)
                ds.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
                ds.isUnderlineText = true
            }
        }

        var txts0 = SpannableString(getString(R.string.login_str_04))

        // The range is characters 0 to 3 with an exclusive end, so login_str_04 needs at least
        // four characters or setSpan throws IndexOutOfBoundsException.
        var spanStart = 0
        var spanEnd = 4

        txts0.apply {
            setSpan(forgetClickableSpan, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(StyleSpan(Typeface.BOLD), spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }


        findViewById<TextView>(R.id.tv_findpwd).apply {
            text = txts0
        }

        // Without LinkMovementMethod the span is still drawn, but taps never reach its onClick.
        findViewById<TextView>(R.id.tv_findpwd).movementMethod = LinkMovementMethod.getInstance()


    }

    /**
     * Returning true consumes Back, so the default finish does not run and navigateBack chooses
     * the destination.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            navigateBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    fun setLayout() {
        ActivityAppCompat.setActivityWithLayout(this, layoutId)
    }

    /**
     * With funLogin set, the flag is written through getEditor() and the login route is opened;
     * otherwise navigate() runs.
     */
    fun navigateBack() {
        if (funLogin) {
            getEditor().putBoolean("is_use_fun_login", funLogin)
            openPage(Routes.UserSession.getLoginRoute())
        } else {
            navigate()
        }

    }

    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }

    /**
     * Registers this activity's layout with ActivityAppCompat again on every resume, before the
     * presenter resumes.
     */
    override fun onResume() {
        setLayout()
        this.presenter.onResume()

        super.onResume()

    }

    private val backClickListener = View.OnClickListener {
        navigateBack()
    }

    private val loginClickListener = View.OnClickListener {

        // If either field is empty, the tap does nothing and shows no message.
        if (!findViewById<EditText>(R.id.et_account).text.toString().equals("") && !findViewById<EditText>(R.id.et_pwd).text.toString().equals("")) {

            ServerApi.logClickEvent("login", "account_login", {})

            (presenter as LoginPresenter).login(findViewById<EditText>(R.id.et_account).text.toString(), findViewById<EditText>(R.id.et_pwd).text.toString(), {
                // Only the result "ok" acts; any other result leaves the screen as it is.
                if (it.equals("ok")) {

                    // Only under act_login_and_reg: role "2" selects the message list fragment,
                    // and any other role selects the business home list.
                    if (ActivityAppCompat.currentLayoutId() == R.layout.act_login_and_reg) {
                        if (PreferenceStore.loadSetting("login_data", "role") == "2")
                            ActivityAppCompat.setCurrentFragmentLayoutId(R.layout.act_msg_list_fragment)
                        else
                            ActivityAppCompat.setCurrentFragmentLayoutId(R.layout.act_business_home_list_fragment)
                    }

                    // Setting 0 here overrides the fragment choice made just above.
                    if (funLogin) {
                        ActivityAppCompat.setCurrentFragmentLayoutId(0)
                        navigate()
                    } else {

                        // Only is_app_link "1" with role "1" starts ViewMainTabActivity directly.
                        // For example, target "like-topic" puts navigation_me into nav_tab, and an
                        // unlisted target leaves the bundle empty, so no nav_tab extra is sent.
                        if (PreferenceStore.loadSetting("tmpDataAppLink", "is_app_link") == "1") {

                            if (PreferenceStore.loadSetting("login_data", "role") == "1") {
                                var intent = Intent(ActivityAppCompat.currentActivity().applicationContext, ViewMainTabActivity::class.java)
                                var bundle = Bundle()

                                when (PreferenceStore.loadSetting("tmpDataAppLink", "app_link_target_page")) {
                                    "msg-consultant_detail" -> bundle.putInt("nav_tab", R.id.navigation_msg)
                                    "like-studio" -> bundle.putInt("nav_tab", R.id.navigation_me)
                                    "like-topic" -> bundle.putInt("nav_tab", R.id.navigation_me)
                                    "match-add" -> bundle.putInt("nav_tab", R.id.navigation_me)
                                    "match-list" -> bundle.putInt("nav_tab", R.id.navigation_me)
                                    "todo_list-add" -> bundle.putInt("nav_tab", R.id.navigation_me)
                                    "todo_list-list" -> bundle.putInt("nav_tab", R.id.navigation_me)
                                }

                                intent.putExtras(bundle)
                                // This login screen is finished before the main tab screen is
                                // started.
                                finish()
                                startActivity(intent)
                            } else {
                                navigate()
                            }

                        } else {
                            navigate()
                        }
                    }
                }
            })
        }
    }

    // Tapping the right-hand drawable toggles password visibility
    private val pwdTouchListener = View.OnTouchListener { v: View, event: MotionEvent ->


        if (event.action == MotionEvent.ACTION_DOWN) {
            // Index 2 is the right-hand drawable, so et_pwd must have one set for bounds to be
            // read.
            val des = findViewById<EditText>(R.id.et_pwd).compoundDrawables[2]
            // For example, with right 1000 and a drawable 60 wide, touches at rawX 940 or more
            // toggle visibility.
            val margin = findViewById<EditText>(R.id.et_pwd).right - des.bounds.width()

            if (event.rawX >= margin) {
                // A masked password becomes visible. Any other input type falls into the else
                // branch and becomes masked.
                if (findViewById<EditText>(R.id.et_pwd).inputType == InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT) {
                    findViewById<EditText>(R.id.et_pwd).inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_CLASS_TEXT
                    findViewById<EditText>(R.id.et_pwd).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(ActivityAppCompat.currentActivity(), R.drawable.visible), null)

                } else {
                    findViewById<EditText>(R.id.et_pwd).inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
                    findViewById<EditText>(R.id.et_pwd).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(ActivityAppCompat.currentActivity(), R.drawable.visible_none), null)
                }
                // False lets the EditText still handle the touch, so focus and cursor placement
                // keep working.
                return@OnTouchListener false
            }

        }

        return@OnTouchListener false
    }

    // Marks the account field when it looks like a phone number, e-mail or ID number
    fun validateInputs() {

        if (!findViewById<EditText>(R.id.et_account).text.toString().equals("")) {
            // Two leading characters, 09, then eight digits, ten in all; for example 0912345678
            // matches. matches() requires the whole text to fit the pattern.
            if (Pattern.compile("09[\\d]{8}").matcher(findViewById<EditText>(R.id.et_account).text.toString()).matches()) {
                findViewById<EditText>(R.id.et_account).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(ActivityAppCompat.currentActivity(), R.drawable.field_able), null)
            } else if (Pattern.compile("^[\\w!#$%&'*+/=?`{|}~^-]+(?:\\.[\\w!#$%&'*+/=?`{|}~^-]+)*@(?:[a-zA-Z0-9-]+\\.)+[a-zA-Z]{2,6}\$")
                            .matcher(findViewById<EditText>(R.id.et_account).text.toString()).matches()) {
                findViewById<EditText>(R.id.et_account).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(ActivityAppCompat.currentActivity(), R.drawable.field_able), null)
            } else if (Pattern.compile("([a-zA-Z])+[\\d]{9}").matcher(findViewById<EditText>(R.id.et_account).text.toString()).matches()) {
                // One or more letters followed by exactly nine digits, for example A123456789.
                findViewById<EditText>(R.id.et_account).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(ActivityAppCompat.currentActivity(), R.drawable.field_able), null)
            } else {
                // Any other non-empty text removes the mark.
                findViewById<EditText>(R.id.et_account).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }
        } else {
            findViewById<EditText>(R.id.et_account).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }

        // Uses the same both-filled test as the login listener, so the button background reflects
        // whether a tap will do anything.
        if (!findViewById<EditText>(R.id.et_account).text.toString().equals("") && !findViewById<EditText>(R.id.et_pwd).text.toString().equals("")) {
            findViewById<Button>(R.id.bt_login).setBackgroundResource(R.drawable.selector_login_next)
        } else {
            findViewById<Button>(R.id.bt_login).setBackgroundResource(R.drawable.login_next_pressed)
        }
        return
    }

    override fun refreshView() {

        // ll_login_prev is looked up inside the included il_login_head view, not in the activity
        // root.
        findViewById<View>(R.id.il_login_head).findViewById<LinearLayout>(R.id.ll_login_prev).setOnClickListener(backClickListener)

        findViewById<Button>(R.id.bt_login).setOnClickListener(loginClickListener)

        // Text watchers are added to the field's list, while the click and touch listeners set
        // here replace any earlier ones.
        findViewById<EditText>(R.id.et_account).addTextChangedListener(accountWatcher)


        findViewById<EditText>(R.id.et_pwd).addTextChangedListener(pwdWatcher)

        findViewById<EditText>(R.id.et_pwd).setOnTouchListener(pwdTouchListener)


    }

    private val accountWatcher = object : TextWatcher {

        override fun afterTextChanged(s: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        // Both watchers rerun the full validation, because the button state depends on both
        // fields.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            validateInputs()
        }
    }

    private val pwdWatcher = object : TextWatcher {

        override fun afterTextChanged(s: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            validateInputs()
        }
    }

}
