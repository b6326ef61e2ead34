/*
 * Loads a paged, filtered list of works for the view and can put a row of recommended items in
 * front of the first page. Filter choices and paging keys live in fields, and restoreState may
 * fill them from a saved Bundle. loadWorksWithRecommend and loadWorks build the same request from
 * those fields and pass it to WorkListLoader with nextPk. Each callback parses the JSON reply,
 * stores the new paging keys and totals, sorts the items and groups them three to a ProductSection
 * row. The first method replaces the view's rows and the second appends to them, so loadWorks
 * relies on nextPk from an earlier reply.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle
import java.util.Collections
import org.json.JSONObject
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.config.ViewTypes
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.itemcount.WorkListLoader
import tw.com.lanrizo.model.ProductItem
import tw.com.lanrizo.model.ProductSection
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.sort.BusinessWorksListItemComparator
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewBusinessWorksListActivity

/**
 * The view passed in is kept as view, and model is always a WorkListLoader. Every callback casts
 * view to ViewBusinessWorksListActivity, so any other BaseView throws ClassCastException on first
 * use.
 */
open class BusinessWorksListPresenter(value : BaseView) : MainTabPresenter {
    open lateinit var view : BaseView
    open lateinit var model : ProfileListContract

    /**
     * These are the filter defaults. The value "all" keeps timeLimit and priceRange out of the
     * request, but bigType and orderBy are always sent.
     */
    var bigType: String = "2001"
    var timeLimit: String = "all"
    var priceRange: String = "all"
    var orderBy: String = "00"
    var brandBundle: Bundle = Bundle()
    var deviceBundle: Bundle = Bundle()
    /**
     * These are paging keys copied from the lpk, nowpk and npk fields of each reply. nextPk starts
     * as "first", is sent with each request and is set to "" once a reply reports dataBottom.
     */
    var lastPk: String = ""
    var nowPk: String = ""
    var nextPk: String = "first"
    /**
     * These are stored as strings straight from the reply and are not read anywhere else in this
     * class.
     */
    var totalCount: String = "0"
    var totalCountN: String = "0"

    //推薦廠商
    var recommendList = Bundle()
    /**
     * These are rebuilt from recommendList in restoreState, capped at four and sorted.
     */
    var recommendItems : ArrayList<ProductItem> = ArrayList()
    /**
     * This is the bigType the recommendations belong to. Any mismatch, or any active filter,
     * clears them before a load.
     */
    var recommendListByBt : String = ""

    init {
        this.view = value
        this.model = WorkListLoader()
    }

