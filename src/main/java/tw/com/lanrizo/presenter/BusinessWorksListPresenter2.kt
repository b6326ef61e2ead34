/*
 * Keeps the filter, sort and paging state of a business-type works list, turns server pages into
 * list rows and pushes them to ViewBusinessWorksListV2Activity. restoreState reads saved filters
 * and a saved recommendation list from a Bundle, then starts loadWorks. loadWorks fetches the
 * first page, replaces the view's rows and refreshes the time-limited offers. loadWorksPage
 * fetches later pages with the same filters and appends them. Both loads share nextPageKey: each
 * normal page overwrites it with the server's npk, which the next call sends, and a bottom-of-data
 * reply sets it to empty.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.config.UserSession
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.itemcount.WorkItemLoader
import tw.com.lanrizo.model.Banner
import tw.com.lanrizo.model.LinkOptions
import tw.com.lanrizo.model.MoreInfo
import tw.com.lanrizo.model.OtherInfo
import tw.com.lanrizo.model.ProductItem
import tw.com.lanrizo.model.SectionWithHeader
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.model.TimedPromo
import tw.com.lanrizo.sort.BusinessWorksListItemComparator
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewBusinessWorksListV2Activity

/**
 * Takes the view it drives; view and model are both set in init, so the lateinit fields are ready
 * before any method runs.
 */
class BusinessWorksListPresenter2(value: BaseView) : MainTabPresenter {
    /**
     * Must be a ViewBusinessWorksListV2Activity at run time, because every view call below casts
     * it and throws ClassCastException otherwise.
     */
    lateinit var view: BaseView
    /**
     * Set to a WorkItemLoader in init; both loads cast it back, so replacing it with another
     * ProfileListContract makes them throw.
     */
    lateinit var model: ProfileListContract

    // ====== 狀態 ======
    var businessType: String = "2001"   // 業種
    /**
     * "all" means no filter, and the loads then leave w_tl out of the request; priceFilter and
     * w_pr follow the same rule.
     */
    var typeFilter: String = "all"
    var priceFilter: String = "all"          //價格
    /**
     * Sent as obop on every request, whatever its value.
     */
    var orderOption: String = "00"        //排序
    /**
     * Left out of the request when empty or when it holds an "all" key.
     */
    var brandSelection: Bundle = Bundle()
    /**
     * Sent as w_dv_arr whenever it has any entry.
     */
    var deviceArray: Bundle = Bundle()
    var lastPageKey: String = ""            //最後的索引
    var nowPageKey: String = ""             //目前的索引
    /**
     * Starts as "first", so the first load sends that key; each normal page replaces it with npk,
     * and a bottom-of-data reply sets it to empty.
     */
    var nextPageKey: String = "first"        // 下一批的 key
    /**
     * Copied as text from total_count, so a page without that field leaves it empty rather than
     * "0".
     */
    var totalCount: String = "0"          //總筆數
    var totalCountN: String = "0"
    /** The 限時服務 strip's offers of the first page, parsed as the hub's works tab parses them. */
    var timeLimit = TimedPromo()
    /**
     * Each entry is itself a Bundle holding one work's fields, read in restoreState.
     */
    private var picRecommendList: Bundle = Bundle()
    /**
     * Rebuilt from picRecommendList on each restore, and emptied by loadWorks when the filters
     * differ from the recommendation's.
     */
    private var worksItems: ArrayList<ProductItem> = ArrayList()

    /**
     * works_id of the first restored entry with sort_id 0; once set it is not changed, and it is
     * passed on every loadWorks call.
     */
    private var firstWorksId = ""
    /**
     * Business type that the restored recommendation list belongs to. loadWorks empties it when
     * clearing, so every later loadWorks call clears again unless businessType is empty too.
     */
    private var recommendBusinessType = ""

    init {
        view = value
        model = WorkItemLoader()
    }

