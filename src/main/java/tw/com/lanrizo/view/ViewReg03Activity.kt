/*
 * Runs the step of a registration flow where a six-digit code sent to the user's mobile is typed
 * in and checked. Intent extras carry the nickname, mobile, code, password, code send time and a
 * login flag into this screen, and goBack and submitCode pack them into the intent for the
 * previous or next screen. Six single-character boxes feed text watchers that move focus and join
 * their contents into a hidden field, and each join has the presenter verify the code. The
 * presenter answers with a status string that puts the field into its correct or error state.
 * sendCode starts a CountDownTimer based on the server's send time, and onDestroy cancels it.
 */
package tw.com.lanrizo.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.os.CountDownTimer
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
import com.bumptech.glide.Glide
import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.activity.ActivityAppCompat.ActivityHolder
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.model.HomeItem
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.presenter.Reg03PresenterImpl
import tw.com.lanrizo.util.ActivityGate
import tw.com.lanrizo.util.AdvertLinkHandler
import tw.com.lanrizo.util.DensityTools
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.EventTracker

/**
 * The presenter is stored as MainTabPresenter but cast to Reg03PresenterImpl wherever a code is
 * sent or verified, so the cast fails if onCreate ever assigns another implementation.
 */
class ViewReg03Activity : ActivityAppCompat(), ViewRatingCallback, ViewReg03 {

    private val layoutId = R.layout.act_reg_03
    /**
     * Property initializers and init blocks run in declaration order, so layoutId is already set
     * here; moving this block above layoutId would pass 0 to setLayout.
     */
    init {
        setLayout()
    }

    /**
     * Assigned in onCreate; onResume and onDestroy use it too, so touching it before onCreate
     * throws UninitializedPropertyAccessException.
     */
    lateinit var presenter: MainTabPresenter

    /**
     * Read from the "is_use_fun_login" extra and forwarded unchanged to both the previous and the
     * next screen; it stays false when the extra is absent.
     */
    var useFunLogin: Boolean = false
        private set

