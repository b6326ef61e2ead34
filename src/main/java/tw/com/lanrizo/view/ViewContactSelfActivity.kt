/*
 * Screen where the user requests a callback by entering a mobile number, an optional wedding date,
 * a description and a contact name, then submitting them through ContactSelfPresenter. onCreate
 * creates the presenter and hands it the intent extras. refreshView, the ViewHandler callback,
 * attaches the click handlers. showContact pre-fills the mobile number and wedding date. The
 * chosen date lives in three string fields shared by showContact, the date picker and the picker's
 * defaults. Back-navigation goes through confirmExit, which asks before discarding any entered
 * text.
 */
package tw.com.lanrizo.view

import android.app.DatePickerDialog
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.model.BaseInfo
import tw.com.lanrizo.presenter.ContactSelfPresenter
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.scrollview.ScrollViewVertical
import tw.com.lanrizo.util.DialogFactory
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.EventTracker
import java.util.Calendar
import java.util.Date

class ViewContactSelfActivity : ActivityAppCompat(), ViewHandler {
    private var layoutId = tw.com.lanrizo.R.layout.act_contact_self

    init {
        applyLayout()
    }

    lateinit var presenter: MainTabPresenter

    fun applyLayout() {
        ActivityAppCompat.setActivityWithLayout(this, layoutId)
    }

    /**
     * The header back button uses the same discard check as the hardware back key.
     */
    private val backClickListener = View.OnClickListener { _ ->
        confirmExit()
    }

