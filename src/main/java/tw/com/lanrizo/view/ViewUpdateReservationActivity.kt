/*
 * Edits an existing reservation held as a ProfileData, whose fields carry the form: header is the
 * name, footer the mobile, subject the note, body the date, sender the time key, signature the
 * tables key, and category the studio name. bindReservation fills the form and seeds ymd, hi and
 * tables; the date picker and the two list pickers overwrite those three. save builds a new
 * ProfileData from the fields and the three keys, copies recipient, cc and bcc from the loaded
 * one, and blocks repeat taps until the presenter answers.
 */
package tw.com.lanrizo.view

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import java.util.Calendar
import org.json.JSONObject
import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.model.ProfileData
import tw.com.lanrizo.presenter.UpdateReservationPresenter
import tw.com.lanrizo.util.DialogFactory
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ToastTools

/**
 * Changes a reservation already sent (reached from the reservation detail's menu through
 * Navigator.openUpdateReservation with target_id and reservation_id). The presenter loads the
 * reservation into the form (bindReservation); saving sends the edited fields back. Name and
 * mobile must not be empty; the date is picked as yyyy/MM/dd and sent as yyyyMMdd, the time and
 * the tables as their keys in the config's reservation_hi and reservation_tables_number.
 */
class ViewUpdateReservationActivity : ActivityAppCompat(), BaseView {

    /**
     * Created in onCreate right after super.onCreate.
     */
    lateinit var presenter: UpdateReservationPresenter