    /**
     * These four strings stay empty when their extras are missing; code only seeds the hidden
     * field once in onCreate, and later reads come from the boxes.
     */
    private var nickName: String = ""
    private var mobile: String = ""
    private var code: String = ""
    private var pwd: String = ""
    private var advert: HomeItem = HomeItem()
    /**
     * Epoch milliseconds of the last code send. It starts as the construction time, can be
     * replaced by the "code_st" extra, and is replaced again by sendCode from the server's
     * send_time.
     */
    private var codeSt: Long = System.currentTimeMillis()
    /**
     * Length of the resend countdown in seconds; sendCode subtracts the seconds already elapsed
     * since codeSt.
     */
    private var rc: Int = 180
    /**
     * Held so that a new sendCode can cancel the running timer before starting another, and so
     * that onDestroy can stop it.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * Plain accessors for the registration state; of these fields, only codeSt and advert also
     * have setters.
     */
    public fun getNickName(): String {
        return nickName
    }
    fun getMobile(): String {
        return mobile
    }
    fun getPwd(): String {
        return pwd
    }
    fun getCodeSt(): Long {
        return codeSt
    }
    fun getRc(): Int {
        return rc
    }
    fun getAdvert(): HomeItem {
        return advert
    }
    fun setCodeSt(codeSt: Long) {
        this.codeSt = codeSt
    }
    /**
     * Besides storing the item, this shows the advert image view and loads advert.tag into it with
     * Glide.
     */
    fun setAdvert(advert: HomeItem) {
        this.advert = advert

        findViewById<ImageView>(R.id.iv_reg_03_advert).visibility = View.VISIBLE
        // 取得螢幕寬度
        val ScreenWidth = PreferenceStore.loadSetting("setting", "widthPixels").toInt()
        // The image is sized to the screen width with a height of width*97/375. For example, 750
        // gives 194 and 1080 gives 279, since 279.36 is truncated. Glide.with on the application
        // context ties the request to the application's lifecycle rather than to this activity's.
        Glide.with(ActivityHolder.currentActivity().getApplicationContext()).load(advert.tag).dontAnimate()
            .placeholder(R.drawable.loading_pic)
            .override(ScreenWidth, (ScreenWidth * 97f / 375f).toInt())
            .centerCrop().into(findViewById<ImageView>(R.id.iv_reg_03_advert))
    }
    @SuppressLint("NewApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The presenter is created before any extras are read, and it receives the raw extras,
        // which may be null.
        presenter = Reg03PresenterImpl(this)
        presenter.setArguments(intent.extras)
        // useFunLogin is overwritten only when the key is present, so a missing key keeps false.
        if (intent.extras != null) {
            val extras = intent.extras!!
            if (extras.containsKey("is_use_fun_login")) {
                useFunLogin = extras.getBoolean("is_use_fun_login")
            }
        }
        // The lambda clears the translucent flag, lets the layout draw under a transparent status
        // bar, and has ll_main fit system windows so that its content is padded clear of the bar.
        ActivityGate.runOnApi21OrElse({
            // 透明狀態列
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
            findViewById<LinearLayout>(R.id.ll_main).setFitsSystemWindows(true)
        })

        // The progress header marks the first three of the five steps as reached and leaves steps
        // four and five in the default colour.
        findViewById<View>(R.id.il_reg_head).findViewById<TextView>(R.id.tv_reg_process_01).setBackgroundResource(R.color.process_color_focus)
        findViewById<View>(R.id.il_reg_head).findViewById<TextView>(R.id.tv_reg_process_02).setBackgroundResource(R.color.process_color_focus)
        findViewById<View>(R.id.il_reg_head).findViewById<TextView>(R.id.tv_reg_process_03).setBackgroundResource(R.color.process_color_focus)
        findViewById<View>(R.id.il_reg_head).findViewById<TextView>(R.id.tv_reg_process_04).setBackgroundResource(R.color.process_color_def)
        findViewById<View>(R.id.il_reg_head).findViewById<TextView>(R.id.tv_reg_process_05).setBackgroundResource(R.color.process_color_def)

        if (intent.extras != null) {
            val extras = intent.extras!!
            // If a key is present but maps to a null string, the !! throws a NullPointerException.
            if (extras.containsKey("nick_name")) {
                nickName = extras.getString("nick_name")!!
            }
            if (extras.containsKey("mobile")) {
                mobile = extras.getString("mobile")!!
            }
            if (extras.containsKey("code")) {
                code = extras.getString("code")!!
            }
            if (extras.containsKey("pwd")) {
                pwd = extras.getString("pwd")!!
            }
            if (extras.containsKey("code_st")) {
                codeSt = extras.getLong("code_st")
            }
        }

        // The hidden field is seeded with the restored code and the cursor is placed at its end;
        // the field is then hidden and only the six boxes are visible.
        findViewById<EditText>(R.id.et_code).setText(code, TextView.BufferType.EDITABLE)
        findViewById<EditText>(R.id.et_code).setSelection(code.length)

        findViewById<EditText>(R.id.et_code).visibility = View.GONE
        // Verifies the restored code at once; with an empty code this only resets the field to its
        // neutral error state.
        verifyCodeInput()

        findViewById<TextView>(R.id.tv_mobile_show).text = getString(R.string.reg_03_str_02) + mobile
        // Every creation of this screen requests a code for the stored mobile, including when the
        // user returns here from another step.
        sendCode()
        // Spreads the restored code over the six boxes. Spaces are the placeholders joinCodeBoxes
        // writes for empty boxes, so they are skipped and leave that box empty. For example, "12 4
        // " fills boxes 1, 2 and 4, and characters past index 5 are ignored.
        val s: String = findViewById<EditText>(R.id.et_code).text.toString()
        val chars = s.toCharArray()
        for (i in chars.indices) {
            if (chars[i].toString() != " ") {
                when (i) {
                    0 -> findViewById<EditText>(R.id.et_code_1).setText(chars[i].toString(), TextView.BufferType.EDITABLE)
                    1 -> findViewById<EditText>(R.id.et_code_2).setText(
                        chars[i].toString(),
                        TextView.BufferType.EDITABLE
                    )
                    2 -> findViewById<EditText>(R.id.et_code_3).setText(
                        chars[i].toString(),
                        TextView.BufferType.EDITABLE
                    )
                    3 -> findViewById<EditText>(R.id.et_code_4).setText(
                        chars[i].toString(),
                        TextView.BufferType.EDITABLE
                    )
                    4 -> findViewById<EditText>(R.id.et_code_5).setText(
                        chars[i].toString(),
                        TextView.BufferType.EDITABLE
                    )
                    5 -> findViewById<EditText>(R.id.et_code_6).setText(
                        chars[i].toString(),
                        TextView.BufferType.EDITABLE
                    )
                }
            }
        }

        // Assigning the flags replaces every paint flag, including anti-aliasing, which is why the
        // next line turns anti-aliasing back on.
        findViewById<TextView>(R.id.tv_no_send).paint.flags = Paint.UNDERLINE_TEXT_FLAG
        findViewById<TextView>(R.id.tv_no_send).paint.isAntiAlias = true

        // Verifies again after the boxes have been filled.
        verifyCodeInput()
    }
    /**
     * Statuses other than "ok" and "double" leave the resend label and the timer untouched.
     */
    fun sendCode() {
        (presenter as Reg03PresenterImpl).sendVerifyCode(mobile) { result ->
            when (result.optString("status")) {
                "ok", "double" -> {
                    // 重送
                    findViewById<View>(R.id.il_reg_head).findViewById<TextView>(R.id.tv_reg_code_resend)
                        .visibility = View.VISIBLE
                    // send_time is in seconds and is scaled to milliseconds; optLong returns 0
                    // when the key is missing.
                    codeSt = result.optLong("send_time") * 1000
                    // Seconds elapsed since the send. For example, a code sent 30 s ago gives t =
                    // 30, a label of 150 with rc = 180, and a timer of 150000 ms.
                    var t = (System.currentTimeMillis() - codeSt) / 1000
                    findViewById<View>(R.id.il_reg_head).findViewById<TextView>(R.id.tv_reg_code_resend)
                        .text = (rc - t).toString() + "s後重寄"
                    findViewById<View>(R.id.il_reg_head).findViewById<TextView>(R.id.tv_reg_code_resend)
                        .setTextColor(ContextCompat.getColor(ActivityHolder.currentActivity(), R.color.code_resend_def))

                    // Cancelling first keeps two timers from writing the same label when the user
                    // resends.
                    countDownTimer?.cancel()
                    // The duration is the remaining seconds times 1000, so a resend picks up from
                    // the server's send time rather than restarting at rc.
                    countDownTimer = object : CountDownTimer(((rc - t).toInt() * 1000).toLong(), 1000) {
                        override fun onTick(millisUntilFinished: Long) {
                            // The remaining time is recomputed from the wall clock and codeSt
                            // instead of from millisUntilFinished, so the label stays tied to the
                            // server's send time.
                            t = (System.currentTimeMillis() - codeSt) / 1000
                            findViewById<View>(R.id.il_reg_head).findViewById<TextView>(R.id.tv_reg_code_resend)
                                .text = (rc - t).toString() + "s後重寄"
                            findViewById<View>(R.id.il_reg_head).findViewById<TextView>(R.id.tv_reg_code_resend)
                                .setTextColor(ContextCompat.getColor(ActivityHolder.currentActivity(), R.color.code_resend_def))
                        }

                        // When the countdown ends, the label switches to the resend text and the
                        // code_resend_ok colour.
                        override fun onFinish() {
                            findViewById<View>(R.id.il_reg_head).findViewById<TextView>(R.id.tv_reg_code_resend).text =
                                "重寄驗證碼"
                            findViewById<View>(R.id.il_reg_head).findViewById<TextView>(R.id.tv_reg_code_resend)
                                .setTextColor(ContextCompat.getColor(ActivityHolder.currentActivity(), R.color.code_resend_ok))
                        }
                    }.start()
                }
            }
        }
    }
    /**
     * A local check runs first: the hidden field must be non-empty, exactly six characters long
     * and free of spaces. Otherwise showCodeError("") resets the field without a message, and the
     * presenter is not called. A passing code goes to the presenter, and its "ok" or other status
     * picks the correct or error state.
     */
    fun verifyCodeInput() {
        // For example, "12 456", from an empty third box, fails on the space; "12345" fails on its
        // length.
        if (findViewById<EditText>(R.id.et_code).text.toString() == "" || findViewById<EditText>(
                R.id.et_code
            ).text.toString().length != 6 || findViewById<EditText>(R.id.et_code).text.toString()
                .indexOf(" ") >= 0
        ) {
            showCodeError("")
        } else {
            (presenter as Reg03PresenterImpl).verifyCode(
                mobile,
                findViewById<EditText>(R.id.et_code).text.toString()
            ) {
                if (it == "ok") {
                    showCodeCorrect()
                } else {
                    showCodeError(it)
                }
            }
        }
    }
    /**
     * Shows the field_able drawable at the end of the field and sets the next button to its
     * default background.
     */
    fun showCodeCorrect() {
        // 驗證碼正確
        findViewById<EditText>(R.id.et_code).setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            ContextCompat.getDrawable(ActivityHolder.currentActivity(), R.drawable.field_able),
            null
        )
        findViewById<Button>(R.id.bt_reg_next_new).setBackgroundResource(R.drawable.next_step_btn_default)

