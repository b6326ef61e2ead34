/*
 * Edits the couple member's basic info and saves it through the presenter. The name and identity
 * type come from the start extras, and the saved wedding day and table count come from the model's
 * loadBasicInfo. identityType and weddingDay hold the picks until save() sends them. The
 * refreshView() listeners bind the back, identity, day and save controls. A successful save sets
 * the refData flag and closes the page.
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
import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds.ViewIds
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.model.ModelMyselfBasicImpl
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.presenter.MyselfBasicPresenter
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ToastTools

/**
 * Edits a couple member's basic info (opened from the myself page with extras name and type; the
 * rest as saved comes from "my","basic_info"): the name, who the member is in the wedding (identity
 * type "1" or "2"), the wedding day and the table count. Saving goes through MyselfBasicPresenter,
 * then the page closes and the myself page reloads.
 */
class ViewMyselfBasicActivity : ActivityAppCompat(), ViewMyselfBasic {
    /**
     * Always a MyselfBasicPresenter, created in onCreate; save() and onCreate cast it back to
     * reach saveBasicInfo and its model.
     */
    lateinit var presenter: MainTabPresenter

    private val layoutId = R.layout.act_myself_basic

    /**
     * "1" or "2" once picked; anything else, "" included, is sent as is and leaves both options
     * unselected.
     */
    private var identityType = ""
    /** yyyyMMdd, "" until a day is picked. */
    private var weddingDay = ""

    init {
        // The layout is set at construction, before onCreate; onResume sets it again.
        applyLayout()
    }

    fun applyLayout() {
        ActivityAppCompat.setActivityWithLayout(this, layoutId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = MyselfBasicPresenter(this)
        presenter.initView(intent.extras)
        findViewById<EditText>(ViewIds.et_name).setText(intent.extras?.getString("name") ?: "")
        selectIdentity(intent.extras?.getString("type") ?: "")
        // The wedding day and the table count as the member saved them
        ((presenter as MyselfBasicPresenter).model as ModelMyselfBasicImpl).loadBasicInfo { info, tables ->
            findViewById<EditText>(ViewIds.tv_tables_number).setText(tables)
            // A "0" day means no wedding day is saved, so weddingDay stays "" and the label keeps
            // its layout text.
            if (info.weddingDay != "0") {
                // The loaded parts are joined without separators, into the same form
                // pickWeddingDay writes.
                weddingDay = info.weddingYear + info.weddingMonth + info.weddingDay
                findViewById<TextView>(ViewIds.tv_weddingday).text = info.weddingYear + "/" + info.weddingMonth + "/" + info.weddingDay
            }
        }
    }

    override fun onResume() {
        applyLayout()
        super.onResume()
    }

    override fun refreshView() {
        findViewById<LinearLayout>(ViewIds.ll_myself_basic_back).setOnClickListener {
            closeWithTransition(Routes.backPage())
        }
        findViewById<LinearLayout>(ViewIds.ll_identity_type_1_default).setOnClickListener { selectIdentity("1") }
        findViewById<LinearLayout>(ViewIds.ll_identity_type_2_default).setOnClickListener { selectIdentity("2") }
        findViewById<TextView>(ViewIds.tv_weddingday).setOnClickListener { pickWeddingDay() }
        findViewById<Button>(ViewIds.bt_update_basic).setOnClickListener { save() }
    }

    private fun selectIdentity(type: String) {
        identityType = type
        // Each option shows either its selected or its default layout; a type other than "1" or
        // "2" shows both defaults.
        findViewById<LinearLayout>(ViewIds.ll_identity_type_1_selected).visibility = if (type == "1") View.VISIBLE else View.GONE
        findViewById<LinearLayout>(ViewIds.ll_identity_type_1_default).visibility = if (type == "1") View.GONE else View.VISIBLE
        findViewById<LinearLayout>(ViewIds.ll_identity_type_2_selected).visibility = if (type == "2") View.VISIBLE else View.GONE
        findViewById<LinearLayout>(ViewIds.ll_identity_type_2_default).visibility = if (type == "2") View.GONE else View.VISIBLE
    }

    private fun pickWeddingDay() {
        val now = Calendar.getInstance()
        DatePickerDialog(this, { _, year, month, day ->
            weddingDay = String.format("%04d%02d%02d", year, month + 1, day)
            findViewById<TextView>(ViewIds.tv_weddingday).text = String.format("%04d/%02d/%02d", year, month + 1, day)
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show()
    }

    private fun save() {
        val name = findViewById<EditText>(ViewIds.et_name).text.toString()
        // A name of only spaces counts as empty; nothing is sent.
        if (name.trim() == "") {
            ToastTools.helper.showToast("忘記填寫嗎？我們填好再試一次唷！")
            return
        }
        val tables = findViewById<EditText>(ViewIds.tv_tables_number).text.toString()
        (presenter as MyselfBasicPresenter).saveBasicInfo(name, identityType, weddingDay, tables, Bundle()) {
            // The myself page reads this flag to know it must reload.
            PreferenceStore.saveSetting("refData", "is_ref_data_myself", "1")
            closeWithTransition(Routes.backPage())
        }
    }
}
