/*
 * Shows one reservation's details with a three-step progress bar, and lets the user change or
 * cancel it. onCreate builds a ReservationDetailPresenter from the intent extras. The presenter's
 * loadReservationDetail hands a ProfileData to bindReservation, which fills the form from it and
 * from JSON option tables stored in PreferenceStore under "setting"/"inc". The header menu, the
 * reason dialog and the two bottom buttons each call the presenter; on success they set
 * "is_ref_data_msg_detail", send the presenter's subFlagText through WebSocketManager, show the
 * loading view and reload, which runs bindReservation again. onResume reads two "refData" flags,
 * each acted on once, to finish or reload.
 */
package tw.com.lanrizo.view

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.coordinatorlayout.widget.CoordinatorLayout
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Collections
import java.util.Date
import java.util.Locale
import org.json.JSONObject
import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.config.AppContext
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.config.UserSession
import tw.com.lanrizo.model.CounterRecord
import tw.com.lanrizo.model.ProfileData
import tw.com.lanrizo.model.ValueRecord
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.presenter.ReservationDetailPresenter
import tw.com.lanrizo.scrollview.ScrollViewVertical
import tw.com.lanrizo.sort.ReservationHIComparator
import tw.com.lanrizo.sort.ReservationTablesNumberComparator
import tw.com.lanrizo.util.DialogFactory
import tw.com.lanrizo.util.EventTracker
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.ToastTools
import tw.com.lanrizo.util.WebSocketManager