    /**
     * The view is refreshed first. After that each saved key overrides its field only when
     * present, so missing keys keep the current values. The !! calls throw if a key exists but
     * holds null.
     */
    override fun restoreState(savedState: Bundle?) {
        (view as ViewBusinessWorksListActivity).refreshView()
        //使用者上次選取寫回來變數
        if (savedState != null && savedState.containsKey("w_bt")) {
            bigType = savedState.getString("w_bt")!!
        }
        if (savedState != null && savedState.containsKey("w_tl")) {
            timeLimit = savedState.getString("w_tl")!!
        }
        if (savedState != null && savedState.containsKey("w_pr")) {
            priceRange = savedState.getString("w_pr")!!
        }
        if (savedState != null && savedState.containsKey("obop")) {
            orderBy = savedState.getString("obop")!!
        }
        if (savedState != null && savedState.containsKey("w_bs_arr")) {
            brandBundle = savedState.getBundle("w_bs_arr")!!
        }
        if (savedState != null && savedState.containsKey("w_dv_arr")) {
            deviceBundle = savedState.getBundle("w_dv_arr")!!
        }
        if (savedState != null && savedState.containsKey("pic_recommend_list")) {
            recommendList = savedState.getBundle("pic_recommend_list")!!
        }
        if (savedState != null && savedState.containsKey("pic_recommend_list_by_bt")) {
            recommendListByBt = savedState.getString("pic_recommend_list_by_bt")!!
        }

        //載入廠商開始
        recommendItems = ArrayList<ProductItem>()
        // An empty recommendList leaves recommendItems empty, so no recommendation row is built.
        if (recommendList.isEmpty()) {
            //沒有推薦廠商資料
        } else {
            var i = 0
            // This takes the first four keys the key set yields, not the four best. The sort below
            // orders only those four.
            for (key in recommendList.keySet()) {
                //最多只放4個作品
                if (i == 4) {
                    break
                }

                // getBundle!! throws NullPointerException if an entry is not a Bundle.
                var data : Bundle = recommendList.getBundle(key)!!

                var pdItem = ProductItem()

                pdItem.sortOrder = data.getInt("sort_id")
                pdItem.price = data.getString("pic_id")!!
                pdItem.title = data.getString("m_id")!!
                pdItem.code = data.getString("studio_name")!!
                pdItem.columns = data.getInt("studio_is_ask")
                pdItem.subtitle = data.getString("studio_cover_link")!!
                pdItem.ratio = data.getFloat("evaluate_star")
                pdItem.rowCount = data.getInt("evaluate_count")
                pdItem.note = data.getString("calls_txt")!!
                pdItem.imageUrl = data.getString("calls_dial")!!
                pdItem.iconUrl = data.getString("mobile_txt")!!
                pdItem.linkUrl = data.getString("mobile_dial")!!
                pdItem.brand = data.getString("works_id")!!
                pdItem.style = data.getString("pic_title")!!
                pdItem.size = data.getString("pic_link")!!
                pdItem.minCount = data.getInt("pic_width")
                pdItem.maxCount = data.getInt("pic_height")
                pdItem.stock = data.getInt("pic_is_like")
                pdItem.unit = data.getString("title")!!

                recommendItems.add(pdItem)
                ++i
            }
            // The comparator is the same one used for page items, so recommendations and works
            // follow one order.
            Collections.sort(recommendItems, BusinessWorksListItemComparator(Flags.FlagValues.firstFlag))
        }
        //載入廠商結束
        loadWorksWithRecommend() {}
    }

