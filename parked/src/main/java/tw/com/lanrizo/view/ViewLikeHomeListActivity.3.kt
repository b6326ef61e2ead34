package tw.com.lanrizo.view

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import org.json.JSONObject
import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.activity.ActivityAppCompat.ActivityHolder
import tw.com.lanrizo.adapter.BusinessWorksPagerAdapter2
import tw.com.lanrizo.adapter.LikeHomeListPagerAdapter
import tw.com.lanrizo.model.HomeItem
import tw.com.lanrizo.model.MapConfig as ItemLikeHomeList04New
import tw.com.lanrizo.model.ItemLikeHomeListMain
import tw.com.lanrizo.model.ProductItem
import tw.com.lanrizo.model.Record2
import tw.com.lanrizo.presenter.PresenterLikeHomeListImpl
import tw.com.lanrizo.scrollview.DefaultViewPager
import tw.com.lanrizo.util.ActivityGate
import tw.com.lanrizo.util.PreferenceStore

class ViewLikeHomeListActivity : ActivityAppCompat(), ViewLikeHomeList {
    private var firstItemReady = false
    private var loadSecondPage = false
    private var loadThirdPage = false
    private var needRefresh = false
    private var allReset = false
    private var secondPageCleared = false
    private var filterReset = false
    private var adapter: LikeHomeListPagerAdapter? = null
    private var adapter2: BusinessWorksPagerAdapter2? = null
    private var flagAg = false
    private var businessType = 4
    private var firstPageState = "first"
    private var secondPageState = "first"
    private var sortKeyC = "first"
    private var currentTab2 = "works_pic"
    private var currentStudioType = "all"
    private var currentTopicType = "all"
    private var itemViews = hashMapOf<String, View>()
    private var advert = HomeItem()
    private var layoutId = R.layout.act_like_home_list

    private lateinit var shareClickListener: View.OnClickListener
    private lateinit var backClickListener: View.OnClickListener
    private lateinit var headerClickListener: View.OnClickListener
    private lateinit var buttonStateListener: ButtonStateListener
    private lateinit var headerClickListener2: View.OnClickListener
    private lateinit var detailClickListener: View.OnClickListener
    private lateinit var modeFiveListener: View.OnClickListener

    fun buildWhereButtons() {
        val list = findViewById<LinearLayout>(R.id.ll_bt_list)
        list.removeAllViews()

        var data = JSONObject()
        // Any other businessType leaves data empty, so only the "all" button is built.
        when (businessType) {
            2 -> {
                // Throws JSONException if the stored setting or the nested entry is not a JSON
                // object; optString returns "" for a missing key, and that fails to parse too.
                val settings = JSONObject(PreferenceStore.loadSetting("setting", "inc"))
                val types = JSONObject(settings.optString("business_type"))
                data = JSONObject(types.optString("basic"))
            }
            4 -> {
                val settings = JSONObject(PreferenceStore.loadSetting("setting", "inc"))
                val types = JSONObject(settings.optString("business_type"))
                data = JSONObject(types.optString("works"))
            }
            5 -> {
                val settings = JSONObject(PreferenceStore.loadSetting("setting", "inc"))
                val types = JSONObject(settings.optString("business_type"))
                data = JSONObject(types.optString("topic"))
            }
        }

        val entries = hashMapOf<String, String>()
        val keys = data.keys()
        while (keys.hasNext()) {
            val token = keys.next()
            // Key "2020" never gets a button.
            if (token != "2020") {
                entries[token] = data.optString(token)
            }
        }

        // Set after the loop so it replaces any "0" key from the settings.
        entries["0"] = "全部分類"

        // Buttons are laid out in key order; key "0" stands for "all"
        entries.toSortedMap().forEach {
            val value = it.component1()
            var code = value
            // Maps to "all" to match the default currentStudioType, so the "all" button starts
            // selected.
            if (value == "0") {
                code = "all"
            }
            val label = it.component2()

            var item = LayoutInflater.from(ActivityHolder.currentActivity())
                    .inflate(R.layout.item_where, null, false)

            item.findViewById<TextView>(R.id.tv_where_val).text = code
            item.findViewById<Button>(R.id.where_selected).visibility = View.GONE
            item.findViewById<Button>(R.id.where_not_selected).visibility = View.GONE
            item.findViewById<Button>(R.id.where_selected).text = label
            item.findViewById<Button>(R.id.where_not_selected).text = label

            if (currentStudioType == code) {
                item.findViewById<Button>(R.id.where_selected).visibility = View.VISIBLE
            } else {
                item.findViewById<Button>(R.id.where_not_selected).visibility = View.VISIBLE
            }

            item.findViewById<Button>(R.id.where_selected).setOnClickListener(ItemButtonClickListener(item,this))
            item.findViewById<Button>(R.id.where_not_selected).setOnClickListener(ItemButtonClickListenerAlt(item,this))
            // Keyed by code; item_button_click walks this map to deselect the other buttons.
            itemViews[code] = item

            val buttonList = findViewById<LinearLayout>(R.id.ll_bt_list)
            buttonList.addView(item)
        }
    }

