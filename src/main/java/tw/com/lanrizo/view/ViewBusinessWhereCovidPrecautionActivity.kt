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
import tw.com.lanrizo.util.CovidPrecautionRepo
import tw.com.lanrizo.util.EventTracker

/**
 * The COVID precaution filter of the business lists: one row per precaution of the stored
 * settings, any number of them chosen. The caller's filters come in as extras; the count button
 * hands them all back with the chosen precautions as w_cp_arr (id to title), an empty choice
 * leaving w_cp_arr out; the close button cancels.
 */
class ViewBusinessWhereCovidPrecautionActivity : ActivityAppCompat() {

    private val layoutId = R.layout.act_business_where_covid_precaution

    /** The chosen precautions, id to title. */
    var cpSelections = Bundle()
    val itemViews = HashMap<String, View>()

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
    }

    /** Chooses a precaution, or drops it when it was chosen. */
    fun toggle(id: String, title: String) {
        if (cpSelections.containsKey(id)) cpSelections.remove(id) else cpSelections.putString(id, title)
        showState(id)
    }

    private fun showState(id: String) {
        val row = itemViews[id] ?: return
        val chosen = cpSelections.containsKey(id)
        row.findViewById<TextView>(R.id.where_multi_v2_selected).visibility = if (chosen) View.VISIBLE else View.GONE
        row.findViewById<TextView>(R.id.where_multi_v2_not_selected).visibility = if (chosen) View.GONE else View.VISIBLE
    }

    /** Hands the caller's filters back with this choice, under the request code it opened with. */
    private fun applyWhere() {
        val args = Bundle(intent.extras ?: Bundle())
        args.remove("w_cp_arr")
        if (!cpSelections.isEmpty) args.putBundle("w_cp_arr", cpSelections)
        setResult(RequestCodes.covidPrecautionWhereRequest(), Intent().putExtras(args))
        finish()
        EventTracker.track(Routes.whereClose())
    }
}
