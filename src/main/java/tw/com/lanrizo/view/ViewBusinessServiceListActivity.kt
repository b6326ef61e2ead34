package tw.com.lanrizo.view

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref.IntRef
import org.json.JSONObject
import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.adapter.BusinessServiceListAdapter
import tw.com.lanrizo.adapter.ServiceListAdapter
import tw.com.lanrizo.item.ItemBusinessServiceListV2Product
import tw.com.lanrizo.model.ServiceItem
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.presenter.BusinessServiceListPresenter
import tw.com.lanrizo.presenter.MainTabPresenter
import tw.com.lanrizo.util.PreferenceStore

/**
 * The service (plan) list of one business type, or its product list for type 2018: a row of
 * business-type heads to switch type, then the list, paged as it scrolls to the bottom
 * (ScrollListener). BusinessServiceListPresenter loads the pages and hands them here.
 */
class ViewBusinessServiceListActivity : ActivityAppCompat(), BaseView {

    lateinit var presenter: MainTabPresenter
    private val layoutId = R.layout.act_business_service_list

    /** The list's scroll place, as ScrollListener last saw it (first and last fully shown rows). */
    var lastPosition = 0
    var lastOffset = 0

    /** Set while a business-type head may be tapped; a tap clears it until its list has loaded. */
    private var loading = true
    private var isProduct = false
    private var planAdapter = BusinessServiceListAdapter(this)
    private var productAdapter = ServiceListAdapter(this)

    /** The business-type heads by type: their "title_obj" and "line_obj" views. */
    val titleViews = HashMap<String, HashMap<String?, Any?>>()

    companion object {
        fun isLoading(activity: ViewBusinessServiceListActivity) = activity.loading
        fun setLoading(activity: ViewBusinessServiceListActivity, value: Boolean) { activity.loading = value }
        fun getPlanAdapter(activity: ViewBusinessServiceListActivity) = activity.planAdapter
        fun setPlanAdapter(activity: ViewBusinessServiceListActivity, adapter: BusinessServiceListAdapter) { activity.planAdapter = adapter }
        fun getProductAdapter(activity: ViewBusinessServiceListActivity) = activity.productAdapter
        fun setProductAdapter(activity: ViewBusinessServiceListActivity, adapter: ServiceListAdapter) { activity.productAdapter = adapter }
    }

    init {
        ActivityAppCompat.setActivityWithLayout(this, layoutId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = BusinessServiceListPresenter(this)
        presenter.restoreState(intent.extras)
    }

    /** The offers strip's countdown stops with the screen. */
    override fun onDestroy() {
        planAdapter.timeLimitData.timer?.cancel()
        super.onDestroy()
    }

    override fun refreshView() {
        bindBusinessTypeHead()
    }

    /** The back button, the heads and the paging of the list. */
    fun bindListeners() {
        findViewById<View>(R.id.il_head_main).findViewById<LinearLayout>(R.id.ll_back).setOnClickListener { finish() }
        val list = findViewById<RecyclerView>(R.id.rv_business_service_list)
        list.layoutManager = LinearLayoutManager(this)
        list.addOnScrollListener(ScrollListener(this))
        bindBusinessTypeHead()
    }

    /** Type 2018 lists products two a row instead of plans. */
    fun setIsProduct(value: Boolean) {
        isProduct = value
    }

    /**
     * Builds the heads once, from the stored business types (abbr), the presenter's type
     * accented; later calls keep them and bring the accented head into view.
     */
    fun bindBusinessTypeHead() {
        val type = (presenter as BusinessServiceListPresenter).bizType
        val row = findViewById<LinearLayout>(R.id.ll_business_type_list_head)
        if (titleViews.isEmpty()) {
            val businessType = JSONObject(JSONObject(PreferenceStore.loadSetting("setting", "inc")).optString("business_type"))
            val abbr = JSONObject(businessType.optString("abbr"))
            val select = IntRef()
            val position = IntRef()
            val keys = HashMap<String, String>()
            for (key in abbr.keys()) keys[key] = abbr.optString(key)
            for (entry in keys.toSortedMap().entries) {
                val head = LayoutInflater.from(applicationContext).inflate(R.layout.item_business_type_head, null, false)
                head.findViewById<LinearLayout>(R.id.ll_business_type_head_main).tag = entry.key
                head.findViewById<TextView>(R.id.tv_business_type_head_key).text = entry.key
                val title = head.findViewById<TextView>(R.id.tv_business_type_head_title)
                val line = head.findViewById<TextView>(R.id.tv_business_type_head_bottom_line)
                title.text = entry.value
                styleHead(title, line, entry.key == type)
                if (entry.key == type) select.element = position.element
                head.findViewById<LinearLayout>(R.id.ll_business_type_head_main)
                    .setOnClickListener(BusinessTypeHeadClickListener(head, entry, this, select, position))
                titleViews[entry.key] = hashMapOf("title_obj" to title, "line_obj" to line)
                row.addView(head)
                position.element++
            }
        }
        var index = 0
        for (key in titleViews.keys.sorted()) {
            if (key == type) {
                val head = row.getChildAt(index) ?: break
                findViewById<HorizontalScrollView>(R.id.hs_business_type_list_head).smoothScrollTo(head.left, 0)
                break
            }
            index++
        }
    }

    private fun styleHead(title: TextView, line: TextView, accented: Boolean) {
        line.setBackgroundResource(if (accented) R.drawable.line_like_home_list else R.color.transparent)
        val style = if (accented) R.style.business_type_head_item_accent else R.style.business_type_head_item_secondary
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) title.setTextAppearance(style) else title.setTextAppearance(this, style)
    }