    // ====== 恢復狀態並載入第一批 ======
    override fun restoreState(bundle: Bundle?) {
        (view as ViewBusinessWorksListV2Activity).refreshView()
        // Each key is read only when present, so absent keys and a null bundle keep the current
        // values; the !! throws if a key was stored with a null value.
        if (bundle != null) if (bundle.containsKey("w_bt")) businessType = bundle.getString("w_bt")!!
        if (bundle != null) if (bundle.containsKey("w_tl")) typeFilter = bundle.getString("w_tl")!!
        if (bundle != null) if (bundle.containsKey("w_pr")) priceFilter = bundle.getString("w_pr")!!
        if (bundle != null) if (bundle.containsKey("obop")) orderOption = bundle.getString("obop")!!
        if (bundle != null) if (bundle.containsKey("w_bs_arr")) brandSelection = bundle.getBundle("w_bs_arr")!!
        if (bundle != null) if (bundle.containsKey("w_dv_arr")) deviceArray = bundle.getBundle("w_dv_arr")!!
        if (bundle != null) if (bundle.containsKey("pic_recommend_list")) picRecommendList = bundle.getBundle("pic_recommend_list")!!
        if (bundle != null) if (bundle.containsKey("pic_recommend_list_by_bt")) recommendBusinessType = bundle.getString("pic_recommend_list_by_bt")!!
        // Started over on each restore, so a repeated call does not duplicate entries.
        worksItems = ArrayList()
        if (!picRecommendList.isEmpty) {
            for (s in picRecommendList.keySet()) {
                // getInt and getFloat return 0 for a missing key, so an entry without sort_id
                // counts as sort_id 0. Each getString throws through !! when its key is missing.
                val workItemsBundle: Bundle = picRecommendList.getBundle(s)!!
                val productItem = ProductItem()
                productItem.sortOrder = workItemsBundle.getInt("sort_id")
                productItem.price = workItemsBundle.getString("pic_id")!!
                productItem.title = workItemsBundle.getString("m_id")!!
                productItem.code = workItemsBundle.getString("studio_name")!!
                productItem.columns = workItemsBundle.getInt("studio_is_ask")
                productItem.subtitle = workItemsBundle.getString("studio_cover_link")!!
                productItem.ratio = workItemsBundle.getFloat("evaluate_star")
                productItem.rowCount = workItemsBundle.getInt("evaluate_count")
                productItem.note = workItemsBundle.getString("calls_txt")!!
                productItem.imageUrl = workItemsBundle.getString("calls_dial")!!
                productItem.iconUrl = workItemsBundle.getString("mobile_txt")!!
                productItem.linkUrl = workItemsBundle.getString("mobile_dial")!!
                productItem.brand = workItemsBundle.getString("works_id")!!
                productItem.unit = workItemsBundle.getString("title")!!
                productItem.style = workItemsBundle.getString("pic_title")!!
                productItem.size = workItemsBundle.getString("pic_link")!!
                productItem.minCount = workItemsBundle.getInt("pic_width")
                productItem.maxCount = workItemsBundle.getInt("pic_height")
                productItem.stock = workItemsBundle.getInt("pic_is_like")
                productItem.sold = workItemsBundle.getInt("pic_count")
                productItem.rating = workItemsBundle.getInt("pic_like_count")
                productItem.unit = workItemsBundle.getString("title")!!
                // Only the first sort_id-0 entry met in keySet order is kept; later ones are
                // skipped once firstWorksId is non-empty.
                if (workItemsBundle.getInt("sort_id") == 0 && firstWorksId == ""){
                    firstWorksId = workItemsBundle.getString("works_id")!!
                }
                worksItems.add(productItem)
            }
            // Sorted with the same comparator and flag as fetched pages.
            worksItems.sortWith(BusinessWorksListItemComparator(Flags.FlagValues.firstFlag))
        }
        // Starts the first-page load with a completion that does nothing.
        loadWorks(){}
    }