    //載入作品，有推薦作品時先放推薦作品列
    open fun loadWorksWithRecommend(f : Function0<Unit>) {
        // This request building is duplicated in loadWorks, so any change must be made in both.
        var content = Bundle()
        content.putString("w_bt", bigType)
        if (timeLimit != "all") {
            content.putString("w_tl", timeLimit)
        }
        if (priceRange != "all") {
            content.putString("w_pr", priceRange)
        }
        content.putString("obop", orderBy)
        // A brand key of "all" means no brand filter, so the bundle is sent only when it is
        // non-empty and lacks that key.
        if (!brandBundle.isEmpty() && !brandBundle.containsKey("all")) {
            content.putBundle("w_bs_arr", brandBundle)
        }
        if (!deviceBundle.isEmpty()) {
            content.putBundle("w_dv_arr", deviceBundle)
        }

        // && binds tighter than ||, so the last clause is the whole brand test. For example, a
        // matching bigType with priceRange not "all" still clears the recommendations. Because
        // recommendListByBt becomes "", later loads keep them cleared until restoreState runs
        // again.
        if (bigType != recommendListByBt || timeLimit != "all" || priceRange != "all" || !deviceBundle.isEmpty() || !brandBundle.isEmpty() && !brandBundle.containsKey("all")) {
            recommendItems = ArrayList()
            recommendListByBt = ""
        }

        (model as WorkListLoader).loadWorkList(content, nextPk, {
            // There are three outcomes. dataBottom ends paging, notData shows the empty state, and
            // anything else is parsed as a page. Only the last one touches the rows.
            if (it.optBoolean("dataBottom")) {
                nextPk = ""
                (view as ViewBusinessWorksListActivity).resetLastPageFlags()
            } else if (it.optBoolean("notData")) {
                //Server回應查無資料，要UI顯示
                (view as ViewBusinessWorksListActivity).showEmptyState()
            } else {
                // data is parsed again for each field. A missing field yields "" through
                // optString, but data that is not valid JSON makes the JSONObject constructor
                // throw JSONException.
                lastPk = JSONObject(it.optString("data")).optString("lpk")
                nextPk = JSONObject(it.optString("data")).optString("npk")
                nowPk = JSONObject(it.optString("data")).optString("nowpk")
                totalCount = JSONObject(it.optString("data")).optString("total_count")
                totalCountN = JSONObject(it.optString("data")).optString("total_count_n")
                // item is a JSON object whose values are each JSON objects, one per work. The
                // order of its keys does not matter because the list is sorted afterwards.
                var json = JSONObject(JSONObject(it.optString("data")).optString("item"))

                var array = ArrayList<ProductItem>()
                for (key in json.keys()) {
                    var item = JSONObject(json.optString(key))
                    var workItem = ProductItem()

                    workItem.sortOrder = item.optInt("sort_id")
                    // Each work is stamped with the paging keys of the page it came from.
                    workItem.tag = nowPk
                    workItem.label = lastPk
                    workItem.color = nextPk

                    workItem.title = item.optString("m_id")
                    workItem.code = item.optString("studio_name")
                    workItem.columns = item.optInt("studio_is_ask")
                    workItem.subtitle = item.optString("studio_cover_link")
                    // A missing evaluate_star gives NaN from optDouble, which carries through to
                    // the Float.
                    workItem.ratio = item.optDouble("evaluate_star").toFloat()
                    workItem.rowCount = item.optInt("evaluate_count")
                    workItem.note = item.optString("calls_txt")
                    workItem.imageUrl = item.optString("calls_dial")
                    workItem.iconUrl = item.optString("mobile_txt")
                    workItem.linkUrl = item.optString("mobile_dial")


                    workItem.brand = item.optString("works_id")
                    workItem.price = item.optString("pic_id")
                    workItem.style = item.optString("pic_title")
                    workItem.size = item.optString("pic_link")
                    workItem.minCount = item.optInt("pic_width")
                    workItem.maxCount = item.optInt("pic_height")
                    workItem.stock = item.optInt("is_like")

                    array.add(workItem)
                }

                // Sorting comes before grouping, so each row of three holds neighbours in
                // comparator order.
                Collections.sort(array, BusinessWorksListItemComparator(Flags.FlagValues.firstFlag))
                var Slots: ArrayList<Slot2> = ArrayList()
                var group : ProductSection = ProductSection()

                // This row exists only here, and never in loadWorks, so recommendations appear
                // only ahead of a replaced list.
                if (!recommendItems.isEmpty()) {
                    group = ProductSection()
                    group.setSpanSize(ViewTypes.recommendType())
                    group.items = recommendItems
                    Slots.add(group)
                }

                group = ProductSection()
                var i: Int = 0
                var index = 0
                //每三個作品組成一列
                for (item: ProductItem in array) {
                    // Here is a trace with seven items. Items 0 to 2 make row 1, which is added
                    // when pos is 2, and items 3 to 5 make row 2. Item 6 starts row 3, and that
                    // row is added by the check after the loop.
                    var pos = i % 3

                    if (pos == 0) {
                        group = ProductSection()
                        group.setSpanSize(ViewTypes.gridType())
                        // A row's viewType comes from its first item's sortOrder. The row also
                        // carries the current paging keys.
                        group.viewType = item.sortOrder
                        group.subtitle = nowPk
                        group.iconUrl = lastPk
                        group.linkUrl = nextPk
                        // index is reset here and incremented with i, so itemMap keys 0, 1 and 2
                        // match pos.
                        group.itemMap.put(0, item)
                        index = 0
                    }

                    if (pos == 1) {
                        group.itemMap.put(index, item)
                    }

                    if (pos == 2) {
                        //第三個加進去以後把item塞入作品列Slot
                        group.itemMap.put(index, item)
                        Slots.add(group)
                    }
                    ++i
                    ++index
                }

                // A partial last row is added only when the count is not a multiple of three. With
                // no items nothing is added, and Slots holds at most the recommendation row.
                if (array.size % 3 != 0) {
                    Slots.add(group)
                }
                (view as ViewBusinessWorksListActivity).replaceWorks(Slots)
            }
            // f runs in every branch, after any view update.
            f()
        })
    }

