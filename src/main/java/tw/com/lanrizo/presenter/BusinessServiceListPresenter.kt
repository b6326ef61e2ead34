/*
 * Drives a paged list of business services. restoreState copies filter values from a Bundle into
 * fields, then refreshList builds a query Bundle from those fields and asks the model for the
 * first page, while loadMoreList asks for the pages after it. Each response's "data" object sets
 * the paging keys and totals, and its "item" entries become BusinessServiceItem rows that are
 * sorted and handed to the view through showResults or appendResults. sortKey is the cursor shared
 * by both fetches: it starts as "first", takes each page's "npk", and becomes "" once the server
 * reports dataBottom. Every use casts view to ViewBusinessServiceListActivity and model to
 * BusinessServiceModelImpl, so other types fail at run time.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle
import org.json.JSONObject
import tw.com.lanrizo.itemcount.BusinessServiceModelImpl
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.model.ServiceItem as BusinessServiceItem
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.sort.BusinessServiceListV2Comparator
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.config.UserSession
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewBusinessServiceListActivity

class BusinessServiceListPresenter : MainTabPresenter {

    lateinit var view: BaseView
    lateinit var model: ProfileListContract

    /**
     * Default business type, replaced by "w_bt" when restored; "2018" also switches the view to
     * product mode, and search mode clears it.
     */
    var bizType = "2004"

    /**
     * The value "all" means no time filter, so the w_tl key is left out of the query.
     */
    var timeLimit = "all"

    var priceRange = "all"
    private var selectedList = ""
    private var selectedListTitle = ""
    private var topListId = ""

    /**
     * Sent as "obop" on every fetch, whatever its value.
     */
    var sortOption = "00"
    var otherNotify = 1
    var wcFlag = 0
    var scFlag = 0
    var vcFlag = 0

    /**
     * Sent only when it is non-empty and has no "all" key; the other three filter Bundles are sent
     * whenever they are non-empty.
     */
    var businessArray = Bundle()

    var districtArray = Bundle()

    var stateArray = Bundle()

    var categoryArray = Bundle()
    /**
     * lastPk and nowPk come from the latest page and are copied into every item built from it.
     */
    var lastPk = ""
    var nowPk = ""
    /**
     * Paging cursor passed to fetchList: "first" before any page, the page's npk afterwards, and
     * "" after dataBottom.
     */
    var sortKey = "first"

    /**
     * Totals are kept as the strings the server returns, "0" until a page arrives.
     */
    var totalCount = "0"

    var totalCountN = "0"

    var isSearch = false

    /**
     * The setter is private, so only this class can change it; only refreshList sends it, as
     * "kwds".
     */
    var keywords = ""
        private set

    /**
     * The model is always a new BusinessServiceModelImpl, which refreshList and loadMoreList
     * depend on through their casts.
     */
    constructor(value: BaseView) {
        this.view = value
        this.model = BusinessServiceModelImpl()
    }

    /**
     * Listeners are bound before any state is read. Each key replaces its default only when
     * present, so a null bundle keeps every default. A key that is present with a null string or
     * Bundle value throws at the !! operator.
     */
    override fun restoreState(bundle: Bundle?) {
        (view as ViewBusinessServiceListActivity).bindListeners()

        if (bundle?.containsKey("w_bt") == true) {
            bizType = bundle.getString("w_bt")!!

            // Product mode is only switched on here, never off, so a restore with "2004" leaves
            // the view as it was.
            if (bizType == "2018") {
                (view as ViewBusinessServiceListActivity).setIsProduct(true)
            }
        }

        if (bundle?.containsKey("is_search") == true) {
            isSearch = bundle.getBoolean("is_search")
        }

        if (bundle?.containsKey("w_tl") == true) {
            timeLimit = bundle.getString("w_tl")!!
        }

        if (bundle?.containsKey("w_pr") == true) {
            priceRange = bundle.getString("w_pr")!!
        }

        if (bundle?.containsKey("obop") == true) {
            sortOption = bundle.getString("obop")!!
        }

        if (bundle?.containsKey("w_sl") == true) {
            selectedList = bundle.getString("w_sl")!!
        }

        if (bundle?.containsKey("w_sl_title") == true) {
            selectedListTitle = bundle.getString("w_sl_title")!!
        }

        if (bundle?.containsKey("w_sl_id_top_list") == true) {
            topListId = bundle.getString("w_sl_id_top_list")!!
        }

        if (bundle?.containsKey("w_bs_arr") == true) {
            businessArray = bundle.getBundle("w_bs_arr")!!
        }

        if (bundle?.containsKey("w_dv_arr") == true) {
            districtArray = bundle.getBundle("w_dv_arr")!!
        }

        if (bundle?.containsKey("w_st_arr") == true) {
            stateArray = bundle.getBundle("w_st_arr")!!
        }

        if (bundle?.containsKey("w_cp_arr") == true) {
            categoryArray = bundle.getBundle("w_cp_arr")!!
        }

        if (bundle?.containsKey("is_other_not") == true) {
            otherNotify = bundle.getInt("is_other_not")
        }

        if (bundle?.containsKey("is_wc") == true) {
            wcFlag = bundle.getInt("is_wc")
        }

        if (bundle?.containsKey("is_sc") == true) {
            scFlag = bundle.getInt("is_sc")
        }

        if (bundle?.containsKey("is_vc") == true) {
            vcFlag = bundle.getInt("is_vc")
        }

        // In search mode the business type is cleared and no list is loaded here
        if (isSearch) {
            bizType = ""
        } else {
            // Nothing waits on the first load, so the completion callback is empty.
            refreshList {

            }
        }
    }

    override fun onStart() {

    }

    /**
     * Builds the query from the current fields and fetches the page at sortKey, then replaces the
     * shown rows with it. f runs after the response is handled, whatever the outcome.
     */
    fun refreshList(f: () -> Unit) {
        val queryMap = Bundle()
        queryMap.putString("w_bt", bizType)
        queryMap.putString("w_sl", selectedList)
        queryMap.putString("w_sl", selectedList)

        // The top-list id is sent only when one was restored.
        if (topListId != "") {
            queryMap.putString("w_sl_id_top_list", topListId)
        }

        queryMap.putString("kwds", keywords)

        // For example, the default "all" leaves w_tl out, while any other value such as a restored
        // "7" is sent as it is.
        if (timeLimit != "all") {
            queryMap.putString("w_tl", timeLimit)
        }

        if (priceRange != "all") {
            queryMap.putString("w_pr", priceRange)
        }

        queryMap.putString("obop", sortOption)

        // A selection that contains an "all" key is treated as no business filter, so the key
        // w_bs_arr is left out entirely.
        if (!businessArray.isEmpty && !businessArray.containsKey("all")) {
            queryMap.putBundle("w_bs_arr", businessArray)
        }
        if (!districtArray.isEmpty) {
            queryMap.putBundle("w_dv_arr", districtArray)
        }
        if (!stateArray.isEmpty) {
            queryMap.putBundle("w_st_arr", stateArray)
        }
        if (!categoryArray.isEmpty) {
            queryMap.putBundle("w_cp_arr", categoryArray)
        }

        (model as BusinessServiceModelImpl).fetchList(queryMap, sortKey) {
            // dataBottom is tested first, so a response that sets both dataBottom and notData is
            // handled as the end of the list.
            if (it.optBoolean("dataBottom")) {
                // Clearing the cursor marks the end of the list; later loadMoreList calls send
                // this empty key.
                sortKey = ""
                (view as ViewBusinessServiceListActivity).updateLastItemFlags()
            } else if (it.optBoolean("notData")) {
                (view as ViewBusinessServiceListActivity).showEmptyState()
            } else {
                // Each field parses "data" again; a missing key gives an empty string from
                // optString rather than an error.
                lastPk = JSONObject(it.optString("data")).optString("lpk")
                // sortKey is updated before the items are built, so each item's npk holds the
                // cursor of the next page, not this one.
                sortKey = JSONObject(it.optString("data")).optString("npk")
                nowPk = JSONObject(it.optString("data")).optString("nowpk")
                totalCount = JSONObject(it.optString("data")).optString("total_count")
                totalCountN = JSONObject(it.optString("data")).optString("total_count_n")

                // "item" is read as text and parsed again into an object whose values are the
                // per-service objects, one per key.
                val dataObj: JSONObject = JSONObject(JSONObject(it.optString("data")).optString("item"))
                val slots = ArrayList<Slot2>()

                val iterator = dataObj.keys()
                iterator.forEach { _key ->
                    val eachObj = JSONObject(dataObj.optString(_key))

                    val item = BusinessServiceItem()

                    // optInt gives 0 for a missing or non-numeric sort_id.
                    item.sortId = eachObj.optInt("sort_id")
                    // Every item gets the same user id from the session.
                    item.userId = UserSession.userId()
                    item.nowPk = nowPk
                    item.lastPk = lastPk
                    item.npk = sortKey

                    item.mId = eachObj.optString("m_id")
                    item.name = eachObj.optString("name")
                    item.picLink = eachObj.optString("pic_link")
                    item.timesLocStr = eachObj.optString("times_loc_str")
                    item.timesLoc = eachObj.optString("times_loc")
                    item.searchTitle = eachObj.optString("search_title")
                    item.askDescri = eachObj.optString("ask_descri")

                    // Only the value 1 sets these flags; 0, 2 or a missing field all give false.
                    item.isShowActive = eachObj.optInt("is_show_active") == 1
                    item.isShowActiveBorder =
                        eachObj.optInt("is_show_active_border") == 1

                    item.activeTitle = eachObj.optString("active_title")
                    item.activeType = eachObj.optInt("active_type")

                    slots.add(item)
                }

                // Sorts the page before display; the helper below casts each row to
                // BusinessServiceItem, which holds because only BusinessServiceItem rows are added
                // above.
                slots.sortWith(BusinessServiceListV2Comparator(Flags.FlagValues.firstFlag))

                (view as ViewBusinessServiceListActivity).showResults(slots)
            }
            // Runs after the bottom, empty and data cases alike, so the caller is notified on
            // every response that reaches this callback.
            f()
        }
    }

    /**
     * Same query as refreshList except that kwds is not sent; it fetches from the current sortKey
     * and appends rows instead of replacing them.
     */
    fun loadMoreList(f: () -> Unit) {
        val queryMap = Bundle()
        queryMap.putString("w_bt", bizType)
        queryMap.putString("w_sl", selectedList)

        if (topListId != "") {
            queryMap.putString("w_sl_id_top_list", topListId)
        }

        if (timeLimit != "all") {
            queryMap.putString("w_tl", timeLimit)
        }

        if (priceRange != "all") {
            queryMap.putString("w_pr", priceRange)
        }

        queryMap.putString("obop", sortOption)

        if (!businessArray.isEmpty && !businessArray.containsKey("all")) {
            queryMap.putBundle("w_bs_arr", businessArray)
        }
        if (!districtArray.isEmpty) {
            queryMap.putBundle("w_dv_arr", districtArray)
        }
        if (!stateArray.isEmpty) {
            queryMap.putBundle("w_st_arr", stateArray)
        }
        if (!categoryArray.isEmpty) {
            queryMap.putBundle("w_cp_arr", categoryArray)
        }

        (model as BusinessServiceModelImpl).fetchList(queryMap, sortKey) {
            // At the bottom no rows are added; only the last-item flags in the view are updated.
            if (it.optBoolean("dataBottom")) {
                sortKey = ""
                (view as ViewBusinessServiceListActivity).updateLastItemFlags()
            } else if (it.optBoolean("notData")) {
                (view as ViewBusinessServiceListActivity).showEmptyState()
            } else {
                lastPk = JSONObject(it.optString("data")).optString("lpk")
                sortKey = JSONObject(it.optString("data")).optString("npk")
                nowPk = JSONObject(it.optString("data")).optString("nowpk")
                totalCount = JSONObject(it.optString("data")).optString("total_count")
                totalCountN = JSONObject(it.optString("data")).optString("total_count_n")

                val dataObj: JSONObject = JSONObject(JSONObject(it.optString("data")).optString("item"))
                val slots = ArrayList<Slot2>()

                val iterator = dataObj.keys()
                iterator.forEach { _key ->
                    val eachObj = JSONObject(dataObj.optString(_key))

                    val item = BusinessServiceItem()

                    item.sortId = eachObj.optInt("sort_id")
                    item.userId = UserSession.userId()
                    item.nowPk = nowPk
                    item.lastPk = lastPk
                    item.npk = sortKey

                    item.mId = eachObj.optString("m_id")
                    item.name = eachObj.optString("name")
                    item.picLink = eachObj.optString("pic_link")
                    item.timesLocStr = eachObj.optString("times_loc_str")
                    item.timesLoc = eachObj.optString("times_loc")
                    item.searchTitle = eachObj.optString("search_title")
                    item.askDescri = eachObj.optString("ask_descri")

                    item.isShowActive = eachObj.optInt("is_show_active") == 1
                    item.isShowActiveBorder =
                        eachObj.optInt("is_show_active_border") == 1

                    item.activeTitle = eachObj.optString("active_title")
                    item.activeType = eachObj.optInt("active_type")

                    slots.add(item)
                }

                // Only this page is sorted; rows that are already shown keep their order, and the
                // new ones go after them.
                slots.sortWith(BusinessServiceListV2Comparator(Flags.FlagValues.firstFlag))

                (view as ViewBusinessServiceListActivity).appendResults(slots)
            }
            // Called in all three cases, as in refreshList.
            f()
        }
    }

    /**
     * Nothing is released or saved when the screen stops.
     */
    override fun onStop() {

    }
}

/** A page's rows are services, ordered by their sort_id. */
private fun ArrayList<Slot2>.sortWith(comparator: BusinessServiceListV2Comparator) =
    sortWith(Comparator { a, b -> comparator.compare(a as BusinessServiceItem, b as BusinessServiceItem) })
