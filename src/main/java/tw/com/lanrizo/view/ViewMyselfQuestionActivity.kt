/*
 * Activity screen for submitting a problem report through a form with name, email, phone and
 * description fields. The layout is applied during construction and again on every resume, and
 * onCreate builds the presenter that the lifecycle methods forward to. refreshView attaches the
 * click listeners. The add listener validates the required fields and passes a field map to the
 * presenter's saveQuestions; its callback hides the keyboard, shows the confirmation and locks the
 * form. Both the header back button and the hardware back key go through confirmExit, which leaves
 * at once on an empty form and otherwise asks first.
 */
package tw.com.lanrizo.view

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView
import kotlinx.android.synthetic.main.act_myself_question.*
import org.json.JSONObject
import tw.com.lanrizo.R
import tw.com.lanrizo.ViewIds
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.presenter.PresenterMyselfQuestionImpl
import tw.com.lanrizo.presenter.QuestionPresenter
import tw.com.lanrizo.util.DialogFactory
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.EventTracker

class ViewMyselfQuestionActivity : ActivityAppCompat(), ViewMyselfQuestion {
    /**
     * Kotlin initialises members in declaration order, so this must stay above the init block, or
     * initLayout would see 0.
     */
    private var layoutId = R.layout.act_myself_question

    lateinit var presenter: QuestionPresenter

    init {
        initLayout()
    }

    private val backListener = View.OnClickListener { confirmExit() }

    /**
     * The three checks run independently, so every missing required field shows its error
     * together; tel is optional. For example, empty name and email show both errors, set oops, and
     * skip the save.
     */
    private val addListener = View.OnClickListener {
        val name = et_name.text.toString()
        val descri = et_descri.text.toString()
        val email = et_email.text.toString()
        val tel = et_tel.text.toString()
        var oops = false
        when {
            name == "" -> {
                tv_name_error.visibility = View.VISIBLE
                oops = true
            }
            else -> {
                tv_name_error.visibility = View.INVISIBLE
            }
        }
        when {
            email == "" -> {
                tv_email_error.visibility = View.VISIBLE
                oops = true
            }
            else -> {
                tv_email_error.visibility = View.INVISIBLE
            }
        }
        when {
            descri == "" -> {
                tv_descri_error.visibility = View.VISIBLE
                oops = true
            }
            else -> {
                tv_descri_error.visibility = View.INVISIBLE
            }
        }
        if (!oops) {
            (presenter as PresenterMyselfQuestionImpl).saveQuestions(HashMap<String, String>().apply {
                put("name", name)
                put("email", email)
                put("tel", tel)
                put("descri", descri)
            }) {
                //隱藏鍵盤
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(et_name.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                //確定已新增提示合併
                ll_add_ok_show.visibility = View.VISIBLE
                //取消新增按鈕
                ll_add_ok_hide.visibility = View.GONE
                //欄位鎖定無法輸入
                et_name.setFocusable(false)
                et_descri.setFocusable(false)
                et_email.setFocusable(false)
                et_tel.setFocusable(false)
                //新增按鈕不可作用
                bt_add_question.isClickable = false
            }


        }
    }
    /**
     * Tapping the main container hides the keyboard. et_name's window token serves for any field,
     * since all share one window.
     */
    private val hideKeyboardListener = View.OnClickListener {

        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(et_name.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before initView, and before onResume or onDestroy touch the lateinit
        // presenter.
        presenter = PresenterMyselfQuestionImpl(this)
        presenter.initView(intent.extras);

        val headView = findViewById<View>(ViewIds.il_head_main);
        val headTitle = headView.findViewById<TextView>(ViewIds.tv_head_title)
        headTitle.text = "問題回報";
        // The stored setting is a JSON string whose service_contact_info value is itself a JSON
        // string, so it is parsed twice. opt returns null for absent keys, which then prints as
        // "null".
        val setting = PreferenceStore.loadSetting("setting", "inc")
        val repLang = JSONObject(setting)
        val json = JSONObject(repLang.optString("service_contact_info"))
        tv_service_contact_info.text = "電話客服專線：" + json.opt("tel") +
                " \n客服時間：" + json.opt("time") +
                " \n客服信箱：" + json.opt("email")

        snackbar_view = container_push_show;
    }

    fun initLayout() {
        ActivityAppCompat.setActivityWithLayout(this, layoutId);
    }

    override fun onDestroy() {
        presenter.onPause()
        super.onDestroy()

    }

    override fun onResume() {
        // The layout is re-applied on each resume before the presenter is told to resume.
        initLayout()
        presenter.onResume()
        super.onResume()

    }

    override fun refreshView() {

        findViewById<View>(ViewIds.il_head_main).apply {
           // The back button lives inside the included header, so it is looked up within the
           // header view.
           findViewById<LinearLayout>(ViewIds.ll_myself_question_back).setOnClickListener(backListener)
        }
        bt_add_question.setOnClickListener(addListener)
        ll_add_question_main.setOnClickListener(hideKeyboardListener)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true consumes the back key, so the default finish never runs and confirmExit
        // decides.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit()
            true
        } else {

            super.onKeyDown(keyCode, event)
        }
    }

    fun confirmExit() {
        val name = et_name.text.toString()
        val descri = et_descri.text.toString()
        val email = et_email.text.toString()
        val tel = et_tel.text.toString()
        // Unlike validation, tel counts here: text in any field, even only the phone, brings up
        // the dialog.
        if (name == "" && descri == "" && email == "" && tel == "") {
            finish()
            EventTracker.track(Routes.UserSession.route())
        } else {
            DialogFactory().createDismissDialog(R.layout.alert_save_check_v2) {
                val dialog = it
                // The message width is 80% of the stored screen width, for example 1080 × 0.8 =
                // 864.0, truncated to 864 px.
                val judgeWidth = PreferenceStore.loadSetting("setting", "widthPixels").toInt() * 0.8
                val params = LinearLayout.LayoutParams(judgeWidth.toInt(), LinearLayout.LayoutParams.WRAP_CONTENT, 0f)
                dialog.findViewById<TextView>(ViewIds.text_save_check_msg).apply { layoutParams = params }
                dialog.findViewById<TextView>(ViewIds.tv_cancel).setOnClickListener {
                    dialog.dismiss()
                }
                // Giving up discards the input and records the same tracking event as leaving with
                // an empty form.
                dialog.findViewById<TextView>(ViewIds.tv_give_up).setOnClickListener {
                    dialog.dismiss()
                    finish()
                    EventTracker.track(Routes.UserSession.route())
                }
            }.show()

        }
    }

}
