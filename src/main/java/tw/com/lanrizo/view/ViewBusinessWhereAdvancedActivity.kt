package tw.com.lanrizo.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import org.json.JSONObject
import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.config.RequestCodes
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.presenter.AdvancedWherePresenterImpl
import tw.com.lanrizo.util.EventTracker
import tw.com.lanrizo.util.PreferenceStore

/**
 * The advanced filter of the business lists: the styles of the list's kind (business_style by
 * searchType) and the devices of its business type (business_device by w_bt), any number of each.
 * The caller's filters come in as extras; the count button hands them all back with the chosen
 * styles as w_bs_arr and devices as w_dv_arr (id to title, each with the business type it was
 * chosen for), an empty choice leaving its key out; the close button cancels. The count button
 * shows how many rows the caller's filters with this choice find, fetched again at every tap.
 */
class ViewBusinessWhereAdvancedActivity : ActivityAppCompat(), ViewGestureCallback {

    private val layoutId = R.layout.act_business_where_advanced

    var businessType = ""
    var searchType = "works"
    var bsSelections = Bundle()
    var dvSelections = Bundle()
    private val bsViews = HashMap<String, View>()
    private val dvViews = HashMap<String, View>()
    lateinit var presenter: AdvancedWherePresenterImpl

    init {
        ActivityAppCompat.setActivityWithLayout(this, layoutId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.extras?.let {
            businessType = it.getString("w_bt") ?: ""
            searchType = it.getString("searchType") ?: "works"
            it.getBundle("w_bs_arr")?.let { b -> bsSelections = Bundle(b) }
            it.getBundle("w_dv_arr")?.let { b -> dvSelections = Bundle(b) }
        }
        findViewById<View>(R.id.il_head_main).findViewById<TextView>(R.id.tv_head_where_title).text = "進階篩選"
        findViewById<View>(R.id.il_head_main).findViewById<LinearLayout>(R.id.ll_close_where).setOnClickListener {
            setResult(Activity.RESULT_CANCELED, Intent())
            closeWithTransition(Routes.whereClose())
        }
        findViewById<Button>(R.id.bt_item_count).setOnClickListener { applyWhere() }

        val setting = JSONObject(PreferenceStore.loadSetting("setting", "inc"))
        // Styles: id to title.
        val styles = LinkedHashMap<String, String>()
        val styleJson = JSONObject(setting.optString("business_style").ifEmpty { "{}" }).optString(searchType)
        if (styleJson != "" && styleJson != "null") {
            val json = JSONObject(styleJson)
            for (id in json.keys()) styles[id] = json.optString(id)
        }
        // Devices: id to an object with its title.
        val devices = LinkedHashMap<String, String>()
        val deviceJson = JSONObject(setting.optString("business_device").ifEmpty { "{}" }).optString(businessType)
        if (deviceJson != "" && deviceJson != "null") {
            val json = JSONObject(deviceJson)
            for (id in json.keys()) devices[id] = JSONObject(json.optString(id)).optString("title")
        }
        fillSection(R.id.ll_bs_where_main, R.id.ll_bs_where_list, styles, bsSelections, bsViews) { item_bs_button_click(it) }
        fillSection(R.id.ll_dv_where_main, R.id.ll_dv_where_list, devices, dvSelections, dvViews) { item_dv_button_click(it) }
        presenter = AdvancedWherePresenterImpl(this)
        presenter.onCreate(intent.extras)
    }

    /** Labels the count button with the count of the list's kind for the filters as chosen now. */
    override fun refreshView() {
        val go = findViewById<Button>(R.id.bt_item_count)
        val where = chosenWhere()
        when {
            businessType == "all" -> go.text = "立即搜尋"
            searchType == "studio" -> presenter.queryAdvancedSecondary(where) { go.text = "立即搜尋${it}間店家" }
            searchType == "service" -> presenter.queryAdvancedTertiary(where) {
                go.text = "立即搜尋${it}" + if (getCountMap().containsKey(businessType)) "筆商品" else "筆方案"
            }
            searchType == "video" || businessType == "200202" -> presenter.queryAdvancedQuaternary(where) { go.text = "立即搜尋${it}則影片" }
            else -> presenter.queryAdvancedPrimary(where) { go.text = "立即搜尋${it}本作品" }
        }
    }

    private fun fillSection(mainId: Int, listId: Int, options: Map<String, String>, chosen: Bundle,
                            views: HashMap<String, View>, onTap: (View?) -> Unit) {
        findViewById<LinearLayout>(mainId).visibility = if (options.isEmpty()) View.GONE else View.VISIBLE
        val list = findViewById<LinearLayout>(listId)
        for ((id, title) in options.toSortedMap(compareBy { it.toIntOrNull() ?: Int.MAX_VALUE })) {
            val row = LayoutInflater.from(applicationContext).inflate(R.layout.item_where_multi_v2, null, false)
            row.findViewById<TextView>(R.id.tv_where_multi_v2_val).text = id
            row.findViewById<TextView>(R.id.where_multi_v2_selected).text = title
            row.findViewById<TextView>(R.id.where_multi_v2_not_selected).text = title
            row.findViewById<TextView>(R.id.where_multi_v2_selected).setOnClickListener { onTap(row) }
            row.findViewById<TextView>(R.id.where_multi_v2_not_selected).setOnClickListener { onTap(row) }
            views[id] = row
            list.addView(row)
            showState(row, chosen.containsKey(id))
        }
    }

    /** A style row tapped: chosen, or dropped when it was chosen. */
    fun item_bs_button_click(row: View?) = toggle(row, bsSelections)

    /** A device row tapped: chosen, or dropped when it was chosen. */
    fun item_dv_button_click(row: View?) = toggle(row, dvSelections)

    private fun toggle(row: View?, chosen: Bundle) {
        row ?: return
        val id = row.findViewById<TextView>(R.id.tv_where_multi_v2_val).text.toString()
        if (chosen.containsKey(id)) chosen.remove(id)
        else chosen.putString(id, row.findViewById<TextView>(R.id.where_multi_v2_not_selected).text.toString())
        showState(row, chosen.containsKey(id))
        refreshView()
    }

    private fun showState(row: View, chosen: Boolean) {
        row.findViewById<TextView>(R.id.where_multi_v2_selected).visibility = if (chosen) View.VISIBLE else View.GONE
        row.findViewById<TextView>(R.id.where_multi_v2_not_selected).visibility = if (chosen) View.GONE else View.VISIBLE
    }

    /** Hands the caller's filters back with this choice, under the request code it opened with. */
    private fun applyWhere() {
        setResult(RequestCodes.advancedWhereRequest(), Intent().putExtras(chosenWhere()))
        finish()
        EventTracker.track(Routes.whereClose())
    }

    /** The caller's filters with this choice. */
    private fun chosenWhere(): Bundle {
        val args = Bundle(intent.extras ?: Bundle())
        args.remove("w_bs_arr")
        args.remove("w_dv_arr")
        if (!bsSelections.isEmpty) {
            args.putBundle("w_bs_arr", bsSelections)
            args.putString("w_bs_fo_bt", businessType)
        }
        if (!dvSelections.isEmpty) {
            args.putBundle("w_dv_arr", dvSelections)
            args.putString("w_dv_fo_bt", businessType)
        }
        return args
    }
}
