/*
 * First registration step: the user enters a nickname. The screen also carries the mobile, code,
 * pwd, code_st and is_use_fun_login values from its launching intent. On Next they are all handed
 * to ViewReg02Activity. The layout is applied at construction and again on every onResume.
 * refreshView attaches the prev and next click handlers and the nickname watcher. That watcher
 * keeps the field icon and the Next button background in step with whether the nickname is empty.
 * The Back key and the header's prev control both lead to the login screen.
 */
package tw.com.lanrizo.view

import tw.com.lanrizo.util.EventTracker
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import kotlinx.android.synthetic.main.act_reg_01.*
import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.presenter.RegPresenterImpl
import tw.com.lanrizo.util.ActivityGate

class ViewReg01Activity : ActivityAppCompat(), ViewLikeCallback, ViewReg01 {
    /**
     * Assigned in onCreate; onResume and onDestroy depend on it already being set.
     */
    lateinit var presenter: MainTabPresenter

    private val layoutRes = R.layout.act_reg_01

    /**
     * Each of these keeps its default unless the matching extra key is present in the intent.
     */
    private var nickName: String = ""
    private var mobile: String = ""
    private var code: String = ""
    private var useFunLogin: Boolean = false

    private var pwd: String = ""
    /**
     * When no code_st extra arrives, this is the activity's creation time, and that value is what
     * gets forwarded to step two.
     */
    private var codeStartTime: Long = System.currentTimeMillis()

    /**
     * Applies the layout during construction, before onCreate runs; onResume applies it again.
     */
    init {
        applyLayout()
    }

    @SuppressLint("NewApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = RegPresenterImpl(this)
        presenter.onCreate(intent.extras)
        // Comparing with true makes missing extras count as false instead of failing.
        if (intent.extras?.containsKey("is_use_fun_login") == true) {
            useFunLogin = intent.extras?.getBoolean("is_use_fun_login")!!
        }

        // The lambda clears translucent status, makes the status bar transparent and lets ll_main
        // fit system windows so content is not hidden under it.
        ActivityGate.runOnApi21OrElse({
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
            ll_main.fitsSystemWindows = true
        })

        // Step one of the five header markers is focused; the remaining four use the default
        // color.
        il_reg_head.findViewById<TextView>(tw.com.lanrizo.ResourceIds.ViewIds.tv_reg_process_01)
            .setBackgroundResource(R.color.process_color_focus)
        il_reg_head.findViewById<TextView>(tw.com.lanrizo.ResourceIds.ViewIds.tv_reg_process_02)
            .setBackgroundResource(R.color.process_color_def)
        il_reg_head.findViewById<TextView>(tw.com.lanrizo.ResourceIds.ViewIds.tv_reg_process_03)
            .setBackgroundResource(R.color.process_color_def)
        il_reg_head.findViewById<TextView>(tw.com.lanrizo.ResourceIds.ViewIds.tv_reg_process_04)
            .setBackgroundResource(R.color.process_color_def)
        il_reg_head.findViewById<TextView>(tw.com.lanrizo.ResourceIds.ViewIds.tv_reg_process_05)
            .setBackgroundResource(R.color.process_color_def)

        if (intent.extras?.containsKey("nick_name") == true) {
            nickName = intent.extras?.getString("nick_name")!!
        }

        if (intent.extras?.containsKey("mobile") == true) {
            mobile = intent.extras?.getString("mobile")!!
        }

        if (intent.extras?.containsKey("code") == true) {
            code = intent.extras?.getString("code")!!
        }

        if (intent.extras?.containsKey("pwd") == true) {
            pwd = intent.extras?.getString("pwd")!!
        }

        if (intent.extras?.containsKey("code_st") == true) {
            codeStartTime = intent.extras?.getLong("code_st")!!
        }

        // Prefills the nickname and puts the cursor at its end, then refreshes so the icon and
        // button match the prefilled text.
        et_nick_name.setText(nickName, TextView.BufferType.EDITABLE)

        et_nick_name.setSelection(nickName.length)

        refreshNextButton()
    }