    // ====== 載入工作項目：用 JSONObject 解析 ======
    fun loadWorks(onDone: () -> Unit) {
        // Example: businessType "2001", typeFilter "all", priceFilter "3", orderOption "00" and
        // empty brand and device bundles give a request holding only w_bt, w_pr and obop.
        val params = Bundle(); params.putString("w_bt", businessType)
        if (typeFilter != "all") params.putString("w_tl", typeFilter)
        if (priceFilter != "all") params.putString("w_pr", priceFilter)
        params.putString("obop", orderOption)
        if (!brandSelection.isEmpty && !brandSelection.containsKey("all"))
            params.putBundle("w_bs_arr", brandSelection)
        if (!deviceArray.isEmpty)
            params.putBundle("w_dv_arr", deviceArray)
        // 條件與推薦清單不同時，清除推薦資料
        if (businessType != recommendBusinessType || typeFilter != "all" || priceFilter != "all" || !deviceArray.isEmpty ||
            (!brandSelection.isEmpty && !brandSelection.containsKey("all"))){
            // firstWorksId is not reset here and is still sent to the loader below.
            worksItems = ArrayList()
            recommendBusinessType = ""
        }
        (model as WorkItemLoader).loadWorkItems(params, nextPageKey, firstWorksId) { json: JSONObject ->
            if (json.optBoolean("dataBottom")) {
                // dataBottom is checked first, so a reply carrying both flags is handled as the
                // end. A notData reply leaves all page keys unchanged.
                nextPageKey = ""
                (view as ViewBusinessWorksListV2Activity).refreshLastItemState()
            } else if (json.optBoolean("notData")) {
                (view as ViewBusinessWorksListV2Activity).showEmptyResults()
            } else {
                // The data field is parsed again for each key. If data or item is missing,
                // optString returns an empty string and the JSONObject constructor throws
                // JSONException inside the callback.
                lastPageKey = JSONObject(json.optString("data")).optString("lpk")
                nextPageKey = JSONObject(json.optString("data")).optString("npk")
                nowPageKey = JSONObject(json.optString("data")).optString("nowpk")
                totalCount = JSONObject(json.optString("data")).optString("total_count")
                totalCountN = JSONObject(json.optString("data")).optString("total_count_n")
                // item holds one object per work, and the code does not use the key names.
                val itemJo = JSONObject(JSONObject(json.optString("data")).optString("item"))
                val pageItems = ArrayList<ProductItem>()
                val keys_ = itemJo.keys()
                while (keys_.hasNext()) {
                    val k = keys_.next()
                    val o = JSONObject(itemJo.optString(k))
                    val productItem = ProductItem()
                    productItem.sortOrder = o.optInt("sort_id")
                    // Each item records the page keys that were current when it was fetched, in
                    // tag, label and color.
                    productItem.tag = nowPageKey
                    productItem.label = lastPageKey
                    productItem.color = nextPageKey
                    productItem.title = o.optString("m_id")
                    productItem.code = o.optString("studio_name")
                    productItem.columns = o.optInt("studio_is_ask")
                    productItem.subtitle = o.optString("studio_cover_link")
                    // optDouble gives NaN for a missing evaluate_star, and it stays NaN as a
                    // Float. Missing int fields give 0 and missing strings give empty text.
                    productItem.ratio = o.optDouble("evaluate_star").toFloat()
                    productItem.rowCount = o.optInt("evaluate_count")
                    productItem.note = o.optString("calls_txt")
                    productItem.imageUrl = o.optString("calls_dial")
                    productItem.iconUrl = o.optString("mobile_txt")
                    productItem.linkUrl = o.optString("mobile_dial")
                    productItem.brand = o.optString("works_id")
                    productItem.unit = o.optString("title")
                    productItem.price = o.optString("pic_id")
                    productItem.style = o.optString("pic_title")
                    productItem.size = o.optString("pic_link")
                    productItem.minCount = o.optInt("pic_width")
                    productItem.maxCount = o.optInt("pic_height")
                    productItem.stock = o.optInt("is_like")
                    productItem.sold = o.optInt("pic_count")
                    productItem.rating = o.optInt("pic_like_count")
                    productItem.limit = o.optInt("is_ir")
                    pageItems.add(productItem)
                }

                // The row order comes from this sort, not from the order of the JSONObject keys.
                pageItems.sortWith(BusinessWorksListItemComparator(Flags.FlagValues.firstFlag))
                val accumulatedItems = ArrayList<Slot2>()
                var lastShownItemSection = SectionWithHeader()
                for (i in pageItems) {
                    val workItemSection = SectionWithHeader()
                    // Each item gets one section: viewType takes the item's sortOrder, subtitle
                    // and imageUrl hold the page keys, and header holds the item.
                    workItemSection.spanSize = UserSession.spanSize()
                    workItemSection.viewType = i.sortOrder
                    workItemSection.subtitle = nowPageKey
                    workItemSection.imageUrl = lastPageKey
                    workItemSection.header = i
                    accumulatedItems.add(workItemSection)
                }
                // The page's time-limited offers (timelimit_data), read by the hub's works parser
                HomeDataParser({ _, _, t, _, _, _, _ -> timeLimit = t }, Ref.ObjectRef<TimedPromo>().apply { element = TimedPromo() },
                    Ref.ObjectRef<Banner>().apply { element = Banner() },
                    Ref.ObjectRef<LinkOptions>().apply { element = LinkOptions() },
                    Ref.ObjectRef<MoreInfo>().apply { element = MoreInfo() },
                    Ref.ObjectRef<OtherInfo>().apply { element = OtherInfo() })(json)
                (view as ViewBusinessWorksListV2Activity).replaceItems(accumulatedItems)
            }
            // Before this, a normal first page hands the whole reply to HomeDataParser with fresh
            // empty holders, so nothing from an earlier page is fed in. Its lambda keeps only the
            // third argument as timeLimit, and replaceItems then swaps out the view's rows. onDone
            // runs after each branch that returns normally.
            onDone()
        }
    }

