/*
 * Drives the screen where a user books a hall viewing, or, when the stored login role is "2",
 * sends an invitation instead. onCreate sets role-specific wording. showReservation then parses
 * option lists and per-role field modes from the stored "setting"/"inc" JSON, pre-fills the form
 * from a ProfileData, and wires the date pickers and option dialogs. Every edit or pick calls
 * updateCheckBtn, which recomputes the shared ready flag and the submit button's background.
 * bindEvents' submit handler reads ready and submitting, packs the form back into a ProfileData in
 * the same field mapping, and hands it to the presenter's saveReservation.
 */
package tw.com.lanrizo.view

import android.app.DatePickerDialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView

import com.google.android.material.bottomsheet.BottomSheetBehavior

import java.util.Calendar

import org.json.JSONObject

import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds.ViewIds as ids
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.config.InitWebConfig
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.model.CounterRecord
import tw.com.lanrizo.model.ProfileData
import tw.com.lanrizo.model.ValueRecord
import tw.com.lanrizo.presenter.AddReservationPresenter
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.scrollview.ScrollViewVertical
import tw.com.lanrizo.sort.ReservationHIComparator
import tw.com.lanrizo.sort.ReservationTablesNumberComparator
import tw.com.lanrizo.util.DialogFactory
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.ReservationPreferences as SharedPreferencesUtil
import tw.com.lanrizo.util.EventTracker
import tw.com.lanrizo.util.WebSocketManager

/**
 * The overview above covers this class's role; the comments below describe its individual members.
 */
class ViewAddReservationActivity : ActivityAppCompat(), AddReservationView {
    /**
     * The layout resource handed to ActivityAppCompat.setActivityWithLayout from setContentLayout.
     */
    private var layoutId: Int = R.layout.act_add_reservation
    /**
     * Invoked from both the init block and onResume, so the layout call runs at construction and
     * again on every resume.
     */
    override fun setContentLayout() {
        ActivityAppCompat.setActivityWithLayout(this, layoutId)
    }

    init {
        setContentLayout()
    }

    // |------------------------------
    // | Properties
    // |------------------------------
    lateinit var presenter: MainTabPresenter
    /**
     * Visibility and requirement mode for the wedding-day field: 0 hides it, 1 shows it with a tip
     * icon and makes it required in updateCheckBtn, 2 shows it without the icon and leaves it
     * optional. Any other value leaves the views as they are.
     */
    var weddingdayMode: Int = 1
        private set
    /**
     * Same 0/1/2 scheme as weddingdayMode, applied to the tables-number field; both are
     * overwritten from the role settings in showReservation.
     */
    var tablesNumberMode: Int = 1
        private set
    /**
     * Set when a submission starts and cleared in the saveReservation callback; the submit handler
     * ignores taps while it is true.
     */
    var submitting: Boolean = false
    /**
     * Mirrors the last result of updateCheckBtn; only that method writes it, and the submit
     * handler refuses to send while it is false.
     */
    var ready: Boolean = false
        private set

    // |------------------------------
    // | Data Settings
    // |------------------------------
    var tablesNumberId: String = ""
    /**
     * Options for the tables-number dialog, filled and sorted in showReservation; each record's
     * score holds the option's JSON key, which is what tablesNumberId stores.
     */
    val tablesNumberList: ArrayList<ValueRecord> = ArrayList()
    var hiId: String = ""
    /**
     * Options for the hi dialog; each record's total holds the JSON key that hiId stores, and
     * label holds the shown title.
     */
    val hiList: ArrayList<CounterRecord> = ArrayList()
    /**
     * Eight-digit date string with no separators, taken from profile.body and rewritten by the
     * first date picker; it is sent back as body.
     */
    var ymd: String = ""
    /**
     * Eight-digit wedding day built from recipient + cc + bcc; the submit handler splits it back
     * into 4/2/2 characters.
     */
    var weddingday: String = ""

    // |------------------------------
    // | Initialization
    // |------------------------------
    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate must run before the views are looked up below.
        super.onCreate(savedInstanceState)
        // The field is declared as MainTabPresenter, but the casts to AddReservationPresenter
        // elsewhere in this class rely on this assignment.
        presenter = AddReservationPresenter(this)
        val bundle = this.intent.extras
        // Passes the launching intent's extras, which may be null, straight to the presenter.
        presenter.setPresenterData(bundle)

