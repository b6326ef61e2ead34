/*
 * Lets the user change the account password: three fields (old, new, repeat) are checked locally,
 * and only a fully valid form is handed to PwdPresenter.changePwd. The presenter is built in
 * onCreate from the launching intent's extras and gets onResume and onDestroy from the activity.
 * refreshView wires the header back button, the submit button and a background tap that hides the
 * keyboard. The hardware back key and the header back button both go through handleBack, which
 * asks for confirmation when any field holds text. The block given to changePwd locks the form,
 * shows the success panel and closes the screen 800 ms later.
 */
package tw.com.lanrizo.view

import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import java.util.regex.Pattern
import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds.ViewIds
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.activity.ActivityAppCompat.ActivityHolder
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.presenter.PwdPresenter
import tw.com.lanrizo.util.DialogFactory
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.EventTracker

class ViewMyselfPwdActivity : ActivityAppCompat(), ViewMyselfPwd {
    /**
     * Typed as MainTabPresenter but assigned a PwdPresenter in onCreate; the submit listener
     * relies on that when it casts to call changePwd. Being lateinit, reading it before onCreate
     * throws.
     */
    lateinit var presenter: MainTabPresenter
    private var layoutId = R.layout.act_myself_pwd

    /**
     * Runs during construction, before onCreate; onResume applies the same layout again through
     * initLayout.
     */
    init {
        initLayout()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //初始值設定
        presenter = PwdPresenter(this)
        // intent.extras is null when the activity was started without extras; it is passed on as
        // is.
        presenter.initData(intent.extras)
        // The title lives inside the included header view, so the lookup goes through il_head_main
        // first.
        val headIl = findViewById<View>(ViewIds.il_head_main)
        headIl.findViewById<TextView>(ViewIds.tv_head_title).text = "修改密碼"
    }
    override fun initLayout(){
        ActivityHolder.setActivityWithLayout(this, layoutId)
    }

    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }

    override fun onResume() {
        initLayout()
        presenter.onResume()
        super.onResume()
    }



    //事件設定，畫面的態度
    //事件捕捉後，針對畫面的態度
    override fun refreshView(): Unit {
        // The listeners are fields created with the activity, so each refreshView call reattaches
        // the same objects.
        findViewById<View>(ViewIds.il_head_main).findViewById<LinearLayout>(ViewIds.ll_myself_pwd_back).setOnClickListener(backListener)
        findViewById<Button>(ViewIds.bt_update_pwd).setOnClickListener(updateListener)
        // Tapping the page background hides the soft keyboard, using the old-password field's
        // window token.
        findViewById<LinearLayout>(ViewIds.ll_update_pwd_main).setOnClickListener(hideKeyboardListener)
    }
    /**
     * Returning true for KEYCODE_BACK stops the default handling, so the back key leaves only
     * through handleBack; other keys fall through to super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK ->   {
                handleBack()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }
    /**
     * Reads all three fields; if any is non-empty it shows a confirm dialog instead of leaving,
     * otherwise it finishes at once. Both ways of leaving track the Routes.UserSession page event.
     */
    fun handleBack(){
        val oldPwd =  findViewById<EditText>(ViewIds.et_old_pwd).text.toString()
        val newPwd =  findViewById<EditText>(ViewIds.et_new_pwd).text.toString()
        val newPwdagain =  findViewById<EditText>(ViewIds.et_new_pwd_again).text.toString()
        // 檢查edittext 是否有資料
        if(oldPwd!="" || newPwd!="" || newPwdagain!=""){
            DialogFactory().createDismissDialog(R.layout.alert_save_check_v2){dialog->
                //尺寸寬度
                val swidth = PreferenceStore.loadSetting("setting", "widthPixels").toInt()
                // Sizes the dialog message to 80% of the stored screen width, e.g. 1080 px gives
                // 864 px; toInt throws if the saved widthPixels setting is not a number.
                val lp = LinearLayout.LayoutParams((swidth* 0.8).toInt(), LinearLayout.LayoutParams.WRAP_CONTENT,0F)
                dialog.findViewById<TextView>(ViewIds.text_save_check_msg).layoutParams=lp
                //關閉 alert dailog
                val tvCancel =  dialog.findViewById<TextView>(ViewIds.tv_cancel)
                // Cancel only closes the dialog, leaving the typed input on screen.
                tvCancel.setOnClickListener(DismissClickListener(dialog))
                // Give up discards the input: the dialog is dismissed, then the activity finishes
                // and the event is tracked.
                dialog.findViewById<TextView>(ViewIds.tv_give_up).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        dialog.dismiss()
                        this@ViewMyselfPwdActivity.finish()//回到上一頁
                        EventTracker.track(Routes.UserSession.pageEvent())
                    }
                })
            }.show()
        }
        else{
            this@ViewMyselfPwdActivity.finish()//回到上一頁
            EventTracker.track(Routes.UserSession.pageEvent())
        }


    }
    // 返回鍵
    private val backListener = View.OnClickListener {
        handleBack()
    }
    //收鍵盤
    private val hideKeyboardListener = View.OnClickListener {
        (this.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(this.findViewById<EditText>(ViewIds.et_old_pwd).windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }
    // 更新密碼
    private val updateListener = View.OnClickListener {
        // Validation runs on every tap, and each error label is set to shown or hidden, so
        // messages left from an earlier tap are cleared.
        val oldPwd =  findViewById<EditText>(ViewIds.et_old_pwd).text.toString()
        val newPwd =  findViewById<EditText>(ViewIds.et_new_pwd).text.toString()
        val newPwdagain =  findViewById<EditText>(ViewIds.et_new_pwd_again).text.toString()
        // Counts failing groups, not fields: at most one for the old password and one for the new
        // pair; submission happens only when it stays zero.
        var errorNum = 0
        //檢查舊密碼欄位
        if(oldPwd==""){
            errorNum++
            findViewById<TextView>(ViewIds.tv_old_pwd_error).visibility = View.VISIBLE
            // Only emptiness of the old password is checked locally.
            findViewById<TextView>(ViewIds.tv_old_pwd_error).text = "親愛的請輸入正確密碼~"
        }
        else{
            findViewById<TextView>(ViewIds.tv_old_pwd_error).visibility = View.INVISIBLE
        }
        //檢查新密碼欄位
        if(newPwd=="" || newPwdagain=="" || newPwd!=newPwdagain || newPwd.length < 6 || newPwd.length > 20 || !Pattern.compile("^(?=.*\\d)(?=.*[a-zA-Z]).{6,20}$").matcher(newPwd).matches()){
            // The new pair fails when either field is empty, they differ, or the new one breaks
            // the rule of 6 to 20 characters with at least one digit and one letter; e.g. abc123
            // passes, abcdef fails for lacking a digit.
            errorNum++
            //檢查空直，小於6，大於20
            if(newPwd=="" || newPwd.length < 6 || newPwd.length > 20 || !Pattern.compile("^(?=.*\\d)(?=.*[a-zA-Z]).{6,20}$").matcher(newPwd).matches()) {
                findViewById<TextView>(ViewIds.tv_new_pwd_error).visibility = View.VISIBLE
                // 空白提示
                if(newPwd==""){
                    findViewById<TextView>(ViewIds.tv_new_pwd_error).text="忘記填寫嗎？我們填好再試一次唷！"
                }
                //不符合規則提示
                else{
                    findViewById<TextView>(ViewIds.tv_new_pwd_error).text="請輸入6-20個英文字母+數字組成"
                }
            }
            else{
                findViewById<TextView>(ViewIds.tv_new_pwd_error).visibility = View.INVISIBLE
            }
            //檢查空直，小於6，大於20
            if(newPwdagain=="" || newPwdagain.length < 6 || newPwdagain.length > 20 || !Pattern.compile("^(?=.*\\d)(?=.*[a-zA-Z]).{6,20}$").matcher(newPwdagain).matches()) {
                // Same format check for the repeat field, with its own label and the same two
                // messages.
                findViewById<TextView>(ViewIds.tv_new_pwd_again_error).visibility = View.VISIBLE
                // 空白提示
                if(newPwdagain==""){
                    findViewById<TextView>(ViewIds.tv_new_pwd_again_error).text="忘記填寫嗎？我們填好再試一次唷！"
                }
                //不符合規則提示
                else{
                    findViewById<TextView>(ViewIds.tv_new_pwd_again_error).text="請輸入6-20個英文字母+數字組成"
                }
            }
            else{
                findViewById<TextView>(ViewIds.tv_new_pwd_again_error).visibility = View.INVISIBLE
            }

            // 檢查新密碼與再次輸入是否相同
            if((newPwdagain!="" && newPwdagain!="" && newPwd!=newPwdagain)){
                // Runs after the format checks, so a mismatch message replaces any format message
                // on the repeat label. E.g. abc123 against abc124: both formats pass and the label
                // is hidden, then it is shown here.
                findViewById<TextView>(ViewIds.tv_new_pwd_again_error).visibility = View.VISIBLE
                findViewById<TextView>(ViewIds.tv_new_pwd_again_error).text="新密碼與再次輸入不相同，請檢查"
            }
        }
        else{
            // Both new-password labels are hidden only when the whole pair is valid.
            findViewById<TextView>(ViewIds.tv_new_pwd_error).visibility = View.INVISIBLE
            findViewById<TextView>(ViewIds.tv_new_pwd_again_error).visibility = View.INVISIBLE
        }
        //送出驗證
        if(errorNum==0){
            // 送出
            (presenter as PwdPresenter).changePwd(oldPwd,newPwd){
                //收鍵盤
                (this.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(this.findViewById<EditText>(ViewIds.et_old_pwd).windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                //鎖住表單
                findViewById<EditText>(ViewIds.et_old_pwd).isFocusable = false
                // Inside the block given to changePwd: the keyboard is hidden and all three fields
                // stop taking focus, so the form cannot be edited again.
                findViewById<EditText>(ViewIds.et_new_pwd).isFocusable = false
                findViewById<EditText>(ViewIds.et_new_pwd_again).isFocusable = false
                //顯示送出後的UI效果
                findViewById<LinearLayout>(ViewIds.ll_update_ok_show).visibility = View.VISIBLE
                // Swaps the form panel for the success panel; the submit button is then made
                // unclickable so no second submit can start.
                findViewById<LinearLayout>(ViewIds.ll_update_ok_hide).visibility = View.GONE
                //禁止按鈕搭配UI效果
                findViewById<Button>(ViewIds.bt_update_pwd).setClickable(false)
                //800ms後關閉畫面
                Handler().postDelayed(object : Runnable {
                    // Posted to a Handler on the current thread's looper; after 800 ms it closes
                    // the screen and tracks the same event as the back path.
                    override fun run() {
                        this@ViewMyselfPwdActivity.finish()//回到上一頁
                        EventTracker.track(Routes.UserSession.pageEvent())
                    }
                }, 800)
            }
        }

    }

}