class ViewReservationDetailActivity(

) : ActivityAppCompat(), ReservationDetailView {
    /**
     * Login role as a string, "1" until onCreate loads it from preferences. "1" gets reservation
     * wording and its menu rules; any other value gets the invitation ones. The setter is private,
     * so only this class changes it.
     */
    var role = "1"
        private set


    /**
     * Must stay above the init block. Kotlin runs property initializers and init blocks top to
     * bottom, so applyLayout in init reads this value only because it is already set; declared
     * below, it would still be 0 at that point.
     */
    private val layoutId = R.layout.act_reservation_detail
    /**
     * Key of the cancel reason last tapped in the reason dialog, sent with updateSubFlag. Typing
     * in the box without tapping keeps whatever key was there before, which is empty at first. It
     * is a class field, so it is not reset when the dialog opens again.
     */
    var selectedFlag = "";
    /**
     * Applies the layout while the activity object is constructed, before onCreate runs; onResume
     * applies it again.
     */
    init {
        applyLayout()
    }
    /**
     * Visibility switches for the wedding-day and table-count rows, set per role in
     * bindReservation from the settings; only the value 0 hides a row.
     */
    private var weddingDayVisible = 1
    private var tablesNumberVisible = 1
    /**
     * Header menu handler. It opens a sheet with edit and cancel options. Edit goes straight to
     * the update screen. Cancel opens a second dialog where a reason must be tapped or typed
     * before the OK button appears and the update call is made.
     */
    private val dotFunClickListener = View.OnClickListener {

        // A new dialog is built on each tap, and bindInit sets its texts and click handlers before
        // show.
        val dialog =  DialogFactory().createFullScreenDismissDialog(
            layoutId = R.layout.alert_bottom_reservation_detail_clear_menu,
            bindInit = {dialog ->

                if(role == "1"){
                    // Role "1" gets reservation wording for the title and both options; any other
                    // role gets invitation wording.
                    dialog.findViewById<TextView>(R.id.tv_bottom_reservation_detail_menu_fun_title).text = "親愛的~你想更改或取消預約嗎？"
                    dialog.findViewById<TextView>(R.id.tv_reservation_detail_update).text = "修改預約資料"
                    dialog.findViewById<TextView>(R.id.tv_reservation_detail_clear).text = "取消本次預約"
                }else{
                    dialog.findViewById<TextView>(R.id.tv_bottom_reservation_detail_menu_fun_title).text = "親愛的~你想更改或取消邀請嗎？"
                    dialog.findViewById<TextView>(R.id.tv_reservation_detail_update).text = "修改邀請資料"
                    dialog.findViewById<TextView>(R.id.tv_reservation_detail_clear).text = "取消本次邀請"
                }

                dialog.findViewById<TextView>(R.id.tv_reservation_detail_update).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        dialog.dismiss()
                        // The role is part of the event name, e.g. role "2" logs
                        // "reservation_update_role2".
                        ServerApi.logEventWithBundle("reservation_detail","reservation_update_role" + role,Bundle()) {}
                        // Passes the presenter's targetId, which each bindReservation overwrites
                        // from item.summary, together with its reservationId.
                        Navigator.openUpdateReservation((presenter as ReservationDetailPresenter).targetId,(presenter as ReservationDetailPresenter).reservationId)
                    }
                })
                dialog.findViewById<TextView>(R.id.tv_reservation_detail_clear).setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        // This menu closes before the reason dialog opens, so dismissing the
                        // reason dialog returns to the detail screen, not to the menu.
                        dialog.dismiss()
                        ServerApi.logEventWithBundle("reservation_detail","reservation_cancel_role" + role,Bundle()) {}

                        // The reason dialog is also built fresh on each opening, so its rows,
                        // watcher and buttons are wired once per opening.
                        val dialogByMsg45 =  DialogFactory().createFullScreenDismissDialog(
                            layoutId = R.layout.alert_reservation_detail_menu_by_flag45,
                            bindInit = { dialog ->
                                val reservationDetailFlag = JSONObject(JSONObject(PreferenceStore.loadSetting("setting","inc")).optString("reservation_sub_flag"))
                                val reservationDetailFlagSub = JSONObject(reservationDetailFlag.optString(if (role == "1") "role1" else "role2"))
                                var i = 0
                                dialog.findViewById<LinearLayout>(R.id.ll_reservation_detail_menu_by_flag45_descri_main).removeAllViews()
                                var descri = LayoutInflater.from(applicationContext).inflate(R.layout.item_reservation_sub_flag, null, /*attachToRoot*/ false)!!
                                val iterator = reservationDetailFlagSub.keys()
                                while (iterator.hasNext()) {
                                    val key = iterator.next()
                                    // A freshly inflated row has an empty first slot, so keys 0,
                                    // 2, 4… go into slot 1 and keys 1, 3, 5… into slot 2.
                                    if(descri.findViewById<TextView>(R.id.tv_reservation_sub_flag_descri_1).text == ""){
                                        descri.findViewById<TextView>(R.id.tv_reservation_sub_flag_descri_1).setOnClickListener {tv ->
                                            val etDescri = dialog.findViewById<EditText>(R.id.et_reservation_detail_menu_by_flag45_descri)
                                            // Tapping a reason copies its title into the text box,
                                            // which fires the watcher below and reveals the OK
                                            // button, and stores the key held in the view's tag.
                                            etDescri.setText((tv as TextView).text)
                                            selectedFlag = tv.tag.toString()
                                        }
                                        descri.findViewById<TextView>(R.id.tv_reservation_sub_flag_descri_1).visibility = View.VISIBLE
                                        // The JSON key is kept in the tag so the click handler can
                                        // read it back.
                                        descri.findViewById<TextView>(R.id.tv_reservation_sub_flag_descri_1).tag = key
                                        descri.findViewById<TextView>(R.id.tv_reservation_sub_flag_descri_1).text = JSONObject(reservationDetailFlagSub.optString(key)).optString("title")
                                    }else{
                                        descri.findViewById<TextView>(R.id.tv_reservation_sub_flag_descri_2).setOnClickListener {tv ->
                                            val etDescri = dialog.findViewById<EditText>(R.id.et_reservation_detail_menu_by_flag45_descri)
                                            etDescri.setText((tv as TextView).text)
                                            selectedFlag = tv.tag.toString()
                                        }
                                        descri.findViewById<TextView>(R.id.tv_reservation_sub_flag_descri_2).visibility = View.VISIBLE
                                        descri.findViewById<TextView>(R.id.tv_reservation_sub_flag_descri_2).tag = key
                                        descri.findViewById<TextView>(R.id.tv_reservation_sub_flag_descri_2).text = JSONObject(reservationDetailFlagSub.optString(key)).optString("title")
                                    }
                                    // Two flags share one row; the row is added once its second slot is filled
                                    if (i % 2 == 1) {
                                        dialog.findViewById<LinearLayout>(R.id.ll_reservation_detail_menu_by_flag45_descri_main).addView(descri)
                                        descri = LayoutInflater.from(applicationContext).inflate(R.layout.item_reservation_sub_flag, null, /*attachToRoot*/ false)!!
                                    }
                                    i++

                                }
                                if (i % 2 != 0) {
                                    dialog.findViewById<LinearLayout>(R.id.ll_reservation_detail_menu_by_flag45_descri_main).addView(descri)
                                }

                                dialog.findViewById<EditText>(R.id.et_reservation_detail_menu_by_flag45_descri).addTextChangedListener(object : TextWatcher {
                                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                                    // Exactly one of the two buttons is visible: OK while the box
                                    // has text, the default button while it is empty. Only the OK
                                    // button gets a click handler in this dialog.
                                    override fun afterTextChanged(editable: Editable?) {
                                        val et = dialog.findViewById<EditText>(R.id.et_reservation_detail_menu_by_flag45_descri)
                                        if (et.text.toString() != "") {
                                            val bntOk = dialog.findViewById<Button>(R.id.bt_reservation_detail_menu_by_flag45_ok)
                                            bntOk.visibility = View.VISIBLE
                                            val bntDef = dialog.findViewById<Button>(R.id.bt_reservation_detail_menu_by_flag45_def)
                                            bntDef.visibility = View.GONE
                                        } else {
                                            val bntOk = dialog.findViewById<Button>(R.id.bt_reservation_detail_menu_by_flag45_ok)
                                            bntOk.visibility = View.GONE
                                            val bntDef = dialog.findViewById<Button>(R.id.bt_reservation_detail_menu_by_flag45_def)
                                            bntDef.visibility = View.VISIBLE
                                        }
                                    }
                                })
                                dialog.findViewById<Button>(R.id.bt_reservation_detail_menu_by_flag45_ok).setOnClickListener { button ->
                                    (presenter as ReservationDetailPresenter).updateSubFlag(selectedFlag ,dialog.findViewById<EditText>(R.id.et_reservation_detail_menu_by_flag45_descri).text.toString()) { success ->
                                        if(success){
                                            // Sets "is_ref_data_msg_detail" to "1"; this activity
                                            // writes that key but never reads it.
                                            PreferenceStore.saveSetting("refData","is_ref_data_msg_detail","1")
                                            ToastTools.helper.showToast("取消本次預約完成！")
                                            // After a successful update, sends the presenter's
                                            // subFlagText to the user's key over the socket.
                                            WebSocketManager.sendMessage(AppContext.getUserKey(),(presenter as ReservationDetailPresenter).subFlagText)
                                            // Swaps the details for the loading view;
                                            // bindReservation swaps them back when the reload
                                            // finishes.
                                            findViewById<ScrollViewVertical>(R.id.sv_reservation_detail_info).visibility = View.GONE
                                            findViewById<View>(R.id.il_loading).visibility = View.VISIBLE
                                            (presenter as ReservationDetailPresenter).loadReservationDetail { it ->
                                                bindReservation(it)
                                            }
                                        }else{
                                            ToastTools.helper.showToast("操作失敗")
                                        }

                                    }
                                    // Called right after updateSubFlag, so the dialog closes
                                    // whatever the outcome, which is reported only by the toast.
                                    dialog.dismiss()
                                }

                                dialog.findViewById<LinearLayout>(R.id.ll_reservation_detail_menu_by_flag45_back).setOnClickListener {
                                    dialog.dismiss()
                                }
                            }
                        )
                        dialogByMsg45.show()
                    }

                })
                dialog.findViewById<TextView>(R.id.tv_reservation_detail_menu_back).setOnClickListener {
                    dialog.dismiss()
                }
            }
        )
        dialog.show()
    }
    /**
     * Declared as MainTabPresenter, but onCreate assigns a ReservationDetailPresenter, and the
     * casts in this class depend on that. Because it is lateinit, reading it before onCreate
     * throws.
     */
    lateinit var presenter: MainTabPresenter


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The presenter is built and given the intent extras before anything else in this class
        // uses it.
        presenter = ReservationDetailPresenter(this)
        (presenter).initData(intent.extras)

        // The step labels set here from the role are replaced for steps 1 and 2 by
        // bindReservation, which picks them by item.limit; step 3 keeps the text chosen here.
        role = PreferenceStore.loadSetting("login_data", "role")
        if (role == "1") {
            findViewById<TextView>(R.id.tv_reservation_detail_step_1_str).text = "預約中"
            findViewById<TextView>(R.id.tv_reservation_detail_step_2_str).text = "預約完成"
            findViewById<TextView>(R.id.tv_reservation_detail_step_3_str).text = "到店賞廳"
        } else {
            findViewById<TextView>(R.id.tv_reservation_detail_step_1_str).text = "邀請中"
            findViewById<TextView>(R.id.tv_reservation_detail_step_2_str).text = "確認邀請"
            findViewById<TextView>(R.id.tv_reservation_detail_step_3_str).text = "新人賞廳"
        }
        // Sets snackbar_view to this layout's CoordinatorLayout.
        snackbar_view = findViewById<CoordinatorLayout>(R.id.container_push_show)

    }

    override fun onDestroy() {
        (presenter).destroy()
        super.onDestroy()
    }




    /**
     * Re-applies the layout and resumes the presenter, then handles the two one-shot "refData"
     * flags. The close flag is checked first and wins if both are set. Each flag is reset to "0"
     * before it is acted on, so it fires once.
     */
    override fun onResume() {
        applyLayout()
        (presenter).resume()
        if(PreferenceStore.loadSetting("refData","is_close_reservation_detail") == "1"){
            PreferenceStore.saveSetting("refData","is_close_reservation_detail","0")
            // finish does not return early, so the rest of onResume, including super.onResume,
            // still runs.
            finish()
        } else if (PreferenceStore.loadSetting("refData","is_ref_data_reservation_detail") == "1") {
            PreferenceStore.saveSetting("refData","is_ref_data_reservation_detail","0")

            findViewById<ScrollViewVertical>(R.id.sv_reservation_detail_info).visibility = View.GONE
            // Shows the loading view while the detail is fetched again; bindReservation restores
            // the scroll view.
            findViewById<View>(R.id.il_loading).visibility = View.VISIBLE
            (presenter as ReservationDetailPresenter).loadReservationDetail { it ->
                bindReservation(it)
            }
        }
        // super.onResume runs last, after any reload has been started.
        super.onResume()
    }

    /**
     * Wires the header close button. finish is called first, and the page tag is tracked afterward
     * in the same handler.
     */
    override fun refreshView() {
        findViewById<View>(R.id.il_head_main).findViewById<LinearLayout>(R.id.ll_reservation_detail_close).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    finish()
                    EventTracker.track(UserSession.getPageTag())
                }
            })
    }

    override fun applyLayout() {
        ActivityAppCompat.setActivityWithLayout(this, layoutId)
    }


    /**
     * Option lists built from the settings tables in bindReservation and sorted there with the
     * comparators.
     */
    private val tableItems: ArrayList<ValueRecord> = ArrayList<ValueRecord>()
    private val hiItems: ArrayList<CounterRecord> = ArrayList<CounterRecord>()
    /**
     * Fills the screen from one ProfileData and the settings JSON, then redraws the progress steps
     * and header menu from a full reset, so it can run again after each reload. Field mapping:
     * header is the name, footer the mobile, recipient/cc/bcc the wedding day, subject the
     * description, signature the table-count key, body a yyyyMMdd date, and sender both a
     * time-slot key and, in the offset-1 branch, an HHmm number.
     */
    fun bindReservation(item: ProfileData) {
        (presenter as ReservationDetailPresenter).targetId = item.summary

        val setting = PreferenceStore.loadSetting("setting", "inc")
        val reservationTablesNumber = JSONObject(JSONObject(setting).optString("reservation_tables_number"))
        val reservationCheckShow  =     JSONObject(JSONObject(setting).optString("reservation_check_show"))
        // Read again from preferences instead of using role. Only "2" selects the role2 settings;
        // every other value falls to role1.
        val roleStart =  PreferenceStore.loadSetting("login_data", "role")
        if(roleStart == "2"){

            val reservationCheckShowRole2 = JSONObject(reservationCheckShow.optString("role2"))
            // optInt returns 0 when the key is absent, and 0 hides the row at the end of this
            // method.
            weddingDayVisible = reservationCheckShowRole2.optInt("add_field_weddingday")
            tablesNumberVisible = reservationCheckShowRole2.optInt("add_field_tables_number")
        }else{
            val reservationCheckShowRole1 = JSONObject(reservationCheckShow.optString("role1"))
            weddingDayVisible = reservationCheckShowRole1.optInt("add_field_weddingday")
            tablesNumberVisible = reservationCheckShowRole1.optInt("add_field_tables_number")
        }

        // Each key of reservation_tables_number maps to JSON with sort_id and title; the key
        // itself is stored through setScore.
        val iterator1 = reservationTablesNumber.keys()
        while (iterator1.hasNext()) {
            val key = iterator1.next()
            val valueRecord = ValueRecord()
            val json = JSONObject(reservationTablesNumber.optString(key))
            valueRecord.setRank(json.optInt("sort_id"))
            valueRecord.setName(json.optString("title"))
            valueRecord.setScore(key)
            tableItems.add(valueRecord)
        }
        Collections.sort(tableItems, ReservationTablesNumberComparator(Flags.FlagValues.firstFlag))

        // reservation_hi is a table of the same shape, keyed by the values that item.sender takes;
        // its title is the time-slot text shown after the date.
        val reservationHi = JSONObject(JSONObject(setting).optString("reservation_hi"))
        val iterator2 = reservationHi.keys()
        while (iterator2.hasNext()) {
            val key = iterator2.next()
            val counterRecord = CounterRecord()
            val json = JSONObject(reservationHi.optString(key))
            counterRecord.setAmount(json.optInt("sort_id"))
            counterRecord.setLabel(json.optString("title"))
            counterRecord.setTotal(key)
            hiItems.add(counterRecord)
        }


        val userAge = findViewById<EditText>(R.id.et_reservation_detail_name)
        userAge.setText(item.header)

        val userPhone = findViewById<EditText>(R.id.et_reservation_detail_mobile)
        userPhone.setText(item.footer)


        val userWdy = findViewById<EditText>(R.id.et_reservation_detail_weddingday)
        // The three parts are joined with slashes, e.g. recipient "a", cc "b" and bcc "c" give
        // "a/b/c".
        userWdy.setText(item.recipient+"/"+item.cc+"/"+item.bcc)

        // An empty subject hides both the description title and its text; otherwise both are shown
        // again, so a later bind restores them.
        if(item.subject == ""){
            findViewById<TextView>(R.id.tv_reservation_detail_descri_title).visibility = View.GONE
            findViewById<TextView>(R.id.tv_reservation_detail_descri).visibility = View.GONE
        }else{
            findViewById<TextView>(R.id.tv_reservation_detail_descri_title).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_reservation_detail_descri).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_reservation_detail_descri).text = item.subject
        }
        // signature is a key into reservation_tables_number. An unknown key makes optString return
        // "", and the field is then left as it was.
        if(reservationTablesNumber.optString(item.signature) != ""){
            val userTables = JSONObject(reservationTablesNumber.optString(item.signature))
            val userRemark = findViewById<EditText>(R.id.et_reservation_detail_tables_number)
            userRemark.setText(userTables.optString("title").toString())
        }


        // Only an eight-character body is shown as a date. Characters 0–3, 4–5 and 6–7 become
        // year, month and day, and each is parsed and padded back to the same width, so "12345678"
        // shows as "1234/56/78". A non-digit makes toInt throw.
        if (item.body != "" && item.body.length == 8) {
            val year = item.body.substring(0, 4).toInt()
            val month = item.body.substring(4, 6).toInt()
            val day = item.body.substring(6, 8).toInt()
            val yearStr = String.format("%04d",year)
            val monthStr = String.format("%02d",month)
            val dayStr = String.format("%02d",day)
            // When sender is a key of reservation_hi, its title follows the date after " . ";
            // otherwise only the date is shown.
            if (reservationHi.optString(item.sender) != "") {
                val hiItem = JSONObject(reservationHi.optString(item.sender))
                val userYmdhi = findViewById<EditText>(R.id.et_reservation_detail_ymdhi)
                userYmdhi.setText(  "$yearStr/$monthStr/$dayStr . ${hiItem.optString("title")}")
            }else{
                val userYmdhi = findViewById<EditText>(R.id.et_reservation_detail_ymdhi)
                userYmdhi.setText(  "$yearStr/$monthStr/$dayStr")
            }
        }
        // limit chooses the label pair for steps 1 and 2: 1 gives reservation wording, any other
        // value gives invitation wording, whatever the role.
        if(item.limit == 1){
            findViewById<TextView>(R.id.tv_reservation_detail_step_1_str).text = "預約中"
            findViewById<TextView>(R.id.tv_reservation_detail_step_2_str).text = "預約完成"
        }
        else{
            findViewById<TextView>(R.id.tv_reservation_detail_step_1_str).text = "邀請中"
            findViewById<TextView>(R.id.tv_reservation_detail_step_2_str).text = "確認邀請"
        }


        // Resets to the idle state before the offset/count rules below: menu hidden, button bar
        // gone, every circle default, both lines normal, and every label in the default color with
        // its default icon. Any combination the when does not match keeps this state.
        findViewById<View>(R.id.il_head_main).findViewById<LinearLayout>(R.id.ll_reservation_detail_dot_fun).visibility = View.INVISIBLE
        findViewById<LinearLayout>(R.id.ll_reservation_detail_btn).visibility = View.GONE


        findViewById<TextView>(R.id.tv_reservation_detail_step_1_n).setBackgroundResource(R.drawable.reservation_detail_circle_def)
        findViewById<ImageView>(R.id.iv_reservation_detail_step_1_line).setImageResource(R.drawable.process_line_normal)
        findViewById<TextView>(R.id.tv_reservation_detail_step_2_n).setBackgroundResource(R.drawable.reservation_detail_circle_def)
        findViewById<ImageView>(R.id.iv_reservation_detail_step_2_line).setImageResource(R.drawable.process_line_normal)
        findViewById<TextView>(R.id.tv_reservation_detail_step_3_n).setBackgroundResource(R.drawable.reservation_detail_circle_def)

        findViewById<TextView>(R.id.tv_reservation_detail_step_1_str).setTextColor(
            ContextCompat.getColor(ActivityAppCompat.currentActivity(),R.color.reservation_detail_status_str_def_color))
        findViewById<TextView>(R.id.tv_reservation_detail_step_1_str).setCompoundDrawablesWithIntrinsicBounds(
                null,
                ContextCompat.getDrawable(ActivityAppCompat.currentActivity(),R.drawable.reservation_step1_def),
                null,
                null)

        findViewById<TextView>(R.id.tv_reservation_detail_step_2_str).setTextColor(
            ContextCompat.getColor(ActivityAppCompat.currentActivity(),R.color.reservation_detail_status_str_def_color))
        findViewById<TextView>(R.id.tv_reservation_detail_step_2_str).setCompoundDrawablesWithIntrinsicBounds(
                null,
                ContextCompat.getDrawable(ActivityAppCompat.currentActivity(),R.drawable.reservation_step2_def),
                null,
                null)
        findViewById<TextView>(R.id.tv_reservation_detail_step_3_str).setTextColor(
            ContextCompat.getColor(ActivityAppCompat.currentActivity(),R.color.reservation_detail_status_str_def_color))
        findViewById<TextView>(R.id.tv_reservation_detail_step_3_str).setCompoundDrawablesWithIntrinsicBounds(
                null,
                ContextCompat.getDrawable(ActivityAppCompat.currentActivity(),R.drawable.reservation_step3_def),
                null,
                null)

        // offset and count pick the progress state. Offset 1 with count 1 depends on the clock;
        // offset 1 with count 3 only marks both lines visited; offset 2 or 3 with count 1
        // highlights step 1. Every other combination keeps the reset state.
        when (item.offset) {
            1 -> if (item.count == 1) {

                // Today and the current time become integers, e.g. 14:30 gives 1430. Read as a
                // number, yyyyMMdd keeps calendar order because every field has a fixed width and
                // the larger unit comes first, so plain < and > compare days.
                val dateFormatMonthDay = SimpleDateFormat("yyyyMMdd", Locale.TAIWAN)
                val timeFormat = SimpleDateFormat("HHmm", Locale.TAIWAN)
                val dateMonthDay = dateFormatMonthDay.format(Date()).toInt()
                // This branch does not check the length test above. A body that is not a number
                // counts as a later date, and sender must be all digits here or toInt throws.
                val dateData = item.body.toIntOrNull() ?: Int.MAX_VALUE
                val time = timeFormat.format(Date()).toInt()
                val timeData = item.sender.toInt()
                // Same day with a slot time already past, e.g. sender "0900" gives 900 against a
                // current 1430, paints step 3 as reached. Otherwise step 2 is current and only the
                // first line is visited.
                if(dateMonthDay == dateData && timeData < time){
                    findViewById<TextView>(R.id.tv_reservation_detail_step_1_n).setBackgroundResource(R.drawable.reservation_detail_circle_def)
                    findViewById<ImageView>(R.id.iv_reservation_detail_step_1_line).setImageResource(R.drawable.process_line_visited)
                    findViewById<TextView>(R.id.tv_reservation_detail_step_2_n).setBackgroundResource(R.drawable.reservation_detail_circle_def)
                    findViewById<ImageView>(R.id.iv_reservation_detail_step_2_line).setImageResource(R.drawable.process_line_visited)
                    findViewById<TextView>(R.id.tv_reservation_detail_step_3_n).setBackgroundResource(R.drawable.reservation_detail_circle)

                    findViewById<TextView>(R.id.tv_reservation_detail_step_1_str).setTextColor(
                        ContextCompat.getColor(ActivityAppCompat.currentActivity(),R.color.reservation_detail_status_str_def_color))
                    findViewById<TextView>(R.id.tv_reservation_detail_step_1_str).setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            ContextCompat.getDrawable(ActivityAppCompat.currentActivity(),R.drawable.reservation_step1_def),
                            null,
                            null)

                    findViewById<TextView>(R.id.tv_reservation_detail_step_2_str).setTextColor(
                        ContextCompat.getColor(ActivityAppCompat.currentActivity(),R.color.reservation_detail_status_str_def_color))
                    findViewById<TextView>(R.id.tv_reservation_detail_step_2_str).setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            ContextCompat.getDrawable(ActivityAppCompat.currentActivity(),R.drawable.reservation_step2_def),
                            null,
                            null)
                    findViewById<TextView>(R.id.tv_reservation_detail_step_3_str).setTextColor(
                        ContextCompat.getColor(ActivityAppCompat.currentActivity(),R.color.reservation_detail_status_str_selected_color))
                    findViewById<TextView>(R.id.tv_reservation_detail_step_3_str).setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            ContextCompat.getDrawable(ActivityAppCompat.currentActivity(),R.drawable.reservation_step3_selected),
                            null,
                            null)
                }else{
                    findViewById<TextView>(R.id.tv_reservation_detail_step_1_n).setBackgroundResource(R.drawable.reservation_detail_circle_def)
                    findViewById<ImageView>(R.id.iv_reservation_detail_step_1_line).setImageResource(R.drawable.process_line_visited)
                    findViewById<TextView>(R.id.tv_reservation_detail_step_2_n).setBackgroundResource(R.drawable.reservation_detail_circle)
                    findViewById<ImageView>(R.id.iv_reservation_detail_step_2_line).setImageResource(R.drawable.process_line_normal)
                    findViewById<TextView>(R.id.tv_reservation_detail_step_3_n).setBackgroundResource(R.drawable.reservation_detail_circle_def)

                    findViewById<TextView>(R.id.tv_reservation_detail_step_1_str).setTextColor(
                        ContextCompat.getColor(ActivityAppCompat.currentActivity(),R.color.reservation_detail_status_str_def_color))
                    findViewById<TextView>(R.id.tv_reservation_detail_step_1_str).setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            ContextCompat.getDrawable(ActivityAppCompat.currentActivity(),R.drawable.reservation_step1_def),
                            null,
                            null)

                    findViewById<TextView>(R.id.tv_reservation_detail_step_2_str).setTextColor(
                        ContextCompat.getColor(ActivityAppCompat.currentActivity(),R.color.reservation_detail_status_str_selected_color))
                    findViewById<TextView>(R.id.tv_reservation_detail_step_2_str).setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            ContextCompat.getDrawable(ActivityAppCompat.currentActivity(),R.drawable.reservation_step2_selected),
                            null,
                            null)
                    findViewById<TextView>(R.id.tv_reservation_detail_step_3_str).setTextColor(
                        ContextCompat.getColor(ActivityAppCompat.currentActivity(),R.color.reservation_detail_status_str_def_color))
                    findViewById<TextView>(R.id.tv_reservation_detail_step_3_str).setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            ContextCompat.getDrawable(ActivityAppCompat.currentActivity(),R.drawable.reservation_step3_def),
                            null,
                            null)
                }
                // Role "1" gets the edit/cancel menu in this state; the check below can hide it
                // again.
                if(role == "1"){
                    findViewById<View>(R.id.il_head_main).findViewById<LinearLayout>(R.id.ll_reservation_detail_dot_fun).visibility = View.VISIBLE
                    findViewById<View>(R.id.il_head_main).findViewById<LinearLayout>(R.id.ll_reservation_detail_dot_fun).setOnClickListener(dotFunClickListener)
                }
                // Runs after the block above and after the menu setup, so for a slot already past
                // (earlier time on the same day, or an earlier day) it repaints everything. Every
                // circle and label goes back to default, both lines are visited, and the menu is
                // hidden with its click replaced by NoOpClickListener.
                if((dateMonthDay == dateData && time > timeData ) || dateMonthDay > dateData){
                    findViewById<TextView>(R.id.tv_reservation_detail_step_1_n).setBackgroundResource(R.drawable.reservation_detail_circle_def)
                    findViewById<ImageView>(R.id.iv_reservation_detail_step_1_line).setImageResource(R.drawable.process_line_visited)
                    findViewById<TextView>(R.id.tv_reservation_detail_step_2_n).setBackgroundResource(R.drawable.reservation_detail_circle_def)
                    findViewById<ImageView>(R.id.iv_reservation_detail_step_2_line).setImageResource(R.drawable.process_line_visited)
                    findViewById<TextView>(R.id.tv_reservation_detail_step_3_n).setBackgroundResource(R.drawable.reservation_detail_circle_def)

                    findViewById<TextView>(R.id.tv_reservation_detail_step_1_str).setTextColor(
                        ContextCompat.getColor(ActivityAppCompat.currentActivity(),R.color.reservation_detail_status_str_def_color))
                    findViewById<TextView>(R.id.tv_reservation_detail_step_1_str).setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            ContextCompat.getDrawable(ActivityAppCompat.currentActivity(),R.drawable.reservation_step1_def),
                            null,
                            null)

                    findViewById<TextView>(R.id.tv_reservation_detail_step_2_str).setTextColor(
                        ContextCompat.getColor(ActivityAppCompat.currentActivity(),R.color.reservation_detail_status_str_def_color))
                    findViewById<TextView>(R.id.tv_reservation_detail_step_2_str).setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            ContextCompat.getDrawable(ActivityAppCompat.currentActivity(),R.drawable.reservation_step2_def),
                            null,
                            null)
                    findViewById<TextView>(R.id.tv_reservation_detail_step_3_str).setTextColor(
                        ContextCompat.getColor(ActivityAppCompat.currentActivity(),R.color.reservation_detail_status_str_def_color))
                    findViewById<TextView>(R.id.tv_reservation_detail_step_3_str).setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            ContextCompat.getDrawable(ActivityAppCompat.currentActivity(),R.drawable.reservation_step3_def),
                            null,
                            null)

                    findViewById<View>(R.id.il_head_main).findViewById<LinearLayout>(R.id.ll_reservation_detail_dot_fun).visibility = View.INVISIBLE
                    findViewById<View>(R.id.il_head_main).findViewById<LinearLayout>(R.id.ll_reservation_detail_dot_fun).setOnClickListener(NoOpClickListener)
                }
            } else if (item.count == 3) {
                // Count 3 with offset 1 marks both lines visited and leaves circles and labels in
                // their reset state.
                findViewById<ImageView>(R.id.iv_reservation_detail_step_1_line).setImageResource(R.drawable.process_line_visited)
                findViewById<ImageView>(R.id.iv_reservation_detail_step_2_line).setImageResource(R.drawable.process_line_visited)
            }
            // Offsets 2 and 3 share this painting, with step 1 current; whether the menu shows
            // then depends on role and offset.
            2, 3 -> if (item.count == 1) {

                findViewById<TextView>(R.id.tv_reservation_detail_step_1_n).setBackgroundResource(R.drawable.reservation_detail_circle)
                findViewById<ImageView>(R.id.iv_reservation_detail_step_1_line).setImageResource(R.drawable.process_line_normal)
                findViewById<TextView>(R.id.tv_reservation_detail_step_2_n).setBackgroundResource(R.drawable.reservation_detail_circle_def)
                findViewById<ImageView>(R.id.iv_reservation_detail_step_2_line).setImageResource(R.drawable.process_line_normal)
                findViewById<TextView>(R.id.tv_reservation_detail_step_3_n).setBackgroundResource(R.drawable.reservation_detail_circle_def)

                findViewById<TextView>(R.id.tv_reservation_detail_step_1_str).setTextColor(
                    ContextCompat.getColor(ActivityAppCompat.currentActivity(),R.color.reservation_detail_status_str_selected_color))
                findViewById<TextView>(R.id.tv_reservation_detail_step_1_str).setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        ContextCompat.getDrawable(ActivityAppCompat.currentActivity(),R.drawable.reservation_step1_selected),
                        null,
                        null)

                findViewById<TextView>(R.id.tv_reservation_detail_step_2_str).setTextColor(
                    ContextCompat.getColor(ActivityAppCompat.currentActivity(),R.color.reservation_detail_status_str_def_color))
                findViewById<TextView>(R.id.tv_reservation_detail_step_2_str).setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        ContextCompat.getDrawable(ActivityAppCompat.currentActivity(),R.drawable.reservation_step2_def),
                        null,
                        null)
                findViewById<TextView>(R.id.tv_reservation_detail_step_3_str).setTextColor(
                    ContextCompat.getColor(ActivityAppCompat.currentActivity(),R.color.reservation_detail_status_str_def_color))
                findViewById<TextView>(R.id.tv_reservation_detail_step_3_str).setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        ContextCompat.getDrawable(ActivityAppCompat.currentActivity(),R.drawable.reservation_step3_def),
                        null,
                        null)
                // The menu appears for role "1" only at offset 3 and for role "2" only at offset
                // 2; in every other case it stays hidden from the reset.
                if(role == "1" && item.offset == 3){
                    findViewById<View>(R.id.il_head_main).findViewById<LinearLayout>(R.id.ll_reservation_detail_dot_fun).visibility = View.VISIBLE
                    findViewById<View>(R.id.il_head_main).findViewById<LinearLayout>(R.id.ll_reservation_detail_dot_fun).setOnClickListener(dotFunClickListener)
                }
                if(role == "2" && item.offset == 2){
                    findViewById<View>(R.id.il_head_main).findViewById<LinearLayout>(R.id.ll_reservation_detail_dot_fun).visibility = View.VISIBLE
                    findViewById<View>(R.id.il_head_main).findViewById<LinearLayout>(R.id.ll_reservation_detail_dot_fun).setOnClickListener(dotFunClickListener)
                }
            }
        }

        // The bottom bar appears when note or status has text, and each button takes that text as
        // its label. An empty one becomes INVISIBLE rather than GONE, so it keeps its space in the
        // bar.
        if(item.note != "" || item.status != ""){
            findViewById<LinearLayout>(R.id.ll_reservation_detail_btn).visibility = View.VISIBLE
            findViewById<Button>(R.id.bt_reservation_detail_save_no).visibility = if(item.note != "") View.VISIBLE else View.INVISIBLE
            findViewById<Button>(R.id.bt_reservation_detail_save_yes).visibility = if(item.status != "") View.VISIBLE else View.INVISIBLE
            findViewById<Button>(R.id.bt_reservation_detail_save_no).text = item.note
            findViewById<Button>(R.id.bt_reservation_detail_save_yes).text = item.status
            // Both listeners are set on every bind and replace the earlier ones; each captures the
            // item from this bind.
            findViewById<Button>(R.id.bt_reservation_detail_save_no).setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    // This button clears the sub-flag: updateSubFlag gets an empty key and empty
                    // text, then the same success path as the reason dialog runs.
                    if(item.note != ""){
                        (presenter as ReservationDetailPresenter).updateSubFlag("" ,"") { success ->
                            if(success){
                                PreferenceStore.saveSetting("refData","is_ref_data_msg_detail","1")
                                // The toast joins the button's own label with the "done" suffix.
                                ToastTools.helper.showToast(item.note+" 完成！")
                                WebSocketManager.sendMessage(AppContext.getUserKey(),(presenter as ReservationDetailPresenter).subFlagText)
                                findViewById<ScrollViewVertical>(R.id.sv_reservation_detail_info).visibility = View.GONE
                                findViewById<View>(R.id.il_loading).visibility = View.VISIBLE
                                (presenter as ReservationDetailPresenter).loadReservationDetail { it ->
                                    bindReservation(it)
                                }
                            }else{
                                ToastTools.helper.showToast("操作失敗")
                            }
                        }
                    }
                }
            })
            // This button calls cancelReservation; success and failure are handled the same way as
            // for the other button.
            findViewById<Button>(R.id.bt_reservation_detail_save_yes).setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    if(item.status != ""){
                        (presenter as ReservationDetailPresenter).cancelReservation { success ->
                            if(success){
                                PreferenceStore.saveSetting("refData","is_ref_data_msg_detail","1")
                                ToastTools.helper.showToast(item.status+" 完成！")
                                WebSocketManager.sendMessage(AppContext.getUserKey(),(presenter as ReservationDetailPresenter).subFlagText)
                                findViewById<ScrollViewVertical>(R.id.sv_reservation_detail_info).visibility = View.GONE
                                findViewById<View>(R.id.il_loading).visibility = View.VISIBLE
                                (presenter as ReservationDetailPresenter).loadReservationDetail { it ->
                                    bindReservation(it)
                                }
                            }else{
                                ToastTools.helper.showToast("操作失敗")
                            }
                        }
                    }
                }
            })
        }

        // Only a 0 from the settings hides these rows; the default of 1 leaves them as they are.
        if(weddingDayVisible == 0){
            findViewById<TextView>(R.id.tv_reservation_detail_weddingday_title).visibility = View.GONE
            findViewById<EditText>(R.id.et_reservation_detail_weddingday).visibility = View.GONE
        }
        if(tablesNumberVisible == 0){
            findViewById<TextView>(R.id.tv_reservation_detail_tables_number_title).visibility = View.GONE
            findViewById<EditText>(R.id.et_reservation_detail_tables_number).visibility = View.GONE
        }

        // hiItems is sorted here, after the date text was already built straight from
        // reservationHi.
        Collections.sort(hiItems, ReservationHIComparator(Flags.FlagValues.firstFlag))

        // Final step of every bind: show the details and hide the loading view that callers switch
        // on before reloading.
        findViewById<ScrollViewVertical>(R.id.sv_reservation_detail_info).visibility = View.VISIBLE
        findViewById<View>(R.id.il_loading).visibility = View.GONE
    }

    /**
     * The back key closes the screen the same way as the header close button and returns true, so
     * the key is treated as handled. Other keys go to the superclass.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            EventTracker.track(UserSession.getPageTag())
            return  true
        }

        return super.onKeyDown(keyCode, event)
    }

}