        // Role "2" gets its own header, button text, hints and success title, and the three
        // studio-info views are hidden. Every other role, including a missing value, takes the
        // else branch and keeps the studio info visible.
        if (SharedPreferencesUtil.getValueWithKey("login_data", "role") == "2") {
            val headTitle = findViewById<View>(ids.il_head_main).findViewById<TextView>(ids.tv_head_title)
            headTitle.text = "邀請賞廳"

            val btn = findViewById<Button>(ids.bt_add_reservation)
            btn.text = "確認邀請"

            val name = findViewById<EditText>(ids.et_add_reservation_name)
            name.hint = "輸入新人名字"

            val mobile = findViewById<EditText>(ids.et_add_reservation_mobile)
            mobile.hint = "輸入新人電話"

            val weddingday = findViewById<EditText>(ids.et_add_reservation_weddingday)
            weddingday.hint = "輸入新人婚期"

            val tablesNumber = findViewById<EditText>(ids.et_add_reservation_tables_number)
            tablesNumber.hint = "填寫新人桌數"

            val descri = findViewById<EditText>(ids.et_add_reservation_descri)
            descri.hint = "寫下想要提醒新人的話~"

            val okTitle = findViewById<TextView>(ids.tv_add_reservation_ok_title)
            okTitle.text = "邀請快完成囉！"

            val studioName = findViewById<TextView>(ids.tv_add_reservation_studio_info_name)
            studioName.visibility = View.GONE

            val studioIn = findViewById<ImageView>(ids.iv_add_reservation_studio_info_in)
            studioIn.visibility = View.GONE

            val businessTime = findViewById<TextView>(ids.tv_add_reservation_studio_info_business_time)
            businessTime.visibility = View.GONE
        } else {
            val headTitle = findViewById<View>(ids.il_head_main).findViewById<TextView>(ids.tv_head_title)
            headTitle.text = "預約賞廳"

            val btn = findViewById<Button>(ids.bt_add_reservation)
            btn.text = "確認發送預約"

            val name = findViewById<EditText>(ids.et_add_reservation_name)
            name.hint = "輸入名字為你客製化服務"

            val mobile = findViewById<EditText>(ids.et_add_reservation_mobile)
            mobile.hint = "輸入電話可以即時聯繫你"

            val weddingday = findViewById<EditText>(ids.et_add_reservation_weddingday)
            weddingday.hint = "讓店家知道你的婚期唷～"

            val tablesNumber = findViewById<EditText>(ids.et_add_reservation_tables_number)
            tablesNumber.hint = "填寫桌數快速為你規劃方案"

            val descri = findViewById<EditText>(ids.et_add_reservation_descri)
            descri.hint = "親愛的~讓店家多瞭解你~宴客時段/預計桌數/想參觀的廳房/其他事項"

            val okTitle = findViewById<TextView>(ids.tv_add_reservation_ok_title)
            okTitle.text = "預約快完成囉！"
        }