    // Marks the clicked filter button as selected and all the others as not selected
    fun item_button_click(vtmp: View) {
        // Does nothing when the clicked button is already selected.
        if (vtmp.findViewById<Button>(R.id.where_not_selected).visibility == View.VISIBLE) {
            vtmp.findViewById<Button>(R.id.where_selected).visibility = View.VISIBLE
            vtmp.findViewById<Button>(R.id.where_not_selected).visibility = View.GONE
            currentTopicType = vtmp.findViewById<TextView>(R.id.tv_where_val).text.toString()
            for (key in itemViews.keys) {
                if (key != vtmp.findViewById<TextView>(R.id.tv_where_val).text.toString()) {
                    itemViews[key]!!.findViewById<Button>(R.id.where_selected).visibility = View.GONE
                    itemViews[key]!!.findViewById<Button>(R.id.where_not_selected).visibility = View.VISIBLE
                }
            }
        }
    }

    fun initShowPager() {
        adapter = LikeHomeListPagerAdapter(
                ActivityHolder.currentActivity()
        )

        if (advert.enabled == "ok") {
            adapter?.topMarginEnabled = true
        }

        val itemsList = ArrayList<Record2>()
        val wItem = ItemLikeHomeListMain()
        val sItem = ItemLikeHomeListMain()
        val tItem = ItemLikeHomeListMain()
        wItem.type = "works_pic"
        sItem.type = "studio"
        tItem.type = "topic"

        // The insertion order fixes the pager positions used by setCurrentItem in onResume:
        // works_pic 0, studio 1, topic 2.
        itemsList.add(wItem)
        itemsList.add(sItem)
        itemsList.add(tItem)

        adapter?.loadItems(itemsList)
        val vp = findViewById<DefaultViewPager>(R.id.vp_like_home_show)
        vp.setAdapter(adapter)
    }

    override fun setContentLayout() {
        ActivityHolder.setActivityWithLayout(this, layoutId)
    }

    override fun onDestroy() {
        // Detach before super.onDestroy so the presenter stops calling into the activity while it
        // is torn down.
        currentPresenter().detach()
        super.onDestroy()
    }

