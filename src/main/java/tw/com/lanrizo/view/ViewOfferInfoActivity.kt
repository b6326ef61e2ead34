/*
 * An Android screen for creating or editing one offer, with a title, a description, a start date
 * and an end date. In onCreate the presenter reads the intent extras, and an empty offer id
 * selects create mode while any other id selects edit mode. refreshView attaches the listeners,
 * and showOfferInfo fills the form from an OfferInfoItem. Every edit sets the shared dirty flag,
 * which decides whether a back press closes the screen at once or asks for confirmation first. On
 * send the presenter saves the offer, and the result panel offers either adding another offer or
 * going to the list, depending on the offer count against a limit read from stored settings.
 */
package tw.com.lanrizo.view

import android.app.DatePickerDialog
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import java.util.Calendar
import java.util.Date

import kotlinx.android.synthetic.main.act_offer_info.*

import org.json.JSONObject

import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.model.OfferInfoItem
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.presenter.PresenterOfferInfoImpl
import tw.com.lanrizo.util.DialogFactory
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.ToastTools

/**
 * The screen implements OfferInfoView. presenter is lateinit and is only assigned in onCreate, so
 * any member that touches it before then throws UninitializedPropertyAccessException.
 */
class ViewOfferInfoActivity: ActivityAppCompat(),OfferInfoView {
    /**
     * The type is MainTabPresenter, but each offer-specific call casts it to
     * PresenterOfferInfoImpl, which holds because onCreate always assigns that class.
     */
    lateinit var presenter: MainTabPresenter
    private var layoutResId: Int = R.layout.act_offer_info
    // 是否有尚未送出的修改
    var dirty = false

    /**
     * applyLayout runs during construction, before onCreate, and runs again on every onResume.
     */
    init {
        applyLayout()
    }