        // Registers the coordinator container as the base activity's snackbar host.
        val mToastHUD = findViewById<CoordinatorLayout>(ids.container_push_show)
        super.setSnackbar_view(mToastHUD)
    }

    /**
     * Builds the whole form from stored settings plus a ProfileData. Nothing here clears
     * tablesNumberList or hiList first, so each call appends to them. The loading view is hidden
     * only at the very end, after all JSON parsing has succeeded.
     */
    fun showReservation(profile: ProfileData) {
        val tagMainStr = SharedPreferencesUtil.getValueWithKey("setting", "inc")
        val tagMain = JSONObject(tagMainStr)

        // Each setting is stored as a JSON-object string. optString returns "" for a missing key,
        // and JSONObject("") throws a JSONException, so missing settings abort this method.
        val t1 = JSONObject(tagMain.optString("reservation_tables_number"))
        val t3 = JSONObject(tagMain.optString("reservation_check_show"))

        // The modes come from the "role2" or "role1" sub-object; optInt yields 0, which means
        // hidden, when a field key is absent.
        if (SharedPreferencesUtil.getValueWithKey("login_data", "role") == "2") {
            this.weddingdayMode = JSONObject(t3.optString("role2")).optInt("add_field_weddingday")
            this.tablesNumberMode = JSONObject(t3.optString("role2")).optInt("add_field_tables_number")
        } else {
            this.weddingdayMode = JSONObject(t3.optString("role1")).optInt("add_field_weddingday")
            this.tablesNumberMode = JSONObject(t3.optString("role1")).optInt("add_field_tables_number")
        }

        // One ValueRecord per key of the tables-number map: rank = sort_id, name = title, score =
        // the key itself. Key iteration order is not meaningful, which is why the sort follows.
        for (i in t1.keys()) {
            val itemRecord = ValueRecord()
            itemRecord.rank = JSONObject(t1.optString(i)).optInt("sort_id")
            itemRecord.name = JSONObject(t1.optString(i)).optString("title")
            itemRecord.score = i

            this.tablesNumberList.add(itemRecord)
        }

        // The order shown in the dialog is whatever ReservationTablesNumberComparator defines for
        // these records.
        this.tablesNumberList.sortWith(ReservationTablesNumberComparator(Flags.FlagValues.firstFlag))

        // Mirrors the tables-number parsing with CounterRecord: amount = sort_id, label = title,
        // total = key.
        val t2 = JSONObject(tagMain.optString("reservation_hi"))
        for (i in t2.keys()) {
            val itemRecord = CounterRecord()
            itemRecord.amount = JSONObject(t2.optString(i)).optInt("sort_id")
            itemRecord.label = JSONObject(t2.optString(i)).optString("title")
            itemRecord.total = i

            this.hiList.add(itemRecord)
        }
        this.hiList.sortWith(ReservationHIComparator(Flags.FlagValues.firstFlag))

        // The studio name comes from profile.category, and the business-time line from
        // profile.tag.
        findViewById<TextView>(ids.tv_add_reservation_studio_info_name).text = profile.category
        // An empty tag hides the business-time line; otherwise the label prefix is prepended to
        // the tag.
        if (profile.tag == "") {
            findViewById<TextView>(ids.tv_add_reservation_studio_info_business_time).visibility = View.GONE
        } else {
            findViewById<TextView>(ids.tv_add_reservation_studio_info_business_time).text = "服務時間：" + profile.tag
        }
        // Field mapping shared with the submit handler: signature holds the tables-number key,
        // recipient/cc/bcc hold the wedding-day year/month/day, body holds the eight-digit date,
        // and sender holds the hi key.
        this.tablesNumberId = profile.signature
        // Plain string concatenation, so the length-8 check further down only holds when the parts
        // are 4, 2 and 2 characters long.
        this.weddingday = profile.recipient + profile.cc + profile.bcc
        this.ymd = profile.body
        this.hiId = profile.sender

        // ------------------------
        // setting
        // ------------------------
        // reservation_tables_number
        val tablesNumIdRecord = t1.optString(this.tablesNumberId)
        // optString yields "" when the stored id is not a key in the map (including an empty id),
        // and the field then stays blank. Otherwise the field shows that option's title, not its
        // id.
        if (tablesNumIdRecord != "") {
            (findViewById<EditText>(ids.et_add_reservation_tables_number)).setText(
                JSONObject(tablesNumIdRecord).optString("title")
            )
        }

        // reservation_hi
        val hiRecord = t2.optString(this.hiId)
        // Same lookup as for tables number: an unknown hiId leaves the field empty, which keeps
        // updateCheckBtn from marking the form ready.
        if (hiRecord != "") {
            (findViewById<EditText>(ids.et_add_reservation_hi)).setText(
                JSONObject(hiRecord).optString("title")
            )
        }

        // ------------------------
        // edit
        // ------------------------
        (findViewById<EditText>(ids.et_add_reservation_name)).setText(profile.header)
        (findViewById<EditText>(ids.et_add_reservation_mobile)).setText(profile.footer)

        (findViewById<EditText>(ids.et_add_reservation_descri)).setText(profile.subject)

        // ------------------------
        // date
        // ------------------------
        val c = Calendar.getInstance()
        // These defaults open the picker on today when no valid stored date exists; Calendar.MONTH
        // is already zero-based.
        var mYear = c.get(Calendar.YEAR) // current year
        var mMonth = c.get(Calendar.MONTH) // current month
        var mDay = c.get(Calendar.DAY_OF_MONTH) // current day

        // Only an eight-character body is parsed, as yyyy, MM and dd slices. Non-digit content
        // makes toInt throw a NumberFormatException. Any other length clears the field.
        if (profile.body.length == 8) {
            mYear = profile.body.substring(0, 4).toInt()
            mMonth = profile.body.substring(4, 6).toInt()
            mDay = profile.body.substring(6, 8).toInt()

            (findViewById<EditText>(ids.et_add_reservation_ymd)).setText(
                String.format("%04d", mYear) + "/" + String.format("%02d", mMonth) + "/" + String.format(
                    "%02d",
                    mDay
                )
            )
            // The month was parsed one-based for the display text; it is reduced here because
            // DatePickerDialog expects zero-based months. For example, "03" is shown as 03 and
            // opens the picker on index 2.
            mMonth -= 1
        } else {
            (findViewById<EditText>(ids.et_add_reservation_ymd)).setText("")
        }

        // Runs when the user confirms a date. It writes the slashed form to the field and the
        // unslashed form to ymd, so the two representations stay in step.
        val mDateDatePickerListener = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
            val mYear_2 = String.format("%04d", year)
            // DatePicker reports zero-based months, so 1 is added before zero-padding. For
            // example, index 0 becomes "01".
            val mMonth_2 = String.format("%02d", monthOfYear + 1)
            val mDay_2 = String.format("%02d", dayOfMonth)

            val mResult =
                mYear_2 + "/" + mMonth_2 + "/" + mDay_2

            (findViewById<EditText>(ids.et_add_reservation_ymd)).setText(mResult)

            // The same digits without slashes, giving the 8-character value that the submit
            // handler sends as body.
            this.ymd = mYear_2 + mMonth_2 + mDay_2

            // check sub btn
            updateCheckBtn()
        }

        (findViewById<EditText>(ids.et_add_reservation_ymd)).setOnClickListener(View.OnClickListener {
            // Each tap builds a fresh dialog starting from the initial mYear/mMonth/mDay, so it
            // does not reopen on a date picked earlier in this session.
            val activity = ActivityAppCompat.currentActivity()
            val dialog = DatePickerDialog(
                activity as android.content.Context, mDateDatePickerListener, mYear,
                mMonth, mDay
            )
            // The earliest selectable day is tomorrow, counted from the device clock at tap time.
            val cSubstring = Calendar.getInstance() // 設置客戶端時間
            cSubstring.add(Calendar.DAY_OF_MONTH, 1) // 加1天，表示最早能預約的時間
            dialog.datePicker.minDate = cSubstring.timeInMillis

            // Because this adds to the already-advanced calendar, the latest day is 31 days from
            // today, not 30.
            cSubstring.add(Calendar.DAY_OF_MONTH, 30) // 加30天，表示最多能預約的時間
            dialog.datePicker.maxDate = cSubstring.timeInMillis
            dialog.show()
        })

        // Separate defaults for the wedding-day picker, used when weddingday is not eight
        // characters.
        val c_ = Calendar.getInstance()
        var mYear_ = c_.get(Calendar.YEAR) // current year
        var mMonth_ = c_.get(Calendar.MONTH) // current month
        var mDay_ = c_.get(Calendar.DAY_OF_MONTH) // current day

        // Unlike the first date, the year, month and day are read from the individual profile
        // parts rather than by slicing the combined string.
        if (this.weddingday.length == 8) {
            mYear_ = profile.recipient.toInt()
            mDay_ = profile.bcc.toInt()
            (findViewById<EditText>(ids.et_add_reservation_weddingday)).setText(
                profile.recipient + "/" + profile.cc + "/" + profile.bcc
            )

            // Zero-based month for the picker, while the text shows cc unchanged.
            mMonth_ = profile.cc.toInt() - 1
        } else {
            (findViewById<EditText>(ids.et_add_reservation_weddingday)).setText("")
        }

        // Same conversion as the first date picker, but the result is stored in weddingday, which
        // submission later splits back into recipient/cc/bcc.
        val mWeddingdayDatePickerListener = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
            val mYear_2 = String.format("%04d", year)
            val mMonth_2 = String.format("%02d", monthOfYear + 1)
            val mDay_2 = String.format("%02d", dayOfMonth)

            val mResult =
                mYear_2 + "/" + mMonth_2 + "/" + mDay_2

            (findViewById<EditText>(ids.et_add_reservation_weddingday)).setText(mResult)

            // Kept as eight digits so the length check in the submit handler succeeds.
            this.weddingday = mYear_2 + mMonth_2 + mDay_2

            // check sub btn
            updateCheckBtn()
        }

        (findViewById<EditText>(ids.et_add_reservation_weddingday)).setOnClickListener(View.OnClickListener {
            // Like the first picker, it reopens on the initial values each time.
            val activity = ActivityAppCompat.currentActivity()
            val dialog = DatePickerDialog(
                activity as android.content.Context, mWeddingdayDatePickerListener, mYear_,
                mMonth_, mDay_
            )
            // Only a lower bound of tomorrow is set; there is no upper limit for the wedding day.
            val cSubstring = Calendar.getInstance() // 設置客戶端時間
            cSubstring.add(Calendar.DAY_OF_MONTH, 1) // 加1天，表示最早能預約的時間
            dialog.datePicker.minDate = cSubstring.timeInMillis

            dialog.show()
        })

        // hi
        (findViewById<EditText>(ids.et_add_reservation_hi)).setOnClickListener {
            // The dialog body is built inside the createDismissDialog callback, which receives the
            // dialog being created.
            val helper = DialogFactory()
            helper.createDismissDialog(R.layout.alert_add_reservation_hi) { dialog ->
                val ll_add_reservation_hi_list = dialog.findViewById<LinearLayout>(ids.ll_add_reservation_hi_list)
                // The option list is 80% of the screen width stored in settings. For example, 1080
                // px gives 864 px. A missing or non-numeric value makes toInt throw.
                val mW = (SharedPreferencesUtil.getValueWithKey("setting", "widthPixels").toInt()).toDouble()
                ll_add_reservation_hi_list.setLayoutParams(
                    LinearLayout.LayoutParams(((mW * 0.8).toInt()), ViewGroup.LayoutParams.WRAP_CONTENT, 0f)
                )

                // group the options into rows of three
                var n = 0
                // m counts the items in the current row and n counts all items. A row is closed
                // when it reaches three items or when the last item is reached. For example, seven
                // options give rows of 3, 3 and 1.
                var m = 0
                var data = ArrayList<CounterRecord>()
                val waitAdd = ArrayList<ArrayList<CounterRecord>>()
                for (itemRecord in hiList) {
                    m++
                    n++
                    if (m == 1) {
                        // A new list starts at the first item of each row, so finished rows
                        // already added to waitAdd are not modified.
                        data = ArrayList()
                    }
                    data.add(itemRecord)
                    if (m == 3 || n == hiList.size) {
                        waitAdd.add(data)
                        m = 0
                    }
                }
                // Each group becomes one horizontal LinearLayout that is appended to the dialog's
                // list.
                for (idx in waitAdd) {
                    val linearLayout = LinearLayout(ActivityAppCompat.currentActivity().applicationContext)
                    linearLayout.setLayoutParams(
                        LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    )
                    linearLayout.orientation = LinearLayout.HORIZONTAL
                    var j = 0
                    for (_itemRecord in idx) {
                        // After this loop, j holds the row's item count. The padding loop below
                        // runs from j to 2, so a row of 1 gets two blank cells, a row of 2 gets
                        // one, and a full row gets none. Equal weights therefore keep the columns
                        // aligned.
                        j++
                        val item = LayoutInflater.from(ActivityAppCompat.currentActivity().applicationContext).inflate(
                            R.layout.item_alert_radio_v2,
                            null,
                            false
                        )
                        item.findViewById<TextView>(ids.tv_item_tmp).text = _itemRecord.label
                        item.findViewById<TextView>(ids.tv_item_hide_val).text = _itemRecord.total

                        item.findViewById<TextView>(ids.tv_item_tmp).setOnClickListener {
                            hiId = _itemRecord.total
                            findViewById<EditText>(ids.et_add_reservation_hi).setText(_itemRecord.label)
                            updateCheckBtn()

                            dialog.dismiss()
                        }

                        // Highlights the option whose key matches the current hiId, so the dialog
                        // shows the existing choice.
                        if (hiId == _itemRecord.total) {
                            item.findViewById<TextView>(ids.tv_item_tmp).setTextColor(
                                ContextCompat.getColor(ActivityAppCompat.currentActivity().applicationContext, R.color.accent_text_color)
                            )
                        }

                        // The weight of 1.0 lets the cells in a row share its width equally.
                        item.setLayoutParams(
                            LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f
                            )
                        )
                        linearLayout.addView(item)
                    }
                    // fill the rest of the row with empty cells
                    for (i2 in j..2) {
                        // Blank padding cells have empty text and no click listener, so tapping
                        // them does nothing.
                        val _item = LayoutInflater.from(ActivityAppCompat.currentActivity().applicationContext).inflate(
                            R.layout.item_alert_radio_v2,
                            null,
                            false
                        )
                        _item.findViewById<TextView>(ids.tv_item_tmp).text = ""
                        _item.findViewById<TextView>(ids.tv_item_hide_val).text = ""

                        _item.setLayoutParams(
                            LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f
                            )
                        )
                        linearLayout.addView(_item)
                    }
                    // Looks up the container again by id; it is the same view that was resized
                    // above.
                    dialog.findViewById<LinearLayout>(ids.ll_add_reservation_hi_list).addView(linearLayout)
                }

                dialog.findViewById<TextView>(ids.tv_add_reservation_hi_cancel).setOnClickListener { dialog.dismiss() }
            }.show()
        }

        // t1
        (findViewById<EditText>(ids.et_add_reservation_tables_number)).setOnClickListener {
            val helper = DialogFactory()
            helper.createDismissDialog(R.layout.alert_add_reservation_tables_number) { dialog ->
                val ll_add_reservation_tables_number_list = dialog.findViewById<LinearLayout>(ids.ll_add_reservation_tables_number_list)
                // Same 80%-width sizing as the hi dialog, but options are listed one per row
                // without grouping.
                val mW = (SharedPreferencesUtil.getValueWithKey("setting", "widthPixels").toInt()).toDouble()
                ll_add_reservation_tables_number_list.setLayoutParams(
                    LinearLayout.LayoutParams(
                        ((mW * 0.8).toInt()),
                        ViewGroup.LayoutParams.WRAP_CONTENT, 0f
                    )
                )

                // Iterates in the sorted order produced in showReservation.
                for (idx in tablesNumberList) {
                    val item = LayoutInflater.from(ActivityAppCompat.currentActivity().applicationContext).inflate(
                        R.layout.item_alert_radio_v2,
                        null,
                        false
                    )

                    item.findViewById<TextView>(ids.tv_item_tmp).text = idx.name
                    item.findViewById<TextView>(ids.tv_item_hide_val).text = idx.score

                    // Picking an option stores its key, shows its title, re-evaluates readiness
                    // and closes the dialog.
                    item.findViewById<TextView>(ids.tv_item_tmp).setOnClickListener {
                        tablesNumberId = idx.score
                        findViewById<EditText>(ids.et_add_reservation_tables_number).setText(idx.name)
                        updateCheckBtn()

                        dialog.dismiss()
                    }

                    // Highlights the entry whose key equals the current tablesNumberId.
                    if (tablesNumberId == idx.score) {
                        item.findViewById<TextView>(ids.tv_item_tmp).setTextColor(
                            ContextCompat.getColor(ActivityAppCompat.currentActivity().applicationContext, R.color.accent_text_color)
                        )
                    }

                    dialog.findViewById<LinearLayout>(ids.ll_add_reservation_tables_number_list).addView(item)
                }

                dialog.findViewById<TextView>(ids.tv_add_reservation_tables_number_cancel).setOnClickListener { dialog.dismiss() }
            }.show()
        }

        // ------------------------
        // mode
        // ------------------------
        when (this.weddingdayMode) {
            // Mode 0 hides both the title and the field. updateCheckBtn then skips this field, and
            // the submit handler leaves recipient/cc/bcc unset.
            0 -> {
                findViewById<TextView>(ids.tv_add_reservation_weddingday_title).visibility = View.GONE
                findViewById<EditText>(ids.et_add_reservation_weddingday).visibility = View.GONE
            }

            1 -> {
                findViewById<TextView>(ids.tv_add_reservation_weddingday_title).visibility = View.VISIBLE
                findViewById<EditText>(ids.et_add_reservation_weddingday).visibility = View.VISIBLE

                findViewById<TextView>(ids.tv_add_reservation_weddingday_title).setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(
                        ActivityAppCompat.currentActivity() as android.content.Context,
                        R.drawable.field_tips
                    ), null, null, null
                )
            }

            2 -> {
                findViewById<TextView>(ids.tv_add_reservation_weddingday_title).visibility = View.VISIBLE
                findViewById<EditText>(ids.et_add_reservation_weddingday).visibility = View.VISIBLE

                findViewById<TextView>(ids.tv_add_reservation_weddingday_title).setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    null,
                    null
                )
            }
            else -> {
            }
        }

        // Same three-way handling for the tables-number field; mode 1 is the only mode that adds
        // the tip icon and makes the field required.
        when (this.tablesNumberMode) {
            0 -> {
                findViewById<TextView>(ids.tv_add_reservation_tables_number_title).visibility = View.GONE
                findViewById<EditText>(ids.et_add_reservation_tables_number).visibility = View.GONE
            }

            1 -> {
                findViewById<TextView>(ids.tv_add_reservation_tables_number_title).visibility = View.VISIBLE
                findViewById<EditText>(ids.et_add_reservation_tables_number).visibility = View.VISIBLE

                findViewById<TextView>(ids.tv_add_reservation_tables_number_title).setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(
                        ActivityAppCompat.currentActivity() as android.content.Context,
                        R.drawable.field_tips
                    ), null, null, null
                )
            }

            2 -> {
                findViewById<TextView>(ids.tv_add_reservation_tables_number_title).visibility = View.VISIBLE
                findViewById<EditText>(ids.et_add_reservation_tables_number).visibility = View.VISIBLE

                findViewById<TextView>(ids.tv_add_reservation_tables_number_title).setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    null,
                    null
                )
            }
            else -> {
            }
        }

        // Reveals the form and hides the loading view; this is reached only after every step above
        // has succeeded.
        findViewById<View>(ids.sv_add_reservation).visibility = View.VISIBLE
        findViewById<View>(ids.ll_add_reservation).visibility = View.VISIBLE

        findViewById<View>(ids.il_loading).visibility = View.GONE

        updateCheckBtn()
    }

    /**
     * Called after every edit and selection. It recomputes ready and swaps the submit button's
     * background between the ok and default gradients; the button stays clickable either way.
     */
    fun updateCheckBtn() {
        // Name, mobile, date and hi are always required. Wedding day and tables number are
        // required only when their mode is exactly 1. The description never affects the result.
        var status = !findViewById<EditText>(ids.et_add_reservation_name).text.toString().equals("")
        status = status && (!(findViewById<EditText>(ids.et_add_reservation_mobile).text.toString().equals("")))
        // A wedding-day field in mode 2 is visible but optional, so an empty value there still
        // allows ready.
        if (this.weddingdayMode == 1) {
            status = status && (!(findViewById<EditText>(ids.et_add_reservation_weddingday).text.toString().equals("")))
        }
        if (this.tablesNumberMode == 1) {
            status =
                status && (!(findViewById<EditText>(ids.et_add_reservation_tables_number).text.toString().equals("")))
        }
        status = status && (!(findViewById<EditText>(ids.et_add_reservation_ymd).text.toString().equals("")))
        status = status && (!(findViewById<EditText>(ids.et_add_reservation_hi).text.toString().equals("")))

        // The only place that writes ready, so it always reflects the most recent check.
        if (status) {
            this.ready = true

            findViewById<Button>(ids.bt_add_reservation).setBackgroundResource(R.drawable.add_reservation_send_bt_gradient_ok)
        } else {
            this.ready = false

            findViewById<Button>(ids.bt_add_reservation).setBackgroundResource(R.drawable.add_reservation_send_bt_gradient_def)
        }
    }

    // |------------------------------
    // | Lifecycle
    // |------------------------------
    override fun onDestroy() {
        // The presenter is torn down before the base class finishes destroying the activity.
        presenter.destroy()
        super.onDestroy()
    }

    // -------------------------
    override fun onResume() {
        // Re-runs the layout setup before the presenter resumes.
        setContentLayout()
        presenter.resume()
        super.onResume()
    }

    // |------------------------------
    // | Bind Events&Data
    // |------------------------------
    // Event Listeners
    override fun bindEvents() {
        // All three studio-info views open the same studio home, using the presenter's targetId.
        findViewById<TextView>(ids.tv_add_reservation_studio_info_name).setOnClickListener {
            Navigator.openStudioHome((presenter as AddReservationPresenter).targetId) }

        findViewById<ImageView>(ids.iv_add_reservation_studio_info_in).setOnClickListener {
            Navigator.openStudioHome((presenter as AddReservationPresenter).targetId) }

        findViewById<TextView>(ids.tv_add_reservation_studio_info_business_time).setOnClickListener {
            Navigator.openStudioHome((presenter as AddReservationPresenter).targetId) }

        // The back button in the header uses the same listener as below, which logs a "back" event
        // before finishing.
        findViewById<View>(ids.il_head_main).findViewById<LinearLayout>(ids.ll_add_reservation_back).setOnClickListener(this.backClickListener)

        // Only afterTextChanged does work; it re-runs the readiness check on each edit.
        findViewById<EditText>(ids.et_add_reservation_name).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // check sub btn
                updateCheckBtn()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })

        // The description is not part of the readiness rule, so this watcher only re-runs the
        // check without changing its outcome on its own.
        findViewById<EditText>(ids.et_add_reservation_descri).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // check sub btn
                updateCheckBtn()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })

        findViewById<EditText>(ids.et_add_reservation_mobile).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // check sub btn
                updateCheckBtn()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })

        // Submits the form. Only the name, mobile and description are read from the views; the
        // dates and option ids come from the fields set by the pickers and dialogs.
        findViewById<Button>(ids.bt_add_reservation).setOnClickListener(View.OnClickListener
        {
            // Ignores taps while the form is incomplete or a request is still pending, which
            // prevents duplicate submissions.
            if ((!ready) || submitting) {
                return@OnClickListener
            }

            if (SharedPreferencesUtil.getValueWithKey("login_data", "role") == "2") {
                findViewById<Button>(ids.bt_add_reservation).text = "邀請送出中..."
            } else {
                findViewById<Button>(ids.bt_add_reservation).text = "預約送出中..."
            }

            // Set before the request starts and cleared only in the presenter callback.
            this.submitting = true

            val dataPack = ProfileData()

            dataPack.header = findViewById<EditText>(ids.et_add_reservation_name).text.toString()
            dataPack.footer = findViewById<EditText>(ids.et_add_reservation_mobile).text.toString()
            dataPack.subject = findViewById<EditText>(ids.et_add_reservation_descri).text.toString()

            // Wedding-day parts are sent only when the field is not hidden and holds a full
            // eight-digit value; otherwise recipient/cc/bcc keep their ProfileData defaults.
            if (this.weddingdayMode != 0) {
                if (this.weddingday.length == 8) {
                    dataPack.recipient = this.weddingday.substring(0, 4)
                    dataPack.cc = this.weddingday.substring(4, 6)
                    dataPack.bcc = this.weddingday.substring(6, 8)
                }
            }

            // A hidden tables-number field sends nothing, even if an id was pre-filled from the
            // profile.
            if (this.tablesNumberMode != 0) {
                dataPack.signature = this.tablesNumberId
            }

            val _bundle = Bundle()
            // Logs the submit event with an empty bundle and a no-op callback before the save
            // request is made.
            ServerApi.logEventWithBundle("add_reservation", "add_reservation", _bundle) { }

            // The ymd and hiId values are sent regardless of mode; updateCheckBtn requires both
            // fields to be filled before ready is set.
            dataPack.body = this.ymd
            dataPack.sender = this.hiId

            (presenter as AddReservationPresenter).saveReservation(dataPack) { okTitle, okDescri ->
                // 成功
                if (okTitle != "") {
                    // The success panel appears only for a non-empty title; an empty title leaves
                    // the form as it is, though the button text and submitting are still reset
                    // below.
                    findViewById<LinearLayout>(ids.ll_add_reservation_ok_main).visibility = View.VISIBLE

                    findViewById<TextView>(ids.tv_add_reservation_ok_title).text = okTitle
                    findViewById<TextView>(ids.tv_add_reservation_ok_descri).text = okDescri
                }

                // Clearing submitting here re-enables the submit button after any response,
                // successful or not.
                submitting = false

                if (SharedPreferencesUtil.getValueWithKey("login_data", "role") == "2") {
                    findViewById<Button>(ids.bt_add_reservation).text = "確認邀請"
                } else {
                    findViewById<Button>(ids.bt_add_reservation).text = "確認發送預約"
                }

                // After every callback, a WebSocket message carrying the presenter's targetId is
                // sent to the configured server URL.
                val SERVER_URL = InitWebConfig.serverUrl()
                WebSocketManager.sendMessage(
                    SERVER_URL,
                    (presenter as AddReservationPresenter).targetId
                )
            }

            // Hides the keyboard as soon as the request is sent, without waiting for the response.
            var imm = ActivityAppCompat.currentActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager;
            imm.hideSoftInputFromWindow(findViewById<EditText>(ids.et_add_reservation_name).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS)
        })

        findViewById<TextView>(ids.tv_add_reservation_ok_cloase).setOnClickListener(View.OnClickListener
        {
            // Writes the refData flag before finishing, so the screen returned to can read it;
            // both close controls do the same.
            SharedPreferencesUtil.saveWithKey("refData", "is_ref_data_msg_detail", "1")
            finish()
            EventTracker.track(Routes.UserSession.backRoute())
        })

        findViewById<Button>(ids.btn_add_reservation_ok_cloase).setOnClickListener(View.OnClickListener
        {
            SharedPreferencesUtil.saveWithKey("refData", "is_ref_data_msg_detail", "1")
            finish()
            EventTracker.track(Routes.UserSession.backRoute())
        })

        findViewById<TextView>(ids.tv_add_reservation_top_tips).setOnClickListener(View.OnClickListener
        {
            // Opening the tips sheet is delayed by 200 ms.
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    val mD = SharedPreferencesUtil.getValueWithKey("setting", "widthPixels").toInt()

                    val y = findViewById<ScrollViewVertical>(ids.sv_bottom_sheet)
                    // The sheet's scroll view is three times the stored width. For example, 1080
                    // px gives a height of 3240 px.
                    y.setLayoutParams(LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (mD * 3), 0f))

                    findViewById<NestedScrollView>(ids.nsv_bottom_sheet).setVisibility(View.VISIBLE)

                    findViewById<TextView>(ids.tv_backdrop_bg_color).setVisibility(View.VISIBLE)

                    val bottomSheetBehavior = BottomSheetBehavior.from(findViewById<NestedScrollView>(ids.nsv_bottom_sheet))
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)

                    // A new callback is set on each tap, replacing the previous one. Collapsing or
                    // hiding the sheet hides the backdrop and dismisses the keyboard.
                    BottomSheetBehavior.from(findViewById<NestedScrollView>(ids.nsv_bottom_sheet)).setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                        override fun onStateChanged(bottomSheet: View, newState: Int) {
                            when (newState) {
                                BottomSheetBehavior.STATE_EXPANDED -> {
                                    findViewById<TextView>(ids.tv_backdrop_bg_color).setVisibility(View.VISIBLE)
                                }

                                // Other states, such as dragging or settling, leave the backdrop
                                // unchanged.
                                BottomSheetBehavior.STATE_COLLAPSED, BottomSheetBehavior.STATE_HIDDEN -> {
                                    findViewById<TextView>(ids.tv_backdrop_bg_color).setVisibility(View.GONE)

                                    var imm = ActivityAppCompat.currentActivity().getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as InputMethodManager;
                                    imm.hideSoftInputFromWindow(findViewById<EditText>(ids.et_add_reservation_descri).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS)
                                }
                            }
                        }

                        override fun onSlide(bottomSheet: View, slideOffset: Float) {}
                    })
                }
            }, 200)
        })
    }

    // ---------------------------------
    // | Navigation Handle
    // ---------------------------------
    public override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The hardware back key finishes the activity and records the back route, returning true
        // so the key is consumed; all other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            EventTracker.track(Routes.UserSession.backRoute())
            return true
        } else {
            return super.onKeyDown(keyCode, event)
        }
    }

    // Nav bar back button handle
    private val backClickListener = View.OnClickListener {
        // Unlike the hardware back key, this path also logs a "back" analytics event before
        // finishing.
        val _bundle = Bundle()
        ServerApi.logEventWithBundle("add_reservation", "back", _bundle) { }

        finish()
        EventTracker.track(Routes.UserSession.backRoute())
    }
}