    private val list: RecyclerView get() = findViewById(R.id.rv_business_service_list)

    /** The first page: it replaces the list. */
    fun showResults(slots: ArrayList<Slot2>) {
        val type = (presenter as BusinessServiceListPresenter).bizType
        if (isProduct) {
            productAdapter.businessType = type
            productAdapter.loadItems(pairs(slots))
            list.adapter = productAdapter
        } else {
            planAdapter.businessType = type
            planAdapter.buildItemList(slots)
            list.adapter = planAdapter
        }
        list.visibility = View.VISIBLE
        findViewById<View>(R.id.il_loading).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_no_data).visibility = View.GONE
        loading = true
    }

    /** A next page: its rows go before the list's footer. */
    fun appendResults(slots: ArrayList<Slot2>) {
        if (isProduct) {
            for (row in pairs(slots)) productAdapter.appendItem(row)
            productAdapter.notifyDataSetChanged()
        } else {
            for (row in slots) planAdapter.addItem(row)
            planAdapter.notifyDataSetChanged()
        }
    }

    /** The last page came: the footer shows the list's end instead of loading. */
    fun updateLastItemFlags() {
        if (isProduct) {
            (productAdapter.items.lastOrNull() as? ItemBusinessServiceListV2Product)?.let {
                it.showLoading = false
                it.isBottom = true
            }
            productAdapter.notifyDataSetChanged()
        } else {
            (planAdapter.items.lastOrNull() as? ServiceItem)?.let {
                it.setFooterVisible(false)
                it.setMoreVisible(true)
            }
            planAdapter.notifyDataSetChanged()
        }
        loading = true
    }

    /** No service matches: the empty view replaces the list. */
    fun showEmptyState() {
        list.visibility = View.GONE
        findViewById<View>(R.id.il_loading).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_no_data).visibility = View.VISIBLE
        loading = true
    }

    /** Products go two a row; an odd last one has an empty right half. */
    private fun pairs(slots: ArrayList<Slot2>): ArrayList<Slot2> {
        val rows = ArrayList<Slot2>()
        var row: ItemBusinessServiceListV2Product? = null
        for (slot in slots) {
            val item = slot as? ServiceItem ?: continue
            if (row == null) {
                row = ItemBusinessServiceListV2Product().also { it.leftProduct = item }
            } else {
                row.rightProduct = item
                rows.add(row)
                row = null
            }
        }
        row?.let { rows.add(it) }
        return rows
    }
}