    //載入下一頁作品並附加到列表
    open fun loadWorks(f : Function0<Unit>) {
        // This matches loadWorksWithRecommend except that it never looks at the recommendations
        // and passes the rows to appendWorks instead of replaceWorks.
        var content = Bundle()
        content.putString("w_bt", bigType)
        if (timeLimit != "all") {
            content.putString("w_tl", timeLimit)
        }
        if (priceRange != "all") {
            content.putString("w_pr", priceRange)
        }
        content.putString("obop", orderBy)
        if (!brandBundle.isEmpty() && !brandBundle.containsKey("all")) {
            content.putBundle("w_bs_arr", brandBundle)
        }
        if (!deviceBundle.isEmpty()) {
            content.putBundle("w_dv_arr", deviceBundle)
        }
        (model as WorkListLoader).loadWorkList(content, nextPk, {
            if (it.optBoolean("dataBottom")) {
                nextPk = ""
                (view as ViewBusinessWorksListActivity).resetLastPageFlags()
            } else if (it.optBoolean("notData")) {
                //Server回應查無資料，要UI顯示
                (view as ViewBusinessWorksListActivity).showEmptyState()
            } else {
                lastPk = JSONObject(it.optString("data")).optString("lpk")
                nextPk = JSONObject(it.optString("data")).optString("npk")
                nowPk = JSONObject(it.optString("data")).optString("nowpk")
                totalCount = JSONObject(it.optString("data")).optString("total_count")
                totalCountN = JSONObject(it.optString("data")).optString("total_count_n")
                var json = JSONObject(JSONObject(it.optString("data")).optString("item"))

                var array = ArrayList<ProductItem>()
                for (key in json.keys()) {
                    var item = JSONObject(json.optString(key))
                    var workItem = ProductItem()

                    workItem.sortOrder = item.optInt("sort_id")
                    workItem.tag = nowPk
                    workItem.label = lastPk
                    workItem.color = nextPk

                    workItem.title = item.optString("m_id")
                    workItem.code = item.optString("studio_name")
                    workItem.columns = item.optInt("studio_is_ask")
                    workItem.subtitle = item.optString("studio_cover_link")
                    workItem.ratio = item.optDouble("evaluate_star").toFloat()
                    workItem.rowCount = item.optInt("evaluate_count")
                    workItem.note = item.optString("calls_txt")
                    workItem.imageUrl = item.optString("calls_dial")
                    workItem.iconUrl = item.optString("mobile_txt")
                    workItem.linkUrl = item.optString("mobile_dial")


                    workItem.brand = item.optString("works_id")
                    workItem.price = item.optString("pic_id")
                    workItem.style = item.optString("pic_title")
                    workItem.size = item.optString("pic_link")
                    workItem.minCount = item.optInt("pic_width")
                    workItem.maxCount = item.optInt("pic_height")
                    workItem.stock = item.optInt("is_like")

                    array.add(workItem)
                }

                // Only this page is sorted, so order is not kept across pages already appended.
                Collections.sort(array, BusinessWorksListItemComparator(Flags.FlagValues.firstFlag))
                var Slots: ArrayList<Slot2> = ArrayList()
                var group : ProductSection = ProductSection()
                var i: Int = 0
                var index = 0
                //每三個作品組成一列
                for (item: ProductItem in array) {
                    var pos = i % 3

                    if (pos == 0) {
                        group = ProductSection()
                        group.setSpanSize(ViewTypes.gridType())
                        group.viewType = item.sortOrder
                        group.subtitle = nowPk
                        group.iconUrl = lastPk
                        group.linkUrl = nextPk
                        group.itemMap.put(0, item)
                        index = 0
                    }

                    if (pos == 1) {
                        group.itemMap.put(index, item)
                    }

                    if (pos == 2) {
                        //第三個加進去以後把item塞入作品列Slot
                        group.itemMap.put(index, item)
                        Slots.add(group)
                    }
                    ++i
                    ++index
                }
                // Leftover items make a short final row. The next page starts a fresh row instead
                // of filling this one.
                if (array.size % 3 != 0) {
                    Slots.add(group)
                }
                (view as ViewBusinessWorksListActivity).appendWorks(Slots)
            }
            // f runs after the view is updated, or after the end-of-list or empty-state handling.
            f()
        })
    }

    /**
     * Both lifecycle hooks do nothing, and the fields keep their values between calls.
     */
    override fun onResume() {

    }

    override fun onDestroy(){

    }
}
