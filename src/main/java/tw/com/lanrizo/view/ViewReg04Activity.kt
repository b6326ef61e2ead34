/*
 * Drives the registration step where the user sets a password and accepts the terms before the
 * account is created. onCreate reads the nickname, mobile, code and password passed in the intent
 * extras, marks the first four of five progress bars as reached, builds the terms and privacy
 * links and fills in the password field. Each edit of the field runs updatePwdState, which
 * switches the finish button between its ready and not-ready backgrounds. onNext repeats the same
 * check and passes the values to the presenter's register callback, which either opens the end
 * screen or shows the animated error bar. onPrev and the back key carry the entered values back to
 * the previous step.
 */
package tw.com.lanrizo.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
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
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import java.util.regex.Pattern

import kotlinx.android.synthetic.main.act_reg_04.*

import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.presenter.PresenterReg04Impl
import tw.com.lanrizo.util.ActivityGate
import tw.com.lanrizo.util.ApiTools
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.EventTracker

class ViewReg04Activity:ActivityAppCompat(),ViewReg04 {
    /**
     * Must stay declared above the init block, because property initializers and init blocks run
     * in order and setLayout would otherwise read it as 0.
     */
    private var layoutRes = R.layout.act_reg_04

    init {
        setLayout()
    }
    private var nickName:String = ""
    private var mobile:String = ""
    private var code:String = ""
    private var pwd:String = ""
    private var countdownSeconds:Int = 180
    /**
     * Kept as fields so initListener attaches the same listener instances each time it runs.
     */
    private val prevClickListener = View.OnClickListener { onPrev() }
    private val nextClickListener = View.OnClickListener { onNext() }
    /**
     * Re-checks the password on every character change so the button background always matches the
     * current text.
     */
    private val pwdWatcher = object : TextWatcher {
        override fun onTextChanged(sequence:CharSequence?, start:Int, before:Int, count:Int) {
            updatePwdState()
        }
        override fun afterTextChanged(editable:Editable?) {}
        override fun beforeTextChanged(sequence:CharSequence?, start:Int, before:Int, count:Int) {}
    }

