package tw.com.lanrizo.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.config.RequestCodes
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.presenter.CovidPrecautionWherePresenterImpl
import tw.com.lanrizo.util.CovidPrecautionRepo
import tw.com.lanrizo.util.EventTracker

/**
 * The COVID precaution filter of the business lists: one row per precaution of the stored
 * settings, any number of them chosen. The caller's filters come in as extras; the count button
 * hands them all back with the chosen precautions as w_cp_arr (id to title), an empty choice
 * leaving w_cp_arr out; the close button cancels. The count button shows how many rows the
 * caller's filters with this choice find, fetched again at every tap.
 */
class ViewBusinessWhereCovidPrecautionActivity : ActivityAppCompat(), ViewFocusCallback {

    private val layoutId = R.layout.act_business_where_covid_precaution

    /** The chosen precautions, id to title. */
    var cpSelections = Bundle()
    val itemViews = HashMap<String, View>()
    lateinit var presenter: CovidPrecautionWherePresenterImpl

    init {
        ActivityAppCompat.setActivityWithLayout(this, layoutId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.extras?.getBundle("w_cp_arr")?.let { cpSelections = Bundle(it) }

        findViewById<View>(R.id.il_head_main).findViewById<TextView>(R.id.tv_head_where_title).text = "防疫措施"
        findViewById<View>(R.id.il_head_main).findViewById<LinearLayout>(R.id.ll_close_where).setOnClickListener {
            setResult(Activity.RESULT_CANCELED, Intent())
            closeWithTransition(Routes.whereClose())
        }
        findViewById<Button>(R.id.bt_item_count).setOnClickListener { applyWhere() }

        CovidPrecautionRepo.loadSettings()
        val list = findViewById<LinearLayout>(R.id.ll_cp_where_list)
        for (precaution in CovidPrecautionRepo.getCovidPrecautionList()) {
            val row = LayoutInflater.from(applicationContext).inflate(R.layout.item_where_multi_v2, null, false)
            row.findViewById<TextView>(R.id.tv_where_multi_v2_val).text = precaution.code
            row.findViewById<TextView>(R.id.where_multi_v2_selected).text = precaution.hint
            row.findViewById<TextView>(R.id.where_multi_v2_not_selected).text = precaution.hint
            row.findViewById<TextView>(R.id.where_multi_v2_selected).setOnClickListener { toggle(precaution.code, precaution.hint) }
            row.findViewById<TextView>(R.id.where_multi_v2_not_selected).setOnClickListener { toggle(precaution.code, precaution.hint) }
            itemViews[precaution.code] = row
            list.addView(row)
            showState(precaution.code)
        }
        presenter = CovidPrecautionWherePresenterImpl(this)
        presenter.onCreate(intent.extras)
    }

    /** Labels the count button with the count of the list's kind for the filters as chosen now. */
    override fun refreshView() {
        val go = findViewById<Button>(R.id.bt_item_count)
        val where = chosenWhere()
        val businessType = where.getString("w_bt") ?: ""
        val searchType = where.getString("searchType") ?: "works"
        when {
            businessType == "all" -> go.text = "立即搜尋"
            searchType == "studio" -> presenter.queryCovidPrecautionSecondary(where) { go.text = "立即搜尋${it}間店家" }
            searchType == "service" -> presenter.queryCovidPrecautionTertiary(where) {
                go.text = "立即搜尋${it}" + if (getCountMap().containsKey(businessType)) "筆商品" else "筆方案"
            }
            searchType == "video" || businessType == "200202" -> presenter.queryCovidPrecautionQuaternary(where) { go.text = "立即搜尋${it}則影片" }
            else -> presenter.queryCovidPrecautionPrimary(where) { go.text = "立即搜尋${it}本作品" }
        }
    }

    /** Chooses a precaution, or drops it when it was chosen. */
    fun toggle(id: String, title: String) {
        if (cpSelections.containsKey(id)) cpSelections.remove(id) else cpSelections.putString(id, title)
        showState(id)
        refreshView()
    }

    private fun showState(id: String) {
        val row = itemViews[id] ?: return
        val chosen = cpSelections.containsKey(id)
        row.findViewById<TextView>(R.id.where_multi_v2_selected).visibility = if (chosen) View.VISIBLE else View.GONE
        row.findViewById<TextView>(R.id.where_multi_v2_not_selected).visibility = if (chosen) View.GONE else View.VISIBLE
    }

    /** Hands the caller's filters back with this choice, under the request code it opened with. */
    private fun applyWhere() {
        setResult(RequestCodes.covidPrecautionWhereRequest(), Intent().putExtras(chosenWhere()))
        finish()
        EventTracker.track(Routes.whereClose())
    }

    /** The caller's filters with this choice. */
    private fun chosenWhere(): Bundle {
        val args = Bundle(intent.extras ?: Bundle())
        args.remove("w_cp_arr")
        if (!cpSelections.isEmpty) args.putBundle("w_cp_arr", cpSelections)
        return args
    }
}