    // Reservation as loaded; the form's edits are written over a copy of it on save
    private var reservation = ProfileData()
    /**
     * The date as yyyyMMdd. Any other length is treated as no date.
     */
    private var ymd = ""
    /**
     * Key of the chosen time in reservation_hi.
     */
    private var hi = ""
    /**
     * Key of the chosen table count in reservation_tables_number.
     */
    private var tables = ""
    /**
     * True from the moment a request is sent until its callback runs.
     */
    private var submitting = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate so the layout id is in place before the base class's
        // onCreate runs.
        contentLayoutId = R.layout.act_update_reservation
        super.onCreate(savedInstanceState)
        presenter = UpdateReservationPresenter(this)
        presenter.onCreate(intent.extras)
    }

    override fun refreshView() {
        val head = findViewById<View>(R.id.il_head_main)
        // Role "2" picks one title and every other role the other.
        head.findViewById<TextView>(R.id.tv_head_title).text =
            if (PreferenceStore.loadSetting("login_data", "role") == "2") "修改邀請" else "修改預約"
        // Leaves without saving; nothing is sent.
        head.findViewById<LinearLayout>(R.id.ll_head_prev).setOnClickListener { finish() }

        findViewById<TextView>(R.id.tv_update_reservation_ymd).setOnClickListener { pickDate() }
        findViewById<TextView>(R.id.tv_update_reservation_hi).setOnClickListener {
            pick("reservation_hi", R.layout.alert_add_reservation_hi, R.id.ll_add_reservation_hi_list,
                R.id.tv_add_reservation_hi_cancel, R.id.tv_update_reservation_hi) { hi = it }
        }
        // The table count uses the same picker as the time, writing to tables instead of hi.
        findViewById<TextView>(R.id.et_update_reservation_tables_number).setOnClickListener {
            pick("reservation_tables_number", R.layout.alert_add_reservation_tables_number, R.id.ll_add_reservation_tables_number_list,
                R.id.tv_add_reservation_tables_number_cancel, R.id.et_update_reservation_tables_number) { tables = it }
        }
        findViewById<Button>(R.id.bt_update_reservation).setOnClickListener { save() }
        // Tapping the success panel closes the screen.
        findViewById<LinearLayout>(R.id.ll_update_reservation_ok_main).setOnClickListener { finish() }
    }

    fun bindReservation(item: ProfileData) {
        reservation = item
        ymd = item.body
        hi = item.sender
        tables = item.signature
        findViewById<TextView>(R.id.tv_update_reservation_studio_name).text = item.category
        findViewById<EditText>(R.id.et_update_reservation_name).setText(item.header)
        findViewById<EditText>(R.id.et_update_reservation_mobile).setText(item.footer)
        findViewById<EditText>(R.id.et_update_reservation_descri).setText(item.subject)
        // An unknown or empty key finds no object, so the field shows empty text.
        findViewById<TextView>(R.id.et_update_reservation_tables_number).text = choices("reservation_tables_number").optJSONObject(tables)?.optString("title") ?: ""
        // Slices yyyyMMdd into yyyy/MM/dd; a value of any other length shows nothing.
        findViewById<TextView>(R.id.tv_update_reservation_ymd).text =
            if (ymd.length == 8) ymd.substring(0, 4) + "/" + ymd.substring(4, 6) + "/" + ymd.substring(6, 8) else ""
        findViewById<TextView>(R.id.tv_update_reservation_hi).text = choices("reservation_hi").optJSONObject(hi)?.optString("title") ?: ""
    }

    private fun pickDate() {
        val now = Calendar.getInstance()
        val year = if (ymd.length == 8) ymd.substring(0, 4).toInt() else now.get(Calendar.YEAR)
        // Calendar and DatePickerDialog count months from 0, so the stored month is lowered by one
        // here.
        val month = if (ymd.length == 8) ymd.substring(4, 6).toInt() - 1 else now.get(Calendar.MONTH)
        val day = if (ymd.length == 8) ymd.substring(6, 8).toInt() else now.get(Calendar.DAY_OF_MONTH)
        DatePickerDialog(this, { _, y, m, d ->
            ymd = String.format("%04d%02d%02d", y, m + 1, d)
            findViewById<TextView>(R.id.tv_update_reservation_ymd).text = String.format("%04d/%02d/%02d", y, m + 1, d)
        }, year, month, day).show()
    }

    // The choices of a config list (inc reservation_hi or reservation_tables_number: key -> sort_id,
    // title) in the add form's picker: the field shows the title picked, chosen gets its key
    private fun pick(name: String, layout: Int, listId: Int, cancelId: Int, field: Int, chosen: (String) -> Unit) {
        // Parsed once when the picker opens; the rows and their click handlers all read this copy.
        val options = choices(name)
        DialogFactory().createDismissDialog(layout) { dialog ->
            val list = dialog.findViewById<LinearLayout>(listId)
            // Rows are ordered by sort_id. A missing sort_id counts as 0 through optInt, so those
            // rows sort first.
            for (key in options.keys().asSequence().sortedBy { options.getJSONObject(it).optInt("sort_id") }) {
                val item = layoutInflater.inflate(R.layout.item_alert_radio_v2, list, false)
                item.findViewById<TextView>(R.id.tv_item_tmp).text = options.getJSONObject(key).optString("title")
                item.findViewById<TextView>(R.id.tv_item_tmp).setOnClickListener {
                    // The key goes to the caller, the title goes to the field, and then the dialog
                    // closes.
                    chosen(key)
                    findViewById<TextView>(field).text = options.getJSONObject(key).optString("title")
                    dialog.dismiss()
                }
                list.addView(item)
            }
            dialog.findViewById<TextView>(cancelId).setOnClickListener { dialog.dismiss() }
        }.show()
    }

    /**
     * A missing list gives an empty object, so the picker opens with no rows.
     */
    private fun choices(name: String) = JSONObject(PreferenceStore.loadSetting("setting", "inc")).optJSONObject(name) ?: JSONObject()

    private fun save() {
        // A tap while a request is pending is ignored.
        if (submitting) return
        val name = findViewById<EditText>(R.id.et_update_reservation_name).text.toString()
        val mobile = findViewById<EditText>(R.id.et_update_reservation_mobile).text.toString()
        // An empty name or mobile stops the save with a toast, and nothing is sent.
        if (name == "" || mobile == "") {
            ToastTools.helper.showToast("請填寫姓名與手機！")
            return
        }
        // Set only after validation passes, so a failed check never blocks later taps.
        submitting = true
        val data = ProfileData()
        data.header = name
        data.footer = mobile
        data.subject = findViewById<EditText>(R.id.et_update_reservation_descri).text.toString()
        data.signature = tables
        data.body = ymd
        data.sender = hi
        // These three are carried over unchanged from the loaded reservation.
        data.recipient = reservation.recipient
        data.cc = reservation.cc
        data.bcc = reservation.bcc
        // submitting is reset whatever the status, so a failed save can be retried. Only "ok" sets
        // the is_ref_data_msg_detail flag under refData and shows the success panel with the
        // server's title and description.
        presenter.updateReservation(data) { status, title, descri ->
            submitting = false
            if (status == "ok") {
                PreferenceStore.saveSetting("refData", "is_ref_data_msg_detail", "1")
                findViewById<LinearLayout>(R.id.ll_update_reservation_ok_main).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_update_reservation_ok_title).text = title
                findViewById<TextView>(R.id.tv_update_reservation_ok_descri).text = descri
            }
        }
    }
}