    /**
     * Validates and submits the form. The only check is that the mobile number is non-empty. The
     * matching error label is shown or hidden on every tap, so it clears once the field is filled.
     */
    private val addClickListener = View.OnClickListener { _ ->
        val mobile = findViewById<EditText>(R.id.et_contact_self_mobile).text.toString()
        val weddingDay = findViewById<TextView>(R.id.tv_contact_self_weddingday).text.toString()
        val descri = findViewById<EditText>(R.id.et_contact_self_descri).text.toString()
        val contactName = findViewById<EditText>(R.id.et_contact_self_contact_name).text.toString()
        var phone_error = false
        if (mobile == "") {
            phone_error = true
            findViewById<TextView>(R.id.tv_contact_self_mobile_error).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_contact_self_mobile_error).visibility = View.GONE
        }
        if(!phone_error){
            (presenter as ContactSelfPresenter).submitContact(mobile, weddingDay, descri, contactName, {
                val imm  = getSystemService("input_method") as InputMethodManager
                // Hides the keyboard with flag value 2 (1 shifted left by one), using the mobile
                // field's window token.
                imm.hideSoftInputFromWindow(findViewById<EditText>(R.id.et_contact_self_mobile).windowToken, 1.shl(1));
                findViewById<LinearLayout>(R.id.ll_add_ok).visibility = View.VISIBLE
                // Leaves the ll_add_ok confirmation visible for 1.5 seconds, then closes the
                // screen and records the saved-contact event.
                Handler().postDelayed({
                    finish()
                    EventTracker.track(Routes.UserSession.contactSavedEvent())
                }, 1500)
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = ContactSelfPresenter(this)
        presenter.onCreate(intent.extras)
        val head_view = findViewById<View>(R.id.il_head_main)
        val head_tv = head_view.findViewById<TextView>(R.id.tv_head_title)
        head_tv.text = "預約來電"
    }

    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }

    override fun onResume() {
        applyLayout()
        presenter.onResume()
        super.onResume()
    }

    /**
     * Click listeners are attached here, not in onCreate, so they exist only after refreshView has
     * run.
     */
    override fun refreshView() {
        //標題列
        val head_view = findViewById<View>(R.id.il_head_main)
        head_view.findViewById<LinearLayout>(R.id.ll_contact_self_back).setOnClickListener(backClickListener)
        findViewById<Button>(R.id.bt_add_contact_self).setOnClickListener(addClickListener)
        findViewById<FrameLayout>(R.id.fl_contact_self_weddingday).setOnClickListener {
            val c = Calendar.getInstance()
            // An empty field means no date has been picked yet, so today's date is used. The
            // stored month is 1-based while the picker is 0-based, so "03" opens the picker on
            // month index 2.
            val (pYear, pMonth, pDay) =
                    arrayOf((if (weddingYear == "") c.get(Calendar.YEAR) else weddingYear.toInt()),
                            (if (weddingMonth == "") c.get(Calendar.MONTH) else weddingMonth.toInt() - 1),
                            (if (weddingDay == "") c.get(Calendar.DAY_OF_MONTH) else weddingDay.toInt()))
            val datePickerDialog = DatePickerDialog(ActivityAppCompat.currentActivity(),
                    DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                        weddingYear = String.format("%04d", year)
                        // Zero-pads each part, so a picked monthOfYear 2 with day 5 is stored as
                        // "03" and "05" and displayed as year/03/05.
                        weddingMonth = String.format("%02d", monthOfYear + 1)
                        weddingDay = String.format("%02d", dayOfMonth)
                        findViewById<TextView>(R.id.tv_contact_self_weddingday).text = "${weddingYear}/${weddingMonth}/${weddingDay}"
                        findViewById<TextView>(R.id.tv_contact_self_weddingday).setTextColor(ContextCompat.getColor(ActivityAppCompat.currentActivity(),tw.com.lanrizo.R.color.abn_text_selected))
                        findViewById<ImageView>(R.id.iv_contact_self_weddingday).setImageResource(tw.com.lanrizo.R.drawable.icon_contact_self_day_selected)
                    }, pYear, pMonth, pDay)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // Sets the earliest selectable date to one second before now, so days already past
                // cannot be chosen.
                datePickerDialog.datePicker.minDate = Date().time - 1000
            }
            datePickerDialog.show()
        }
        findViewById<EditText>(R.id.et_contact_self_descri).setOnClickListener {
            // Scrolls the container so the description field's top edge, from its Y offset, comes
            // into view when it is tapped.
            findViewById<ScrollViewVertical>(R.id.sv_pwd_update_main).scrollTo(0, findViewById<EditText>(R.id.et_contact_self_descri).getY().toInt())
        }
    }

    /**
     * Routes the hardware back key through confirmExit and consumes the event. Other keys get the
     * default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Closes at once when the mobile, date and description texts are all empty. The contact name
     * is not checked here. Otherwise it shows a dialog whose cancel option keeps the screen open
     * and whose give-up option closes it.
     */
    fun confirmExit(){
        val mobile = findViewById<EditText>(R.id.et_contact_self_mobile).text.toString()
        val weddingDay = findViewById<TextView>(R.id.tv_contact_self_weddingday).text.toString()
        val descri = findViewById<EditText>(R.id.et_contact_self_descri).text.toString()
        if (mobile == "" && weddingDay == "" && descri == "") {
            finish()
            EventTracker.track(Routes.UserSession.contactSavedEvent())
        } else {
            val popBuilder = DialogFactory()
                    .createDismissDialog(tw.com.lanrizo.R.layout.alert_save_check_v2) { dialog ->
                        // message width is 80% of the stored screen width
                        val msg_width    = PreferenceStore.loadSetting("setting", "widthPixels").toInt()
                        // For example, a stored width of 1080 pixels gives an 864-pixel message
                        // width.
                        val parameter    = android.widget.LinearLayout.LayoutParams((msg_width * .8).toInt(), android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, 0F)
                        dialog.findViewById<TextView>(tw.com.lanrizo.R.id.text_save_check_msg).layoutParams = parameter
                        dialog.findViewById<TextView>(tw.com.lanrizo.R.id.tv_cancel).setOnClickListener {
                            dialog.dismiss()
                        }
                        dialog.findViewById<TextView>(tw.com.lanrizo.R.id.tv_give_up).setOnClickListener {
                            dialog.dismiss()
                            finish()
                            EventTracker.track(Routes.UserSession.contactSavedEvent())
                        }
                    }
            popBuilder.show()
        }
    }

    /**
     * Always fills the mobile field. The date is applied only when none of year, month or day is
     * "0", and the stored strings are used as given, without the zero-padding the picker applies.
     */
    fun showContact(item :  BaseInfo) {
        findViewById<EditText>(R.id.et_contact_self_mobile).setText(item.mobile)
        if(item.wedding_year != "0" && item.wedding_month != "0" && item.wedding_day != "0"){
            weddingYear = item.wedding_year
            weddingMonth = item.wedding_month
            weddingDay = item.wedding_day
            findViewById<TextView>(R.id.tv_contact_self_weddingday).text = "${weddingYear}/${weddingMonth}/${weddingDay}"
            findViewById<ImageView>(R.id.iv_contact_self_weddingday).setImageResource(tw.com.lanrizo.R.drawable.icon_contact_self_day_selected)
        }
    }

    /**
     * These three fields start empty, meaning no date has been chosen. showContact or the picker
     * sets them together.
     */
    var weddingYear: String = ""
    var weddingMonth: String = ""
    var weddingDay: String = ""
}