    ////////////// 返回鍵 start //////////////
    private val backClickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(view: View?) {

            // With nothing unsent the screen closes at once; otherwise a leave-or-stay dialog is
            // shown. onKeyDown repeats this same logic for the hardware key.
            if(!dirty) {
                closeWithTransition(Routes.UserSession.backTransition())
            } else {
                DialogFactory().createDismissDialog(R.layout.alert_save_check_v2) { dialog ->
                    val dialogWidth2 = Integer.parseInt(PreferenceStore.loadSetting("setting", "widthPixels"))
                    val dialogWidth = dialogWidth2 * 0.8
                    val lp = LinearLayout.LayoutParams(dialogWidth.toInt(), LinearLayout.LayoutParams.WRAP_CONTENT, 0.0f)

                    dialog.findViewById<TextView>(R.id.text_save_check_msg).layoutParams = lp
                    dialog.findViewById<TextView>(R.id.text_save_check_msg).setText("您的優惠尚未送出")
                    dialog.findViewById<TextView>(R.id.tv_give_up).setText("離開")

                    // Cancel only dismisses, so the screen, the form and dirty stay as they are.
                    dialog.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
                        dialog.dismiss()
                    }

                    // Give-up dismisses first and then closes, discarding the unsent edits.
                    dialog.findViewById<TextView>(R.id.tv_give_up).setOnClickListener {
                        dialog.dismiss()
                        closeWithTransition(Routes.UserSession.backTransition())
                    }
                }.show()
            }
        }
    }

    ////////////// 送出 start //////////////
    private val sendClickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(view: View?) {
            // The offer is built from the texts currently on screen. The dates are the displayed
            // labels, which showOfferInfo and the pickers write as year/month/day.
            val offerInfo = OfferInfoItem()

            offerInfo.title = et_offer_info_title.getText().toString()
            offerInfo.description = et_offer_info_descri.getText().toString()

            offerInfo.startTime = tv_offer_info_start_time.getText().toString()
            offerInfo.endTime = tv_offer_info_end_time.getText().toString()

            (presenter as PresenterOfferInfoImpl).saveOffer(offerInfo){isResult ->
                dirty = false
                // dirty is cleared before isResult is checked, so after a failed save a back press
                // also closes without confirmation.
                val inc = PreferenceStore.loadSetting("setting", "inc")
                // The "inc" setting must be a JSON object string. optString yields "" for a
                // missing key, and parseInt("") then throws NumberFormatException.
                val jsonObj = JSONObject(inc)

                val upper_limit = jsonObj.optString("offer_upper_limit_size")
                val upper_limit_size = Integer.parseInt(upper_limit)

                // A non-empty id means edit, so the saved offer is already in the count. The
                // create branch below adds one for the new offer. With limit 3 and count 2: edit
                // gives 2 >= 3, false, so "add" is shown; create gives 3 >= 3, so only "list" is
                // shown.
                if (!(presenter as PresenterOfferInfoImpl).getOfferId().equals("")) {
                    if (isResult) {
                        // Both success branches store "1" under "is_ref_data_offeer_list" in
                        // "refData" before showing the result panel.
                        PreferenceStore.saveSetting("refData", "is_ref_data_offeer_list", "1")

                        // The panel shows exactly one of the add and list buttons, as chosen
                        // below.
                        ll_offer_info_ok_show.setVisibility(View.VISIBLE)

                        //判斷是否超過數量 ， 隱藏繼續新增
                        if ((presenter as PresenterOfferInfoImpl).getOfferCount() >= upper_limit_size) {
                            bt_offer_info_ok_to_add.setVisibility(View.GONE)
                            bt_offer_info_ok_to_list.setVisibility(View.VISIBLE)
                        } else {
                            bt_offer_info_ok_to_add.setVisibility(View.VISIBLE)
                            bt_offer_info_ok_to_list.setVisibility(View.GONE)
                        }


                    } else {
                        // A failed edit only shows a toast; the form stays as it is.
                        ToastTools.helper.showToast("編輯優惠失敗！")
                    }
                } else {
                    if (isResult) {
                        PreferenceStore.saveSetting("refData", "is_ref_data_offeer_list", "1")

                        ll_offer_info_ok_show.setVisibility(View.VISIBLE)

                        //判斷是否超過數量 ， 隱藏繼續新增
                        if ((presenter as PresenterOfferInfoImpl).getOfferCount() + 1 >= upper_limit_size) {
                            bt_offer_info_ok_to_add.setVisibility(View.GONE)
                            bt_offer_info_ok_to_list.setVisibility(View.VISIBLE)
                        } else {
                            bt_offer_info_ok_to_add.setVisibility(View.VISIBLE)
                            bt_offer_info_ok_to_list.setVisibility(View.GONE)
                        }


                    } else {
                        // A failed create only shows a toast as well.
                        ToastTools.helper.showToast("新增優惠失敗！")
                    }
                }
            }
        }
    }


    ////////////// 繼續新增 start //////////////
    private val addClickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(view: View?) {

            // This screen finishes before the next one opens. Navigator gets an empty id, which
            // onCreate of the new instance treats as create mode.
            finish()

            val optionsBundle = Bundle()
            // The event is logged with an empty bundle and a no-op callback.
            ServerApi.logEventWithBundle("member_offer_info", "offer_body_add", optionsBundle) {
            }
            Navigator.openOfferInfo("")
        }
    }

    ////////////// 查看優惠列表 start //////////////
    private val listClickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(view: View?) {

            // Finishing returns to whatever screen lies below.
            finish()
        }
    }

    ///////////////// 空值判斷 start ///////////////
    private var startTimeText: String = ""
    /**
     * These cached strings are overwritten on every refreshSendButtons call and are only read
     * there.
     */
    private var endTimeText: String = ""
    private var titleText: String = ""
    private var descriptionText: String = ""

    ///////////////// 選擇的開始與結束日期 start ///////////////
    var startYear: String = ""
    /**
     * Each date part is stored as a string, with "" meaning not chosen yet. Months are 1-based and
     * zero-padded ("01".."12"), while Calendar and DatePickerDialog count from 0, so the pickers
     * convert in both directions.
     */
    var startMonth: String = ""
    var startDay: String = ""
    var endYear: String = ""
    var endMonth: String = ""
    var endDay: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter must exist before loadExtras and getOfferId are called below.
        presenter = PresenterOfferInfoImpl(this)

        this.presenter.loadExtras(this.intent.extras)

        // The empty id here picks the create titles; any other id picks the edit titles.
        if ((presenter as PresenterOfferInfoImpl).getOfferId().equals("")) {
            il_head_main.findViewById<TextView>(R.id.tv_head_title).setText("新增優惠")
            tv_offer_info_ok_title1.setText("完成優惠新增囉！")
            tv_offer_info_title1.setText("新增僅限喜樂坊限定優惠")
        } else {
            il_head_main.findViewById<TextView>(R.id.tv_head_title).setText("編輯優惠")
            tv_offer_info_ok_title1.setText("完成優惠修改囉！")
            tv_offer_info_title1.setText("編輯僅限喜樂坊限定優惠")
        }

        // snackbar_view is pointed at this layout's container_push_show.
        snackbar_view = this.container_push_show
    }

    fun applyLayout() {
        ActivityAppCompat.setActivityWithLayout(this, this.layoutResId)
    }

    override fun onDestroy() {
        // The presenter is released before the base class tears down.
        presenter.destroy()
        super.onDestroy()
    }

    override fun onResume() {
        // The layout is applied again before the presenter resumes.
        applyLayout()
        presenter.resume()
        super.onResume()
    }

    /**
     * Each date string must split on "/" into at least three parts, otherwise indexing throws
     * IndexOutOfBoundsException. An empty date leaves its label and the stored parts untouched.
     */
    fun showOfferInfo(itemModel: OfferInfoItem) {

        //開始時間
        if (!itemModel.startTime.equals("")) {
            // For "a/b/c" the parts become startYear=a, startMonth=b and startDay=c. The start
            // picker later reads them back with parseInt.
            val startTimes = itemModel.startTime.split("/")
            startYear = startTimes[0]
            startMonth = startTimes[1]
            startDay = startTimes[2]
            tv_offer_info_start_time.setText(startYear + "/" + startMonth + "/" + startDay)
            tv_offer_info_start_time.setTextColor(ContextCompat.getColor(ActivityAppCompat.currentActivity(), R.color.abn_text_selected))
            iv_offer_info_start_time.setImageResource(R.drawable.icon_contact_self_day_selected)
        }

        //結束時間
        if (!itemModel.endTime.equals("")) {
            val endTimes = itemModel.endTime.split("/")
            endYear = endTimes[0]
            endMonth = endTimes[1]
            endDay = endTimes[2]
            tv_offer_info_end_time.setText(endYear + "/" + endMonth + "/" + endDay)
            tv_offer_info_end_time.setTextColor(ContextCompat.getColor(ActivityAppCompat.currentActivity(), R.color.abn_text_selected))
            iv_offer_info_end_time.setImageResource(R.drawable.icon_contact_self_day_selected)
        }

        //標題
        et_offer_info_title.setText(itemModel.title)

        //內文
        et_offer_info_descri.setText(itemModel.description)
        // If the text watchers are already attached, the two setText calls above set dirty to
        // true. Resetting it here makes a freshly loaded offer count as unchanged.
        dirty = false

        //確認送出鍵
        titleText = et_offer_info_title.getText().toString()
        descriptionText = et_offer_info_descri.getText().toString()

        // The send button state is recomputed from the filled fields.
        refreshSendButtons()
    }

    fun refreshSendButtons() {
        titleText = et_offer_info_title.getText().toString()
        descriptionText = et_offer_info_descri.getText().toString()
        startTimeText = tv_offer_info_start_time.getText().toString()
        endTimeText = tv_offer_info_end_time.getText().toString()

        // Send is shown only when all four texts are non-empty; otherwise the placeholder button
        // takes its place. Whitespace-only text still counts as filled.
        if (!titleText.equals("") && !descriptionText.equals("") && !startTimeText.equals("") && !endTimeText.equals("")) {
            bt_offer_info_send.setVisibility(View.VISIBLE)
            bt_offer_info_send_def.setVisibility(View.GONE)
        } else {
            bt_offer_info_send.setVisibility(View.GONE)
            bt_offer_info_send_def.setVisibility(View.VISIBLE)
        }
    }

    override fun refreshView() {
        //横幅點擊事件
        tv_offer_info_show_close.setOnClickListener(View.OnClickListener {
            // This banner close ignores dirty and finishes the current activity without a
            // confirmation dialog.
            ActivityAppCompat.currentActivity().finish()
        })

        //返回鍵事件
        il_head_main.findViewById<LinearLayout>(R.id.ll_offer_info_back).setOnClickListener(backClickListener)

        //新增或清單事件
        bt_offer_info_ok_to_add.setOnClickListener(addClickListener)
        bt_offer_info_ok_to_list.setOnClickListener(listClickListener)

        //送出事件
        bt_offer_info_send.setOnClickListener(sendClickListener)

        //標題監聽
        et_offer_info_title.setOnClickListener{dirty = true}
        // The title field is limited to 20 characters, counted as String.length in UTF-16 units.
        et_offer_info_title.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Any change, including the truncation below, marks the form dirty.
                dirty = true
                //限制20個字元
                val editStart = et_offer_info_title.getText()
                if (editStart.toString().length > 20) {
                    // Truncating calls afterTextChanged again, but the text is then exactly 20
                    // long, so the recursion stops after one pass. The cursor is then moved to the
                    // end.
                    et_offer_info_title.setText(editStart.toString().subSequence(0, 20))
                    et_offer_info_title.setSelection(et_offer_info_title.getText().toString().length)
                }

                //確認送出鍵
                refreshSendButtons()
            }
        })

        //正文監聽
        et_offer_info_descri.setOnClickListener{dirty = true}
        // Same pattern as the title field, with a limit of 200 characters.
        et_offer_info_descri.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                dirty = true
                //限制200個字元
                val editStart = et_offer_info_descri.getText()
                // Text of 250 characters is cut to the first 200, and the re-entrant call then
                // finds nothing to trim.
                if (editStart.toString().length > 200) {
                    et_offer_info_descri.setText(editStart.toString().subSequence(0, 200))
                    et_offer_info_descri.setSelection(et_offer_info_descri.getText().toString().length)
                }

                //確認送出鍵
                refreshSendButtons()
            }
        })

        //開始時間
        fl_offer_info_start_time.setOnClickListener {

            val cal = Calendar.getInstance()
            var yearx = 0
            var monthx = 0
            var dayx = 0

            // The picker opens on the stored date, or on today if none is stored. A stored month
            // of "05" becomes 4 for the picker.
            yearx = if (startYear.equals("")) cal.get(Calendar.YEAR) else Integer.parseInt(startYear)
            monthx = if (startMonth.equals("")) cal.get(Calendar.MONTH) else Integer.parseInt(startMonth) - 1
            dayx = if (startDay.equals("")) cal.get(Calendar.DATE) else Integer.parseInt(startDay)

            val onDateSetListener = DatePickerDialog.OnDateSetListener { datePicker, year, month, day ->
                // 設置手機調整事件觸發後執行的動作
                startYear = String.format("%04d", year)
                // The picker returns a 0-based month, so 0 is stored as "01" and day 7 as "07".
                startMonth = String.format("%02d", month + 1)
                startDay = String.format("%02d", day)

                // The label is written in the same year/month/day form that showOfferInfo and the
                // send listener use.
                tv_offer_info_start_time.setText(startYear + "/" + startMonth + "/" + startDay)
                tv_offer_info_start_time.setTextColor(ContextCompat.getColor(ActivityAppCompat.currentActivity(), R.color.abn_text_selected))
                iv_offer_info_start_time.setImageResource(R.drawable.icon_contact_self_day_selected)

                dirty = true

                //確認送出鍵
                refreshSendButtons()
            }

            val dialog = DatePickerDialog(
                    ActivityAppCompat.currentActivity(),
                    onDateSetListener,
                    yearx, monthx, dayx)

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // The minimum date is set to one second before now, so earlier days cannot be
                // picked. No check is made here that the end date falls after the start date.
                dialog.datePicker.minDate =  Date().time -1000
            }

            // Show
            dialog.show()

        }

        //結束時間
        fl_offer_info_end_time.setOnClickListener {

            val cal = Calendar.getInstance()
            var yearx = 0
            var monthx = 0
            var dayx = 0

            // The end picker mirrors the start picker but uses the end fields, so the two dates
            // are chosen independently.
            yearx = if (endYear.equals("")) cal.get(Calendar.YEAR) else Integer.parseInt(endYear)
            monthx = if (endMonth.equals("")) cal.get(Calendar.MONTH) else Integer.parseInt(endMonth) - 1
            dayx = if (endDay.equals("")) cal.get(Calendar.DATE) else Integer.parseInt(endDay)

            val onDateSetListener = DatePickerDialog.OnDateSetListener { datePicker, year, month, day ->
                // 設置手機調整事件觸發後執行的動作
                endYear = String.format("%04d", year)
                // The month is converted back from 0-based and zero-padded, as in the start
                // picker.
                endMonth = String.format("%02d", month + 1)
                endDay = String.format("%02d", day)

                tv_offer_info_end_time.setText(endYear + "/" + endMonth + "/" + endDay)
                tv_offer_info_end_time.setTextColor(ContextCompat.getColor(ActivityAppCompat.currentActivity(), R.color.abn_text_selected))
                iv_offer_info_end_time.setImageResource(R.drawable.icon_contact_self_day_selected)

                dirty = true

                //確認送出鍵
                refreshSendButtons()
            }

            val dialog = DatePickerDialog(
                    ActivityAppCompat.currentActivity(),
                    onDateSetListener,
                    yearx, monthx, dayx)

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // The end date has the same lower bound as the start date, and nothing here
                // compares the two.
                dialog.datePicker.minDate =  Date().time -1000
            }

            // Show
            dialog.show()

        }
    }

    fun showUpperLimitDialog() {
        // A toast is shown first, then a dialog whose close button also finishes this screen.
        ToastTools.helper.showToast("優惠最多只能刊登三筆喔")
        DialogFactory().createDismissDialog(R.layout.alert_offer_upper_limit) { dialog ->
            val dialogWidth2 = Integer.parseInt(PreferenceStore.loadSetting("setting", "widthPixels"))
            val dialogWidth = dialogWidth2 * 0.8
            // The dialog width is 80% of the stored screen width, as in the back-confirmation
            // dialog.
            val lp = LinearLayout.LayoutParams(dialogWidth.toInt(), LinearLayout.LayoutParams.WRAP_CONTENT, 0.0f)
            dialog.findViewById<TextView>(R.id.tv_offer_upper_limit_msg).layoutParams = lp

            dialog.findViewById<TextView>(R.id.tv_offer_upper_limit_close).setOnClickListener {
                dialog.dismiss()
                finish()
            }
        }.show()
    }

    //硬體 回上頁
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The hardware back key gets the same dirty check as the header back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if(!dirty) {
                closeWithTransition(Routes.UserSession.backTransition())
            } else {
                DialogFactory().createDismissDialog(R.layout.alert_save_check_v2) { dialog ->
                    val dialogWidth2 = Integer.parseInt(PreferenceStore.loadSetting("setting", "widthPixels"))
                    val dialogWidth = dialogWidth2 * 0.8
                    val lp = LinearLayout.LayoutParams(dialogWidth.toInt(), LinearLayout.LayoutParams.WRAP_CONTENT, 0.0f)

                    dialog.findViewById<TextView>(R.id.text_save_check_msg).layoutParams = lp
                    dialog.findViewById<TextView>(R.id.text_save_check_msg).setText("您的優惠尚未送出")
                    dialog.findViewById<TextView>(R.id.tv_give_up).setText("離開")

                    dialog.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
                        dialog.dismiss()
                    }

                    dialog.findViewById<TextView>(R.id.tv_give_up).setOnClickListener {
                        dialog.dismiss()
                        closeWithTransition(Routes.UserSession.backTransition())
                    }
                }.show()
            }

            // Returning true consumes the back key, so the default back handling never runs. Other
            // keys go to super.
            return true
        }

        return super.onKeyDown(keyCode, event)
    }


}