    /**
     * Uses the same request and parsing as loadWorks, with four differences: no firstWorksId is
     * sent, recommendation data is never cleared, timeLimit is not refreshed, and rows are
     * appended. It sends whatever nextPageKey the previous page left, so loadWorks should run
     * first; after a bottom reply that key is empty.
     */
    fun loadWorksPage(onDone: () -> Unit) {
        val params = Bundle(); params.putString("w_bt", businessType)
        if (typeFilter != "all") params.putString("w_tl", typeFilter)
        if (priceFilter != "all") params.putString("w_pr", priceFilter)
        params.putString("obop", orderOption)
        if (!brandSelection.isEmpty && !brandSelection.containsKey("all"))
            params.putBundle("w_bs_arr", brandSelection)
        if (!deviceArray.isEmpty)
            params.putBundle("w_dv_arr", deviceArray)
        (model as WorkItemLoader).loadWorkItems(params, nextPageKey) { json: JSONObject ->
            if (json.optBoolean("dataBottom")) {
                // This is the same end handling as loadWorks: the view's last row is refreshed and
                // nothing is appended.
                nextPageKey = ""
                (view as ViewBusinessWorksListV2Activity).refreshLastItemState()
            } else if (json.optBoolean("notData")) {
                (view as ViewBusinessWorksListV2Activity).showEmptyResults()
            } else {
                lastPageKey = JSONObject(json.optString("data")).optString("lpk")
                // The following loadWorksPage call sends this npk.
                nextPageKey = JSONObject(json.optString("data")).optString("npk")
                nowPageKey = JSONObject(json.optString("data")).optString("nowpk")
                totalCount = JSONObject(json.optString("data")).optString("total_count")
                totalCountN = JSONObject(json.optString("data")).optString("total_count_n")
                val itemJo = JSONObject(JSONObject(json.optString("data")).optString("item"))
                val pageItems = ArrayList<ProductItem>()
                val keys_ = itemJo.keys()
                while (keys_.hasNext()) {
                    val k = keys_.next()
                    val o = JSONObject(itemJo.optString(k))
                    val productItem = ProductItem()
                    productItem.sortOrder = o.optInt("sort_id")
                    productItem.tag = nowPageKey
                    productItem.label = lastPageKey
                    productItem.color = nextPageKey
                    productItem.title = o.optString("m_id")
                    productItem.code = o.optString("studio_name")
                    productItem.columns = o.optInt("studio_is_ask")
                    productItem.subtitle = o.optString("studio_cover_link")
                    productItem.ratio = o.optDouble("evaluate_star").toFloat()
                    productItem.rowCount = o.optInt("evaluate_count")
                    productItem.note = o.optString("calls_txt")
                    productItem.imageUrl = o.optString("calls_dial")
                    productItem.iconUrl = o.optString("mobile_txt")
                    productItem.linkUrl = o.optString("mobile_dial")
                    productItem.brand = o.optString("works_id")
                    productItem.unit = o.optString("title")
                    productItem.price = o.optString("pic_id")
                    productItem.style = o.optString("pic_title")
                    productItem.size = o.optString("pic_link")
                    productItem.minCount = o.optInt("pic_width")
                    productItem.maxCount = o.optInt("pic_height")
                    productItem.stock = o.optInt("is_like")
                    productItem.sold = o.optInt("pic_count")
                    productItem.rating = o.optInt("pic_like_count")
                    productItem.limit = o.optInt("is_ir")
                    pageItems.add(productItem)
                }

                // Each page is sorted by itself, so appended rows are not merged into the order of
                // earlier pages.
                pageItems.sortWith(BusinessWorksListItemComparator(Flags.FlagValues.firstFlag))
                val accumulatedItems = ArrayList<Slot2>()
                var lastShownItemSection = SectionWithHeader()
                for (i in pageItems) {
                    val workItemSection = SectionWithHeader()
                    workItemSection.spanSize = UserSession.spanSize()
                    workItemSection.viewType = i.sortOrder
                    workItemSection.subtitle = nowPageKey
                    workItemSection.imageUrl = lastPageKey
                    workItemSection.header = i
                    accumulatedItems.add(workItemSection)
                }
                (view as ViewBusinessWorksListV2Activity).appendItems(accumulatedItems)
            }
            // Called on the bottom, empty and normal paths alike.
            onDone()
        }
    }

    /**
     * Neither hook touches state, so filters and page keys are kept across a pause.
     */
    override fun onPause() {}
    override fun onDestroy() {}
}