    override fun onResume() {
        setContentLayout()
        currentPresenter().attach()
        super.onResume()
        val isRefLike = PreferenceStore.loadSetting("refData", "is_ref_data_like_home_list")
        // Rebuilds when needRefresh is false or the stored flag is "1"; the flag goes back to "0"
        // at once so it triggers only one rebuild.
        if (!needRefresh || isRefLike == "1") {
            PreferenceStore.saveSetting("refData", "is_ref_data_like_home_list", "0")
            adapter = LikeHomeListPagerAdapter(
                    ActivityHolder.currentActivity()
            )

            if (advert.enabled == "ok") {
                adapter?.topMarginEnabled = true
            }

            // Stays hidden unless ActivityGate reports ready.
            findViewById<DefaultViewPager>(R.id.vp_like_home_show).visibility = View.GONE
            firstPageState = "first"
            secondPageState = "first"
            sortKeyC = "first"
            secondPageCleared = false
            allReset = false
            filterReset = false
            loadSecondPage = false
            firstItemReady = false
            loadThirdPage = false
            if (ActivityGate.isLoggedIn()) {
                initShowPager()
                findViewById<DefaultViewPager>(R.id.vp_like_home_show).visibility = View.VISIBLE
                findViewById<View>(R.id.il_head_main).findViewById<LinearLayout>(R.id.ll_bt_where_main).visibility = View.VISIBLE
                (currentPresenter() as PresenterLikeHomeListImpl).loadData()
                // A currentTab2 value outside these three leaves the mode and pager position
                // unchanged.
                when (currentTab2) {
                    "works_pic" -> {
                        applyModeFour()
                        findViewById<DefaultViewPager>(R.id.vp_like_home_show).setCurrentItem(0, false)
                    }
                    "studio" -> {
                        applyModeTwo()
                        findViewById<DefaultViewPager>(R.id.vp_like_home_show).setCurrentItem(1, false)
                    }
                    "topic" -> {
                        applyModeFive()
                        findViewById<DefaultViewPager>(R.id.vp_like_home_show).setCurrentItem(2, false)
                    }
                }
            } else {
                showNotLoggedInView()
            }
        }
    }

    // Collects, row by row, the entries whose 1-based column indexes are listed in each row's code
    fun fillWorkItems() {
        val result = ArrayList<Record2>()
        // Requires pager page 0 to be an ItemLikeHomeListMain with a non-null adapter; otherwise
        // the cast or !! throws.
        val adapter = (this.adapter?.getItems()?.get(0) as ItemLikeHomeListMain).adapter!!
        var rowId = 1
        val items = adapter.getItems()
        var index = 0
        items.forEach { entry ->
            val o = entry as ItemLikeHomeList04New
            var colCount = o.entries.size
            // split("") yields an empty string before the first and after the last character, so
            // those are skipped. Each remaining character is one column digit; a non-digit makes
            // toInt throw NumberFormatException.
            o.code.split("").forEach cp@{ ct ->
                if (ct == "") {
                    return@cp
                }
                var colId = ct.toInt()
                // Digit 0 and digits above the row's entry count are dropped. With 3 entries, code
                // "3041" picks entries 3 then 1.
                if (colId != 0 && colId <= colCount) {
                    val adapter1 = ProductItem()
                    // start is a running position across all rows, not reset per row, so the first
                    // pick of row 2 continues from the last of row 1.
                    adapter1.start = index
                    index = index.inc()
                    val items1 = o.entries
                    // From here colId is 0-based, so supplierId holds the 0-based index. Digit "3"
                    // gives supplierId 2.
                    colId = colId.dec()
                    val item = items1[colId]!!
                    adapter1.title = item.title
                    adapter1.code = item.code
                    adapter1.columns = item.columns
                    adapter1.subtitle = item.subtitle
                    adapter1.ratio = item.ratio
                    adapter1.rowCount = item.rowCount
                    adapter1.note = item.note
                    adapter1.imageUrl = item.imageUrl
                    adapter1.file = item.iconUrl
                    adapter1.linkUrl = item.linkUrl
                    adapter1.brand = item.brand
                    adapter1.price = item.price
                    adapter1.style = item.style
                    adapter1.size = item.size
                    adapter1.minCount = item.minCount
                    adapter1.maxCount = item.maxCount
                    adapter1.stock = item.stock
                    adapter1.unit = item.unit
                    adapter1.label = item.label
                    adapter1.color = item.color
                    adapter1.tag = item.tag
                    adapter1.rowNumber = rowId
                    adapter1.supplierId = colId

                    result.add(adapter1)
                }
            }
            // The row number advances for every entry, even when none of its digits are picked.
            rowId = rowId.inc()
        }

        showWorksItems(result)
    }

    fun showWorksItems(items: ArrayList<Record2>) {
        adapter2?.populateItems(items)
        // Keeps up to 5 pages on each side of the current one alive.
        findViewById<DefaultViewPager>(R.id.vp_works_pic_show).setOffscreenPageLimit(5)
        findViewById<DefaultViewPager>(R.id.vp_works_pic_show).setAdapter(adapter2)
        findViewById<DefaultViewPager>(R.id.vp_works_pic_show).visibility = View.VISIBLE
    }

}
