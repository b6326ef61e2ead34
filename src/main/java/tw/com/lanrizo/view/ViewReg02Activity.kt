/*
 * Runs the second step of a five-step registration flow, in which the user enters a mobile number.
 * The number is checked locally against a pattern and then through the presenter. Depending on the
 * result, the screen either clears or shows an animated error banner, or moves to the previous,
 * next or login screen. Registration state arrives in intent extras (nick_name, mobile, code, pwd,
 * code_st, is_use_fun_login) and is read in onCreate. It is written back into a fresh Bundle on
 * each navigation, so neighbouring steps can restore it. The banner ll_reg_02_check_msg grows or
 * shrinks between 0 and 60dp of height.
 */
package tw.com.lanrizo.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import java.util.regex.Pattern

import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds.ViewIds
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.presenter.PresenterReg02Impl
import tw.com.lanrizo.util.ActivityGate
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.EventTracker

class ViewReg02Activity : ActivityAppCompat(), ViewVoteCallback, ViewReg02 {
    private var layoutResId: Int = R.layout.act_reg_02

    /**
     * Runs during construction, before onCreate. layoutResId is declared above this block, so it
     * is already initialized when setContentLayout reads it; moving that property below the block
     * would leave it at 0 here.
     */
    init {
        setContentLayout()
    }

    private var nickName: String = ""
    private var mobile: String = ""
    private var code : String = ""
    private var pwd : String = ""
    /**
     * Defaults to the time this activity was constructed and is overwritten only when the code_st
     * extra is present.
     */
    private var codeTime : Long = System.currentTimeMillis()
    private var useFunLogin : Boolean = false

    /**
     * Assigned in onCreate before any use; onResume, onDestroy and the two checkMobile callers all
     * assume it is set. Those callers also cast it to PresenterReg02Impl, which is the type
     * onCreate creates.
     */
    lateinit var presenter: MainTabPresenter

    /**
     * These getters are read inside the presenter callback in goToNextStep and by the prev-click
     * listener, which then forward the values into the next screen's extras or the preferences.
     */
    fun getNickName(): String {
        return nickName
    }

    fun getCode(): String {
        return code
    }

    fun getPwd(): String {
        return pwd
    }

    fun getCodeTime(): Long {
        return codeTime
    }

    fun getUseFunLogin(): Boolean {
        return useFunLogin
    }

    override fun setContentLayout() {
        ActivityAppCompat.setActivityWithLayout(this, layoutResId)
    }

    @SuppressLint("NewApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The presenter is built and given the raw extras before this activity copies the extras
        // into its own fields.
        this.presenter = PresenterReg02Impl(this)
        this.presenter.bindArguments(this.intent.extras)

        if (this.intent.extras != null) {
            if (intent.extras?.containsKey("is_use_fun_login") == true) {
                this.useFunLogin = intent.extras?.getBoolean("is_use_fun_login")!!
            }
        }

        // The lambda makes the status bar transparent with the layout drawn under it. Setting
        // fitsSystemWindows on ll_main then pads its content clear of the bar.
        ActivityGate.runOnApi21OrElse(
            action = {
                // set status bar background color..
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                getWindow().statusBarColor = Color.TRANSPARENT
                val main = findViewById<LinearLayout>(ViewIds.ll_main)
                main.fitsSystemWindows = true
            }
        )

        // Fills the first two of the five step markers with the focus colour and the rest with the
        // default colour, marking this as step two.
        val head = findViewById<View>(ViewIds.il_reg_head)
        head.findViewById<TextView>(ViewIds.tv_reg_process_01)
            .setBackgroundResource(R.color.process_color_focus)
        head.findViewById<TextView>(ViewIds.tv_reg_process_02)
            .setBackgroundResource(R.color.process_color_focus)
        head.findViewById<TextView>(ViewIds.tv_reg_process_03)
            .setBackgroundResource(R.color.process_color_def)
        head.findViewById<TextView>(ViewIds.tv_reg_process_04)
            .setBackgroundResource(R.color.process_color_def)
        head.findViewById<TextView>(ViewIds.tv_reg_process_05)
            .setBackgroundResource(R.color.process_color_def)

        // Each field keeps its default (empty string, or construction time for codeTime) when its
        // key is absent. This is how values come back from ViewReg01Activity and
        // ViewReg03Activity.
        if (this.intent.extras != null) {
            if (intent.extras?.containsKey("nick_name") == true) {
                this.nickName = intent.extras?.getString("nick_name")!!
            }

            if (intent.extras?.containsKey("mobile") == true) {
                this.mobile = intent.extras?.getString("mobile")!!
            }

            if (intent.extras?.containsKey("code") == true) {
                this.code = intent.extras?.getString("code")!!
            }
            if (intent.extras?.containsKey("pwd") == true) {
                this.pwd = intent.extras?.getString("pwd")!!
            }

            if (intent.extras?.containsKey("code_st") == true) {
                this.codeTime = intent.extras?.getLong("code_st")!!
            }
        }

        // Prefills the field with any number carried in from another step and places the cursor
        // after its last character.
        var et = findViewById<EditText>(ViewIds.et_mobile)
        et.setText(mobile, TextView.BufferType.EDITABLE)
        et.setSelection(mobile.length)

        val clickTVHaveAccount = findViewById<TextView>(ViewIds.tv_have_account)
        // Assigning flags replaces the whole flag set, including anti-aliasing, so the next line
        // turns anti-aliasing back on; reversing these two lines would lose it.
        clickTVHaveAccount.paint.flags = Paint.UNDERLINE_TEXT_FLAG //下底線
        clickTVHaveAccount.paint.isAntiAlias = true
    }