        // This animator has no update listener, so the message panel keeps its height while it
        // runs and is only set to GONE when the animation ends.
        if (findViewById<LinearLayout>(R.id.ll_reg_03_check_msg).visibility == View.VISIBLE) {
            val anim = ValueAnimator.ofInt(DensityTools.helper.dpToPx(60f).toInt(), 0)
            anim.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    findViewById<LinearLayout>(R.id.ll_reg_03_check_msg).visibility = View.GONE
                }
            })
            anim.start()
        }
    }

    /**
     * The field is always put back to a neutral look first: no drawable, the pressed button
     * background, and the panel hidden.
     */
    fun showCodeError(mode: String) {
        // 驗證碼錯誤
        findViewById<EditText>(R.id.et_code).setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            null,
            null
        )
        findViewById<Button>(R.id.bt_reg_next_new).setBackgroundResource(R.drawable.next_step_btn_pressed)
        // 不顯示錯誤訊息
        findViewById<LinearLayout>(R.id.ll_reg_03_check_msg).visibility = View.GONE
        // 顯示錯誤訊息
        var visibleFlag = true
        // Only "code_error", "code_time_error" and "double" produce a message; any other mode,
        // including the empty string from the local checks, leaves the panel hidden.
        val message: String = when (mode) {
            "code_error" -> {
                getString(R.string.reg_03_str_code_error)
            }
            "code_time_error" -> {
                getString(R.string.reg_03_str_code_time_error)
            }
            "double" -> {
                getString(R.string.reg_03_str_double)
            }
            else -> {
                visibleFlag = false
                ""
            }
        }
        if (visibleFlag) {
            findViewById<LinearLayout>(R.id.ll_reg_03_check_msg).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_reg_03_check_msg).text = message
            // The panel is made visible and its height is animated from 0 up to dpToPx(60),
            // writing the layout params on each frame.
            val anim = ValueAnimator.ofInt(0, DensityTools.helper.dpToPx(60f).toInt())
            anim.addUpdateListener { valueAnimator ->
                val intValue = valueAnimator.animatedValue as Int
                val layoutParams = findViewById<LinearLayout>(R.id.ll_reg_03_check_msg).layoutParams
                layoutParams.height = intValue
                findViewById<LinearLayout>(R.id.ll_reg_03_check_msg).layoutParams = layoutParams
            }
            anim.start()
        }
    }
    /**
     * Watchers one to five act only when their box is non-empty: they move focus to the next box
     * and rejoin. Clearing a box neither moves focus nor rejoins.
     */
    private val codeWatcher1: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
        override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
        override fun afterTextChanged(editable: Editable?) {
            if (findViewById<EditText>(R.id.et_code_1).text.toString() != "") {
                findViewById<EditText>(R.id.et_code_2).requestFocus()
                joinCodeBoxes()
            }
        }
    }
    private val codeWatcher2: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
        override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
        override fun afterTextChanged(editable: Editable?) {
            if (findViewById<EditText>(R.id.et_code_2).text.toString() != "") {
                findViewById<EditText>(R.id.et_code_3).requestFocus()
                joinCodeBoxes()
            }
        }
    }
    private val codeWatcher3: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
        override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
        override fun afterTextChanged(editable: Editable?) {
            if (findViewById<EditText>(R.id.et_code_3).text.toString() != "") {
                findViewById<EditText>(R.id.et_code_4).requestFocus()
                joinCodeBoxes()
            }
        }
    }
    private val codeWatcher4: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
        override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
        override fun afterTextChanged(editable: Editable?) {
            if (findViewById<EditText>(R.id.et_code_4).text.toString() != "") {
                findViewById<EditText>(R.id.et_code_5).requestFocus()
                joinCodeBoxes()
            }
        }
    }
    private val codeWatcher5: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
        override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
        override fun afterTextChanged(editable: Editable?) {
            if (findViewById<EditText>(R.id.et_code_5).text.toString() != "") {
                findViewById<EditText>(R.id.et_code_6).requestFocus()
                joinCodeBoxes()
            }
        }
    }
    /**
     * The last box rejoins on every change, including deletion, so clearing it re-verifies at
     * once.
     */
    private val codeWatcher6: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
        override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
        override fun afterTextChanged(editable: Editable?) {
            joinCodeBoxes()
        }
    }
    /**
     * Each empty box becomes a single space so that every character keeps its position. For
     * example, boxes 1, 2, empty, 4, 5, 6 join to "12 456": six characters, but the space makes
     * verifyCodeInput reject it locally. A box holding more than one character would make the
     * result longer than six, which also fails the length check.
     */
    fun joinCodeBoxes() {
        val code1: String = if (findViewById<EditText>(R.id.et_code_1).text.toString() == "") {
            " "
        } else {
            findViewById<EditText>(R.id.et_code_1).text.toString()
        }
        val code2: String = if (findViewById<EditText>(R.id.et_code_2).text.toString() == "") {
            " "
        } else {
            findViewById<EditText>(R.id.et_code_2).text.toString()
        }
        val code3: String = if (findViewById<EditText>(R.id.et_code_3).text.toString() == "") {
            " "
        } else {
            findViewById<EditText>(R.id.et_code_3).text.toString()
        }
        val code4: String = if (findViewById<EditText>(R.id.et_code_4).text.toString() == "") {
            " "
        } else {
            findViewById<EditText>(R.id.et_code_4).text.toString()
        }
        val code5: String = if (findViewById<EditText>(R.id.et_code_5).text.toString() == "") {
            " "
        } else {
            findViewById<EditText>(R.id.et_code_5).text.toString()
        }
        val code6: String = if (findViewById<EditText>(R.id.et_code_6).text.toString() == "") {
            " "
        } else {
            findViewById<EditText>(R.id.et_code_6).text.toString()
        }
        val sb = StringBuilder()
        sb.append(code1).append(code2).append(code3).append(code4).append(code5).append(code6)
        // Writing the joined string into the hidden field is what goBack and submitCode later
        // read, which is why both call this method before reading it.
        findViewById<EditText>(R.id.et_code).setText(sb.toString(), TextView.BufferType.EDITABLE)
        verifyCodeInput()
    }
    private val prevClickListener: View.OnClickListener = View.OnClickListener { goBack() }

    private val nextClickListener: View.OnClickListener = View.OnClickListener { submitCode() }

    /**
     * Closes the message panel by shrinking its height from dpToPx(60) to 0 each frame, then
     * setting it to GONE when the animation ends.
     */
    private val checkMsgClickListener: View.OnClickListener = View.OnClickListener {
        val vah = ValueAnimator.ofInt(DensityTools.helper.dpToPx(60f).toInt(), 0)
        vah.addUpdateListener { valueAnimator ->
            val intValue = valueAnimator.animatedValue as Int
            val layoutParams = findViewById<LinearLayout>(R.id.ll_reg_03_check_msg).layoutParams
            layoutParams.height = intValue
            findViewById<LinearLayout>(R.id.ll_reg_03_check_msg).layoutParams = layoutParams
        }
        vah.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                findViewById<LinearLayout>(R.id.ll_reg_03_check_msg).visibility = View.GONE
            }
        })
        vah.start()
    }

    private val resendClickListener: View.OnClickListener = View.OnClickListener { sendCode() }
    
    /**
     * The keyboard is hidden through the focused view's window token; when no view has focus, this
     * is skipped.
     */
    override fun goBack() {
        // 隱藏軟鍵盤
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val view = this@ViewReg03Activity.currentFocus
        if (view != null) {
            inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
        }
        val intent = Intent(ActivityHolder.currentActivity().getApplicationContext(), ViewReg02Activity::class.java)
        val bundle = Bundle()
        bundle.putString("nick_name", nickName)
        bundle.putString("mobile", mobile)
        // Rejoins the boxes so that the code passed back reflects what is currently typed.
        joinCodeBoxes()
        bundle.putString("code", findViewById<EditText>(R.id.et_code).text.toString())
        bundle.putString("pwd", pwd)
        // Only the backward path forwards code_st; the intent built in submitCode does not carry
        // it.
        bundle.putLong("code_st", codeSt)
        bundle.putBoolean("is_use_fun_login", useFunLogin)
        intent.putExtras(bundle)
        // The previous screen is started and this one finished before the prev-step event is
        // tracked.
        this@ViewReg03Activity.startActivity(intent)
        this@ViewReg03Activity.finish()
        EventTracker.track(Routes.UserSession.regStepPrev())
    }
    /**
     * Unlike verifyCodeInput, this checks only for an empty value and a length of six before
     * asking the presenter to verify the code again.
     */
    override fun submitCode() {
        if (findViewById<EditText>(R.id.et_code).text.toString() == "" || findViewById<EditText>(
                R.id.et_code
            ).text.toString().length != 6
        ) {
            showCodeError("")
        } else {
            (presenter as Reg03PresenterImpl).verifyCode(
                mobile,
                findViewById<EditText>(R.id.et_code).text.toString()
            ) { result ->
                if (result == "ok") {
                    val inputMethodManager =
                        getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    val view = this@ViewReg03Activity.currentFocus
                    if (view != null) {
                        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
                    }
                    // On "ok", this hides the keyboard, shows the correct state, forwards the
                    // collected fields to ViewReg04Activity, finishes this screen and tracks the
                    // next-step event. Any other status is shown through showCodeError.
                    showCodeCorrect()
                    val intent =
                        Intent(
                            ActivityHolder.currentActivity().getApplicationContext(),
                            ViewReg04Activity::class.java
                        )
                    val bundle = Bundle()
                    bundle.putString("nick_name", nickName)
                    bundle.putString("mobile", mobile)
                    joinCodeBoxes()
                    bundle.putString("code", findViewById<EditText>(R.id.et_code).text.toString())
                    bundle.putString("pwd", pwd)
                    bundle.putBoolean("is_use_fun_login", useFunLogin)
                    intent.putExtras(bundle)
                    this@ViewReg03Activity.startActivity(intent)
                    this@ViewReg03Activity.finish()

                    EventTracker.track(Routes.UserSession.regStepNext())
                } else {
                    showCodeError(result)
                }
            }
        }
    }
    /**
     * Hands this activity and its layout to ActivityHolder; it runs both from the init block and
     * on every onResume.
     */
    override fun setLayout() {
        ActivityHolder.setActivityWithLayout(this@ViewReg03Activity, layoutId)
    }
    override fun onDestroy() {
        // The timer is cancelled before teardown so that its ticks stop touching this activity's
        // views once it is destroyed.
        countDownTimer?.cancel()
        presenter.destroy()
        super.onDestroy()
    }
    override fun onResume() {
        // The layout is handed over again and the presenter resumed before the superclass onResume
        // runs.
        setLayout()
        presenter.resume()
        super.onResume()
    }

    override fun refreshView() {
        // 上一步
        findViewById<View>(R.id.il_reg_head).findViewById<LinearLayout>(R.id.ll_reg_prev).setOnClickListener(this.prevClickListener)
        // 下一步
        findViewById<Button>(R.id.bt_reg_next_new).setOnClickListener(this.nextClickListener)

        // Each box gets its own watcher, which advances focus to the next box and rebuilds the
        // hidden field.
        findViewById<EditText>(R.id.et_code_1).addTextChangedListener(this.codeWatcher1)
        findViewById<EditText>(R.id.et_code_2).addTextChangedListener(this.codeWatcher2)
        findViewById<EditText>(R.id.et_code_3).addTextChangedListener(this.codeWatcher3)
        findViewById<EditText>(R.id.et_code_4).addTextChangedListener(this.codeWatcher4)
        findViewById<EditText>(R.id.et_code_5).addTextChangedListener(this.codeWatcher5)
        findViewById<EditText>(R.id.et_code_6).addTextChangedListener(this.codeWatcher6)

        findViewById<View>(R.id.il_reg_head).findViewById<TextView>(R.id.tv_reg_code_resend).setOnClickListener(this.resendClickListener)
        findViewById<ImageView>(R.id.iv_reg_03_check_msg).setOnClickListener(this.checkMsgClickListener)
        findViewById<ImageView>(R.id.iv_reg_03_advert).setOnClickListener {
            // A tap acts only when the advert's pageIndex is 1; both callbacks of openAdvertTarget
            // and the second callback of showAdvertIfDue are empty.
            if (advert.pageIndex == 1) {
                val advertLinkHandler = AdvertLinkHandler(ActivityHolder.currentActivity())
                advertLinkHandler.setAdvert(advert)
                advertLinkHandler.showAdvertIfDue({
                    advertLinkHandler.openAdvertTarget({}, {})
                }, {

                })
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is consumed and routed through goBack, so the collected fields are forwarded to the
        // previous screen instead of the activity simply finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