    /**
     * Collapses the error bar from 60dp to 0 height by rewriting its layout params on each frame.
     * At the end it sets the bar to GONE so it takes no space until setCheckState shows it again.
     */
    private val checkMsgClickListener = View.OnClickListener {
        val valueAnimator = ValueAnimator.ofInt(DensityTools.helper.dpToPx(60f).toInt(), 0)
        valueAnimator.addUpdateListener {
            val animatedValue = it.animatedValue as Int
            val layoutParams = ll_reg_04_check_msg.layoutParams
            layoutParams.height = animatedValue
            ll_reg_04_check_msg.layoutParams = layoutParams
        }
        valueAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animator:Animator?) {
                ll_reg_04_check_msg.visibility = View.GONE
            }
        })
        valueAnimator.start()
    }

    // Toggles password visibility when the icon on the right of the field is tapped
    private val pwdTouchListener = View.OnTouchListener { _, event ->
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Index 2 of compoundDrawables is the right-hand drawable. A press counts when its
                // x reaches into that icon's width, measured back from the field's right edge.
                if (event.rawX >= et_pwd.right - et_pwd.compoundDrawables[2].bounds.width()) {
                    // Only the exact password|text type switches to visible. Any other type is set
                    // back to hidden, and the icon is swapped to match the new state.
                    when (et_pwd.inputType) {
                        (InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT) -> {
                            et_pwd.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_CLASS_TEXT
                            et_pwd.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(ActivityAppCompat.ActivityHolder.currentActivity(), R.drawable.visible), null)
                        }
                        else -> {
                            et_pwd.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
                            et_pwd.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(ActivityAppCompat.ActivityHolder.currentActivity(), R.drawable.visible_none), null)
                        }
                    }
                }
            }
        }
        // Returning false leaves the touch to the EditText as well, so focus and cursor placement
        // still work after a toggle.
        return@OnTouchListener false
    }

    /**
     * Created in onCreate. onResume and onDestroy depend on it, so it must be assigned before
     * either runs.
     */
    lateinit var presenter : MainTabPresenter

    /**
     * Toggled by the clause icon. The finish button is visible only while this is true.
     */
    var isClauseChecked:Boolean = false

    /**
     * Readable from outside but set only here. Both onPrev and the successful register path
     * forward it to the next screen.
     */
    var isUseFunLogin:Boolean = false
        private set

    @SuppressLint("NewApi")
    override fun onCreate(bundle:Bundle?) {
        super.onCreate(bundle)
        presenter = PresenterReg04Impl(this)
        presenter.onCreate(intent.extras)
        // The flag is read only when the key is present; otherwise it keeps its false default.
        if (intent.extras != null) {
            if (intent.extras!!.containsKey("is_use_fun_login")) {
                isUseFunLogin = intent.extras!!.getBoolean("is_use_fun_login")
            }
        }
        // Transparent status bar with the layout drawn behind it
        ActivityGate.runOnApi21OrElse({
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
            ll_main.fitsSystemWindows = true
        })
        // Bars 01 to 04 get the focus colour and 05 the default one, marking this as the fourth of
        // five steps.
        il_reg_head.findViewById<TextView>(R.id.tv_reg_process_01).setBackgroundResource(R.color.process_color_focus)
        il_reg_head.findViewById<TextView>(R.id.tv_reg_process_02).setBackgroundResource(R.color.process_color_focus)
        il_reg_head.findViewById<TextView>(R.id.tv_reg_process_03).setBackgroundResource(R.color.process_color_focus)
        il_reg_head.findViewById<TextView>(R.id.tv_reg_process_04).setBackgroundResource(R.color.process_color_focus)
        il_reg_head.findViewById<TextView>(R.id.tv_reg_process_05).setBackgroundResource(R.color.process_color_def)
        // Each value is copied only when its key exists. The !! throws if a key is present but
        // maps to a null string.
        if (intent.extras != null) {
            if (intent.extras!!.containsKey("nick_name")) {
                nickName = intent.extras!!.getString("nick_name")!!
            }
            if (intent.extras!!.containsKey("mobile")) {
                mobile = intent.extras!!.getString("mobile")!!
            }
            if (intent.extras!!.containsKey("code")) {
                code = intent.extras!!.getString("code")!!
            }
            if (intent.extras!!.containsKey("pwd")) {
                pwd = intent.extras!!.getString("pwd")!!
            }
            if (intent.extras!!.containsKey("code_s")) {
                // Replaces the 180-second default when the extra is supplied.
                countdownSeconds = intent.extras!!.getInt("code_s")
            }
        }
        // Character ranges 1–5 and 6–11 (end exclusive) each get a ClickableSpan that opens a link
        // and a bold StyleSpan. updateDrawState draws those ranges white, bold and underlined.
        val string = SpannableString(getString(R.string.login_and_reg_06))
        string.setSpan(object : ClickableSpan() {
            override fun onClick(p0:View) {
                ApiTools.openLink(getString(R.string.term_of_use_link))
            }

            override fun updateDrawState(ds:TextPaint) {
                ds.color = ContextCompat.getColor(ActivityAppCompat.ActivityHolder.currentActivity(), R.color.white)
                ds.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
                ds.isUnderlineText = true
            }
        }, 1, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        string.setSpan(StyleSpan(Typeface.BOLD), 1, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        string.setSpan(object : ClickableSpan() {
            override fun onClick(p0:View) {
                ApiTools.openLink(getString(R.string.privacy_link))
            }

            override fun updateDrawState(ds:TextPaint) {
                ds.color = ContextCompat.getColor(ActivityAppCompat.ActivityHolder.currentActivity(), R.color.white)
                ds.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
                ds.isUnderlineText = true
            }
        }, 6, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        string.setSpan(StyleSpan(Typeface.BOLD), 6, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv_reg_link.text = string
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        tv_reg_link.movementMethod = LinkMovementMethod.getInstance()
        et_pwd.setText(pwd, TextView.BufferType.EDITABLE)
        // Puts the cursor after the restored password.
        et_pwd.setSelection(pwd.length)
        // Called directly so the button state matches a password restored from the extras.
        updatePwdState()
    }

    /**
     * Hides the keyboard and reopens ViewReg03Activity with the stored values, taking the password
     * from the field rather than from pwd. It then finishes this screen and tracks the event.
     */
    override fun onPrev() {
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(et_pwd.windowToken, 0)
        val intent = Intent(ActivityAppCompat.ActivityHolder.currentActivity().applicationContext, ViewReg03Activity::class.java)
        val bundle = Bundle()
        bundle.putString("nick_name", nickName)
        bundle.putString("mobile", mobile)
        bundle.putString("code", code)
        bundle.putString("pwd", et_pwd.text.toString())
        bundle.putBoolean("is_use_fun_login", isUseFunLogin)
        intent.putExtras(bundle)
        startActivity(intent)
        finish()
        EventTracker.track(Routes.reg04Prev)
    }

    /**
     * Runs the same checks as updatePwdState: not empty, length 6 to 20, and the pattern needs at
     * least one digit and one ASCII letter. For example, "abc123" passes, "abcdef" fails for lack
     * of a digit and "ab1" fails on length. Every failure ends in setCheckState("error").
     */
    override fun onNext() {
        if (et_pwd.text.toString() != "") {
            if (et_pwd.text.toString().length >= 6) {
                if (et_pwd.text.toString().length <= 20) {
                    val pattern = Pattern.compile("^(?=.*\\d)(?=.*[a-zA-Z]).{6,20}$")
                    if (pattern.matcher(et_pwd.text.toString()).matches()) {
                        (presenter as PresenterReg04Impl).register(nickName, mobile, et_pwd.text.toString(), code) {
                            when (it) {
                                "ok" -> {
                                    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(et_pwd.windowToken, 0)
                                    // The end screen receives only is_use_fun_login. This screen
                                    // finishes, so back navigation does not return to it.
                                    val intent = Intent(ActivityAppCompat.ActivityHolder.currentActivity().applicationContext, ViewRegEndActivity::class.java)
                                    val bundle = Bundle()
                                    bundle.putBoolean("is_use_fun_login", isUseFunLogin)
                                    intent.putExtras(bundle)
                                    startActivity(intent)
                                    finish()
                                    EventTracker.track(Routes.reg04Finish)
                                }
                                else -> setCheckState(it)
                            }
                        }
                    } else {
                        setCheckState("error")
                    }
                } else {
                    setCheckState("error")
                }
            } else {
                setCheckState("error")
            }
        } else {
            setCheckState("error")
        }
    }

    /**
     * Gives the finish button its ready background.
     */
    fun setNextReady() {
        bt_reg_next_new.setBackgroundResource(R.drawable.finish_btn_default)
    }

    /**
     * First resets to the not-ready look and hides the bar. Only "error" then shows it and expands
     * its height from 0 to 60dp. Any other mode, such as the "" sent by updatePwdState, leaves the
     * bar hidden.
     */
    fun setCheckState(mode:String) {
        bt_reg_next_new.setBackgroundResource(R.drawable.finish_btn_pressed)
        ll_reg_04_check_msg.visibility = View.GONE
        when (mode) {
            "error" -> {
                ll_reg_04_check_msg.visibility = View.VISIBLE
                val valueAnimator = ValueAnimator.ofInt(0, DensityTools.helper.dpToPx(60f).toInt())
                valueAnimator.addUpdateListener {
                    val animatedValue = it.animatedValue as Int
                    val layoutParams = ll_reg_04_check_msg.layoutParams
                    layoutParams.height = animatedValue
                    ll_reg_04_check_msg.layoutParams = layoutParams
                }
                valueAnimator.start()
            }
        }
    }

    /**
     * Checks the same rules as onNext without calling the presenter. It returns early on success;
     * otherwise it falls through to the not-ready state.
     */
    fun updatePwdState() {
        if (et_pwd.text.toString() != "") {
            if (et_pwd.text.toString().length >= 6) {
                if (et_pwd.text.toString().length <= 20) {
                    val pattern = Pattern.compile("^(?=.*\\d)(?=.*[a-zA-Z]).{6,20}$")
                    if (pattern.matcher(et_pwd.text.toString()).matches()) {
                        setNextReady()
                        return
                    }
                }
            }
        }
        setCheckState("")
    }

    /**
     * Called from init and again from onResume, so the current activity and its layout are
     * registered before the presenter resumes.
     */
    override fun setLayout() {
        ActivityAppCompat.ActivityHolder.setActivityWithLayout(this, layoutRes)
    }

    /**
     * Notifies the presenter before the activity itself is torn down.
     */
    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }

    override fun onResume() {
        setLayout()
        presenter.onResume()
        super.onResume()
    }

    /**
     * The clause toggle flips isClauseChecked, swaps its icon and shows or hides the finish
     * button. Unchecking it hides the button, so onNext cannot be reached.
     */
    override fun initListener() {
        il_reg_head.findViewById<LinearLayout>(R.id.ll_reg_prev).setOnClickListener(prevClickListener)
        bt_reg_next_new.setOnClickListener(nextClickListener)
        et_pwd.addTextChangedListener(pwdWatcher)
        et_pwd.setOnTouchListener(pwdTouchListener)
        iv_reg_04_check_msg.setOnClickListener(checkMsgClickListener)
        iv_members_clause.setOnClickListener {
            if (!isClauseChecked) {
                isClauseChecked = true
                iv_members_clause.setImageResource(R.drawable.icon_control_check_clause_pressed)
                bt_reg_next_new.visibility = View.VISIBLE
            } else {
                isClauseChecked = false
                iv_members_clause.setImageResource(R.drawable.icon_control_check_clause_none)
                bt_reg_next_new.visibility = View.GONE
            }
        }
    }

    /**
     * Routes the back key through onPrev so the entered values go back to the previous step.
     * Returning true stops the default finish.
     */
    override fun onKeyDown(keyCode:Int, event:KeyEvent?):Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onPrev()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