    override fun onDestroy() {
        // The presenter is released before the activity's own teardown runs.
        this.presenter.onDestroy()
        super.onDestroy()
    }

    override fun onResume() {
        // The layout setup runs again on every resume, before the presenter's resume hook.
        setContentLayout()
        this.presenter.onResume()
        super.onResume()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true consumes the back key, so the default back handling is not run. Instead,
        // goToPrevStep hands the current state to ViewReg01Activity and finishes this one.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 手機上返回键要做的事件
            this.goToPrevStep()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Attaches all of this screen's listeners: prev, next, text changes on the mobile field,
     * closing the banner, and the existing-account link.
     */
    override fun refreshView() {
        val head = findViewById<View>(ViewIds.il_reg_head)
        head.findViewById<LinearLayout>(ViewIds.ll_reg_prev).setOnClickListener(prevClickListener)
        findViewById<Button>(ViewIds.bt_reg_next_new).setOnClickListener(nextClickListener)
        findViewById<EditText>(ViewIds.et_mobile).addTextChangedListener(mobileTextWatcher)
        findViewById<ImageView>(ViewIds.iv_reg_02_check_msg).setOnClickListener(checkMsgClickListener)
        // 給已有帳號者的點擊事件
        findViewById<TextView>(ViewIds.tv_have_account).setOnClickListener(haveAccountClickListener)
    }

    /*******************************************************************************************
     * Important Methods
     *******************************************************************************************/
    fun resetNextButton() {
        // Success state: shows the field_able drawable at the end of the field, restores the
        // default button background and, if the banner is showing, sets it to GONE when the
        // animator ends.
        findViewById<EditText>(ViewIds.et_mobile).setCompoundDrawablesWithIntrinsicBounds(
            null, null,
            ContextCompat.getDrawable(ActivityAppCompat.currentActivity(), R.drawable.field_able), null
        )
        findViewById<Button>(ViewIds.bt_reg_next_new).setBackgroundResource(R.drawable.next_step_btn_default)
        val llCheckMsg = findViewById<LinearLayout>(ViewIds.ll_reg_02_check_msg)
        if (llCheckMsg.visibility == View.VISIBLE) {
            val anim = ValueAnimator.ofInt(DensityTools.helper.dpToPx(60.0f).toInt(), 0)
            anim.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    val llCheckMsg = findViewById<LinearLayout>(ViewIds.ll_reg_02_check_msg)
                    llCheckMsg.visibility = View.GONE
                }
            })
            anim.start()
        }
    }

    /**
     * Failure state: switches to the pressed button background, removes the field's end drawable
     * and first hides the banner. Only the modes "error" and "double" then show it again with
     * their own message. Any other mode, including the empty string that checkMobile passes for a
     * bad format, leaves the banner hidden.
     */
    fun showCheckMsg(mode: String) {
        findViewById<Button>(ViewIds.bt_reg_next_new).setBackgroundResource(R.drawable.next_step_btn_pressed)
        findViewById<EditText>(ViewIds.et_mobile).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        val llCheckMsg = findViewById<LinearLayout>(ViewIds.ll_reg_02_check_msg)
        llCheckMsg.visibility = View.GONE
        when (mode) {
            "error" -> {
                val llCheckMsg = findViewById<LinearLayout>(ViewIds.ll_reg_02_check_msg)
                llCheckMsg.visibility = View.VISIBLE
                val tvCheckMsg = findViewById<TextView>(ViewIds.tv_reg_02_check_msg)
                tvCheckMsg.text = getString(R.string.reg_02_str_error)
                // Grows the banner from 0 to the pixel size of 60dp. Each frame writes the new
                // height into the layout params.
                val anim = ValueAnimator.ofInt(0, DensityTools.helper.dpToPx(60.0f).toInt())
                anim.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
                        val v = valueAnimator.animatedValue as Int
                        val layoutParams = findViewById<LinearLayout>(ViewIds.ll_reg_02_check_msg).layoutParams
                        layoutParams.height = v
                        // The params object is assigned back so the view picks up the changed
                        // height; changing the height alone would not update the layout.
                        findViewById<LinearLayout>(ViewIds.ll_reg_02_check_msg).layoutParams = layoutParams
                    }
                })
                anim.start()
            }
            "double" -> {
                val llCheckMsg = findViewById<LinearLayout>(ViewIds.ll_reg_02_check_msg)
                llCheckMsg.visibility = View.VISIBLE
                val tvCheckMsg = findViewById<TextView>(ViewIds.tv_reg_02_check_msg)
                tvCheckMsg.text = getString(R.string.reg_02_str_is_double)
                val anim = ValueAnimator.ofInt(0, DensityTools.helper.dpToPx(60.0f).toInt())
                anim.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
                        val v = valueAnimator.animatedValue as Int
                        val layoutParams = findViewById<LinearLayout>(ViewIds.ll_reg_02_check_msg).layoutParams
                        layoutParams.height = v
                        findViewById<LinearLayout>(ViewIds.ll_reg_02_check_msg).layoutParams = layoutParams
                    }
                })
                anim.start()
            }
        }
    }

    /**
     * Empty text, or text that fails the pattern, goes straight to showCheckMsg("") without
     * calling the presenter. A number such as "0912345678" is passed on to the presenter, whose
     * callback result "ok" resets the screen; any other result is handed to showCheckMsg as its
     * mode.
     */
    fun checkMobile() {
        val etMobile = findViewById<EditText>(ViewIds.et_mobile)
        if (etMobile.text.toString() != "") {
            // matches() tests the whole string. "0912345678" passes with ten digits.
            // "090912345678" fails with twelve digits. "091234567" fails with only
            // seven digits after 09.
            val checkMobilePattern: Pattern = Pattern.compile("09[\\d]{8}") //手機規則
            val isCheckPassed: Boolean = checkMobilePattern.matcher(
                findViewById<EditText>(ViewIds.et_mobile).text.toString()
            ).matches()
            if (isCheckPassed) {
                (this.presenter as PresenterReg02Impl).checkMobile(
                    findViewById<EditText>(ViewIds.et_mobile).text.toString(), {
                        when (it) {
                            "ok" -> {
                                resetNextButton()
                            }
                            else -> {
                                showCheckMsg(it)
                            }
                        }
                    })
            } else {
                showCheckMsg("")
            }
        } else {
            showCheckMsg("")
        }
    }

    override fun goToPrevStep() {
        // Hides the soft keyboard using the field's window token before leaving.
        val inputManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.hideSoftInputFromWindow(findViewById<EditText>(ViewIds.et_mobile).windowToken, 0)
        val intent = Intent(ActivityAppCompat.currentActivity().applicationContext, ViewReg01Activity::class.java)
        val args = Bundle()
        args.putString("nick_name", this.nickName)
        // Sends the field's current text rather than the mobile property, so edits made on this
        // step reach the previous step.
        args.putString("mobile", findViewById<EditText>(ViewIds.et_mobile).text.toString())
        args.putString("code", this.code)
        args.putString("pwd", this.pwd)
        args.putLong("code_st", this.codeTime)
        args.putBoolean("is_use_fun_login", this.useFunLogin)
        intent.putExtras(args)
        startActivity(intent)
        // The tracking event is sent after this activity has started the previous step and
        // finished.
        finish() // 回到上頁就可以殺了自己了
        EventTracker.track(Routes.UserSession.reg01Track())
    }

    /**
     * An empty field does nothing here. There is no local pattern check on this path, so a
     * non-empty number of any format goes to the presenter. An "ok" result hides the keyboard,
     * resets the banner and opens ViewReg03Activity with the same six keys. Any other result shows
     * the banner.
     */
    override fun goToNextStep() {
        val etMobile = findViewById<EditText>(ViewIds.et_mobile)
        if (etMobile.text.toString() != "") {
            (this.presenter as PresenterReg02Impl).checkMobile(
                findViewById<EditText>(ViewIds.et_mobile).text.toString(), {
                    when (it) {
                        "ok" -> {
                            val inputManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                            inputManager.hideSoftInputFromWindow(findViewById<EditText>(ViewIds.et_mobile).windowToken, 0)
                            resetNextButton()
                            val intent = Intent(ActivityAppCompat.currentActivity().applicationContext, ViewReg03Activity::class.java)
                            val args = Bundle()
                            args.putString("nick_name", getNickName())
                            args.putString("mobile", findViewById<EditText>(ViewIds.et_mobile).text.toString())
                            args.putString("code", getCode())
                            args.putString("pwd", getPwd())
                            args.putLong("code_st", getCodeTime())
                            args.putBoolean("is_use_fun_login", getUseFunLogin())
                            intent.putExtras(args)
                            startActivity(intent)
                            finish() // 進行下一頁驗證就應該可以殺掉自己了
                            EventTracker.track(Routes.UserSession.reg03Track())
                        }
                        else -> {
                            showCheckMsg(it)
                        }
                    }
                })
        }
    }

    /*******************************************************************************************
     * Listeners
     *******************************************************************************************/
    private val prevClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            // click prev button go to view_reg_01
            if (getUseFunLogin()) {
                appPrefs().putBoolean("is_use_fun_login", getUseFunLogin())
            }
            goToPrevStep()
        }
    }

    private val nextClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            // click next button
            goToNextStep()
        }
    }

    /**
     * Validation runs on every text change; each edit that matches the pattern makes a separate
     * presenter check.
     */
    private val mobileTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            checkMobile()
        }

        override fun afterTextChanged(s: Editable?) {}
    }

    private val checkMsgClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            // Tapping the banner icon shrinks the banner from 60dp to 0 frame by frame and sets it
            // to GONE when the animation ends.
            val anim = ValueAnimator.ofInt(DensityTools.helper.dpToPx(60.0f).toInt(), 0)
            anim.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
                    val v = valueAnimator.animatedValue as Int
                    val layoutParams = findViewById<LinearLayout>(ViewIds.ll_reg_02_check_msg).layoutParams
                    layoutParams.height = v
                    findViewById<LinearLayout>(ViewIds.ll_reg_02_check_msg).layoutParams = layoutParams
                }
            })
            anim.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    val llCheckMsg = findViewById<LinearLayout>(ViewIds.ll_reg_02_check_msg)
                    llCheckMsg.visibility = View.GONE
                }
            })
            anim.start()
        }
    }


    private val haveAccountClickListener = object : View.OnClickListener {
        // Opens the login screen with the act_login_and_reg layout id as back_view and the
        // fun-login flag, then finishes this step. The nick name, mobile, code and password
        // entered so far are not passed to the login screen.
        override fun onClick(v: View?) {
            var intent = Intent(ActivityAppCompat.currentActivity().applicationContext, ViewLoginActivity::class.java)
            var args = Bundle()
            args.putInt("back_view", R.layout.act_login_and_reg)
            args.putBoolean("is_use_fun_login", getUseFunLogin())
            intent.putExtras(args)
            startActivity(intent)
            finish() // 殺了自己
            EventTracker.track(Routes.UserSession.loginTrack())
        }
    }
}