    @Suppress("DEPRECATION")
    fun refreshNextButton() {
        // Non-empty text shows the field_able icon at the field's end; empty text removes all
        // compound drawables.
        if (et_nick_name.text.toString() != "") {
            et_nick_name.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                ContextCompat.getDrawable(
                    ActivityAppCompat.ActivityHolder.currentActivity(),
                    R.drawable.field_able
                ),
                null
            )
        } else {
            et_nick_name.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                null,
                null
            )
        }

        val isAnyEmptyField = et_nick_name.text.toString() == ""
        // Non-empty text uses next_step_btn_default; empty text uses next_step_btn_pressed.
        if (et_nick_name.text.toString() != "") {
            bt_reg_next_new.setBackgroundResource(R.drawable.next_step_btn_default)
        } else {
            bt_reg_next_new.setBackgroundResource(R.drawable.next_step_btn_pressed)
        }

    }

    override fun goToLogin() {
        val intent = Intent(
            ActivityAppCompat.ActivityHolder.currentActivity().applicationContext,
            ViewLoginAndRegActivity::class.java
        )

        val bundle = Bundle()
        // The flag is added only when true, so when it is false the bundle stays empty.
        if (useFunLogin) {
            bundle.putBoolean("is_use_fun_login", useFunLogin)
        }
        intent.putExtras(bundle)

        // This screen is finished before the login screen starts, and the login event is tracked
        // afterwards.
        finish()
        startActivity(intent)

        tw.com.lanrizo.util.EventTracker.track(Routes.UserSession.loginEvent())
    }

    override fun goToReg02() {
        // With an empty nickname, Next does nothing.
        if (et_nick_name.text.toString() != "") {
            // Any failure while hiding the keyboard is swallowed so that navigation still goes
            // ahead.
            try {
                val inputManager = this
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputManager.hideSoftInputFromWindow(
                    et_nick_name.windowToken, 0
                )
            } catch (ex: Exception) {
                // Ignored.
            }

            val intent = Intent(
                ActivityAppCompat.ActivityHolder.currentActivity().applicationContext,
                ViewReg02Activity::class.java
            )

            // Forwards the nickname as currently typed along with every carried-over value; unlike
            // goToLogin, is_use_fun_login is always included.
            val bundle = Bundle()
            bundle.putString("nick_name", et_nick_name.text.toString())
            bundle.putString("mobile", mobile)
            bundle.putString("code", code)
            bundle.putString("pwd", pwd)
            bundle.putLong("code_st", codeStartTime)
            bundle.putBoolean("is_use_fun_login", useFunLogin)

            intent.putExtras(bundle)

            startActivity(intent)
            finish()

            tw.com.lanrizo.util.EventTracker.track(Routes.UserSession.reg02Event())
        }
    }

    override fun applyLayout() {
        ActivityAppCompat.ActivityHolder.setActivityWithLayout(this, this.layoutRes)
    }

    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }

    /**
     * Reapplies the layout and notifies the presenter before the superclass resume.
     */
    override fun onResume() {
        applyLayout()
        presenter.onResume()
        super.onResume()
    }

    override fun refreshView() {
        il_reg_head.findViewById<LinearLayout>(tw.com.lanrizo.ResourceIds.ViewIds.ll_reg_prev)
            .setOnClickListener(onPrevClick)
        bt_reg_next_new.setOnClickListener(onNextClick)
        et_nick_name.addTextChangedListener(nickNameWatcher)
    }

    private val onPrevClick = View.OnClickListener { goToLogin() }

    private val onNextClick = View.OnClickListener { goToReg02() }

    private val nickNameWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) = Unit

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

        // Each text change re-checks emptiness and updates the icon and button.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            refreshNextButton()
        }
    }

    /**
     * Back is consumed and leads to login; all other keys get the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goToLogin()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
