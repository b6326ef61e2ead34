/*
 * Presenter for a list of studios that holds the current filter state, turns it into a request
 * Bundle for BusinessRepository, and parses the JSON pages that come back into model objects
 * handed to ViewBusinessStudioListActivity. restoreArguments copies launch arguments into the
 * filter fields, then chooses between a search-header load (loadSearchInit) and a first list load
 * (loadStudioPage). Paging is driven by sortOrder: it starts as "first", is sent as npk on every
 * request, is replaced by the npk of each parsed page, and becomes empty when the server reports
 * dataBottom. loadStudioPage also builds the time-limited promo, corporation banner, active info
 * and other info for the head of the list, while loadMoreStudios only parses further rows. Every
 * call casts the view to that activity and the model to BusinessRepository, so both must be of
 * those types.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle
import java.util.Collections
import org.json.JSONObject
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.config.UserSession
import tw.com.lanrizo.itemcount.BusinessRepository
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.model.ActiveInfo
import tw.com.lanrizo.model.Banner
import tw.com.lanrizo.model.Category
import tw.com.lanrizo.model.DepthRecord
import tw.com.lanrizo.model.LabelRecord
import tw.com.lanrizo.model.Option
import tw.com.lanrizo.model.OtherInfo
import tw.com.lanrizo.model.PromoEntry
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.model.StudioItem2
import tw.com.lanrizo.model.TimedPromo
import tw.com.lanrizo.model.TimedRecord
import tw.com.lanrizo.sort.BusinessStudioListV2Comparator
import tw.com.lanrizo.sort.CorporationStudioSubItemComparator
import tw.com.lanrizo.sort.StudioBadgeComparator
import tw.com.lanrizo.sort.TimeLimitServiceSubItemComparator
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewBusinessStudioListActivity

class BusinessStudioListPresenter : MainTabPresenter {

    /**
     * Cast to ViewBusinessStudioListActivity at every use, so any other BaseView implementation
     * fails with ClassCastException on the first view call.
     */
    lateinit var view: BaseView


    /**
     * Public and replaceable, but each request casts it to BusinessRepository, so it must stay
     * one; the constructor sets that type.
     */
    lateinit var model: ProfileListContract

    @JvmField
    var businessType: String = ""
    fun getBusinessType(): String = businessType
    fun setBusinessType(v: String) { businessType = v }
    /**
     * Filled from the argument key "w_flag" but sent by requestSearchInfo under the key "flag".
     */
    var flag: String = "studio"
    @JvmField
    var subLocation: String = ""
    fun getSubLocation(): String = subLocation
    fun setSubLocation(v: String) { subLocation = v }
    var subLocationTitle: String = ""
    /**
     * Sent as "w_sl_id_top_list" only when not empty, like subLocation and timesLocation.
     */
    var topListSubLocationId = ""
    @JvmField
    var timesLocation: String = ""
    fun getTimesLocation(): String = timesLocation
    fun setTimesLocation(v: String) { timesLocation = v }
    var timesTitle: String = ""
    /**
     * The value "all" means no filter: both page methods leave w_tl out of the request in that
     * case, and priceRange and timesCategory use the same sentinel for w_pr and w_tc.
     */
    @JvmField
    var listType: String = "all"
    fun getListType(): String = listType
    fun setListType(v: String) { listType = v }
    @JvmField
    var priceRange: String = "all"
    fun getPriceRange(): String = priceRange
    fun setPriceRange(v: String) { priceRange = v }
    @JvmField
    var timesCategory: String = "all"
    fun getTimesCategory(): String = timesCategory
    fun setTimesCategory(v: String) { timesCategory = v }
    /**
     * Always sent as "obop", whatever its value.
     */
    @JvmField
    var orderBy = "00"
    fun getOrderBy(): String = orderBy
    fun setOrderBy(v: String) { orderBy = v }
    /**
     * otherNot and the three code fields below are always sent as ints (is_other_not, is_wc,
     * is_sc, is_vc), even at their defaults.
     */
    @JvmField
    var otherNot: Int = 1
    fun getOtherNot(): Int = otherNot
    fun setOtherNot(v: Int) { otherNot = v }
    @JvmField
    var wcCode: Int = 0
    fun getWcCode(): Int = wcCode
    fun setWcCode(v: Int) { wcCode = v }
    @JvmField
    var scCode: Int = 0
    fun getScCode(): Int = scCode
    fun setScCode(v: Int) { scCode = v }
    @JvmField
    var vcCode: Int = 0
    fun getVcCode(): Int = vcCode
    fun setVcCode(v: Int) { vcCode = v }
    /**
     * Each of the four filter Bundles is sent nested only when it is not empty; budgetArray is
     * also left out when it contains the key "all".
     */
    @JvmField
    var budgetArray: Bundle = Bundle()
    fun getBudgetArray(): Bundle = budgetArray
    fun setBudgetArray(v: Bundle) { budgetArray = v }
    @JvmField
    var dvArray: Bundle = Bundle()
    fun getDvArray(): Bundle = dvArray
    fun setDvArray(v: Bundle) { dvArray = v }
    @JvmField
    var cpArray: Bundle = Bundle()
    fun getCpArray(): Bundle = cpArray
    fun setCpArray(v: Bundle) { cpArray = v }
    @JvmField
    var stArray: Bundle = Bundle()
    fun getStArray(): Bundle = stArray
    fun setStArray(v: Bundle) { stArray = v }
    /**
     * lastPk and nowPk are copied from lpk and nowpk of each parsed page and stamped onto every
     * StudioItem2 built from that page.
     */
    var lastPk = ""
    var nowPk = ""
    /**
     * Paging cursor sent as npk. "first" asks for the first page; each parsed page replaces it
     * with its npk, and a dataBottom response sets it to "". Neither load method resets it, so a
     * fresh first page needs it set back through setSortOrder.
     */
    @JvmField
    var sortOrder = "first"
    fun getSortOrder(): String = sortOrder
    fun setSortOrder(v: String) { sortOrder = v }
    /**
     * Text copied from total_count of the latest parsed page; stays "0" until a page arrives.
     * totalCountN holds total_count_n the same way.
     */
    @JvmField
    var totalCount = "0"
    fun getTotalCount(): String = totalCount
    var totalCountN = "0"
    /**
     * The generated getter is renamed to isSearchValue so that the hand-written isSearch() can
     * keep the JVM name isSearch without a signature clash.
     */
    @get:JvmName("isSearchValue")
    var isSearch: Boolean = false
    fun isSearch(): Boolean = isSearch
    /**
     * Recomputed by every loadStudioPage call from whether recommendData is empty, so a value set
     * here or restored from arguments only lasts until the next first-page load.
     */
    @JvmField
    var studioRecommend: Boolean = false
    fun setStudioRecommend(v: Boolean) { studioRecommend = v }
    @JvmField
    var recommendTitle: String = ""
    fun getRecommendTitle(): String = recommendTitle
    fun setRecommendTitle(v: String) { recommendTitle = v }
    @JvmField
    var recommendData: String = ""
    fun getRecommendData(): String = recommendData
    fun setRecommendData(v: String) { recommendData = v }
    @JvmField
    var keywords: String = ""
    fun getKeywords(): String = keywords
    fun setKeywords(v: String) { keywords = v }
    var searchBackIsFinish: Boolean = false

    /**
     * Writable only inside this class; restoreArguments sets it from is_by_bt2004_home.
     */
    var byBt2004Home: Boolean = false
        private set
    fun isByBt2004Home(): Boolean = byBt2004Home
    /**
     * The same flag is exposed three ways: the Kotlin getter getByBt2004Home, the function
     * isByBt2004Home(), and this property, whose getter is renamed isByBt2004HomeValue because its
     * default JVM name would collide with that function; isStudioRecommend below follows the same
     * scheme.
     */
    @get:JvmName("isByBt2004HomeValue")
    val isByBt2004Home: Boolean get() = byBt2004Home
    fun isStudioRecommend(): Boolean = studioRecommend
    @get:JvmName("isStudioRecommendValue")
    val isStudioRecommend: Boolean get() = studioRecommend
    fun isSearchBackIsFinish(): Boolean = searchBackIsFinish


    /**
     * 固定執行
     */
    constructor(value: BaseView) : super() {
        // The model is created here rather than passed in, so each presenter instance works with
        // its own new BusinessRepository.
        this.view = value
        this.model = BusinessRepository()
    }

    /**
     * Copies each known argument key into its field only when the key is present, so absent keys
     * keep the defaults above; a null bundle changes nothing and still triggers a load. String and
     * Bundle keys that are present must hold non-null values, because the !! on each get throws
     * otherwise. The final branch picks the load: a search launch with a recommendation clears the
     * keywords and loads the list, a search launch without one loads the search header, and
     * anything else loads the list directly.
     */
    override fun restoreArguments(bundle: Bundle?) {
        (view as ViewBusinessStudioListActivity).refreshView()

        if (bundle != null && bundle.containsKey("w_bt")) {
            this.businessType = bundle.getString("w_bt")!!
        }

        if (bundle != null && bundle.containsKey("w_ts")) {
            this.timesLocation = bundle.getString("w_ts")!!
        }

        if (bundle != null && bundle.containsKey("w_tc")) {
            this.timesCategory = bundle.getString("w_tc")!!
        }

        if (bundle != null && bundle.containsKey("w_ts_title")) {
            this.timesTitle = bundle.getString("w_ts_title")!!
        }

        if (bundle != null && bundle.containsKey("w_sl")) {
            this.subLocation = bundle.getString("w_sl")!!
        }

        if (bundle != null && bundle.containsKey("w_sl_title")) {
            this.subLocationTitle = bundle.getString("w_sl_title")!!
        }

        if (bundle != null && bundle.containsKey("w_sl_id_top_list")) {
            this.topListSubLocationId = bundle.getString("w_sl_id_top_list")!!
        }

        if (bundle != null && bundle.containsKey("w_flag")) {
            this.flag = bundle.getString("w_flag")!!
        }

        // Bundle returns false or 0 for a value of the wrong type, so containsKey alone decides
        // whether the default is replaced for these boolean and int fields.
        if (bundle != null && bundle.containsKey("is_by_bt2004_home")) {
            this.byBt2004Home = bundle.getBoolean("is_by_bt2004_home")
        }

        // is_search is what selects the branch at the end of this method, so it must be restored
        // before that branch runs.
        if (bundle != null && bundle.containsKey("is_search")) {
            this.isSearch = bundle.getBoolean("is_search")
        }

        if (bundle != null && bundle.containsKey("is_studio_recommend")) {
            this.studioRecommend = bundle.getBoolean("is_studio_recommend")
        }

        if (bundle != null && bundle.containsKey("target_recommend_title")) {
            this.recommendTitle = bundle.getString("target_recommend_title")!!
        }

        if (bundle != null && bundle.containsKey("target_recommend_data")) {
            this.recommendData = bundle.getString("target_recommend_data")!!
        }

        if (bundle != null && bundle.containsKey("kwds")) {
            this.keywords = bundle.getString("kwds")!!
        }

        if (bundle != null && bundle.containsKey("w_tl")) {
            this.listType = bundle.getString("w_tl")!!
        }

        if (bundle != null && bundle.containsKey("w_pr")) {
            this.priceRange = bundle.getString("w_pr")!!
        }

        if (bundle != null && bundle.containsKey("obop")) {
            this.orderBy = bundle.getString("obop")!!
        }

        if (bundle != null && bundle.containsKey("w_bs_arr")) {
            this.budgetArray = bundle.getBundle("w_bs_arr")!!
        }

        if (bundle != null && bundle.containsKey("w_cp_arr")) {
            this.cpArray = bundle.getBundle("w_cp_arr")!!
        }

        if (bundle != null && bundle.containsKey("w_st_arr")) {
            this.stArray = bundle.getBundle("w_st_arr")!!
        }

        if (bundle != null && bundle.containsKey("w_dv_arr")) {
            this.dvArray = bundle.getBundle("w_dv_arr")!!
        }

        if (bundle != null && bundle.containsKey("is_other_not")) {
            this.otherNot = bundle.getInt("is_other_not")
        }

        if (bundle != null && bundle.containsKey("is_wc")) {
            this.wcCode = bundle.getInt("is_wc")
        }

        if (bundle != null && bundle.containsKey("is_sc")) {
            this.scCode = bundle.getInt("is_sc")
        }

        if (bundle != null && bundle.containsKey("is_vc")) {
            this.vcCode = bundle.getInt("is_vc")
        }

        if (bundle != null && bundle.containsKey("search_back_is_finish")) {
            this.searchBackIsFinish = bundle.getBoolean("search_back_is_finish")
        }

        // 輸入關鍵字搜尋推薦內容
        if (isSearch) {
            // Keywords are blanked before loadStudioPage builds its request, so the list is
            // fetched with an empty kwds and the stored target_recommend_data; loadStudioPage then
            // recomputes studioRecommend from recommendData.
            if (studioRecommend) {
                keywords = ""
                (view as ViewBusinessStudioListActivity).showLoading()
                (view as ViewBusinessStudioListActivity).showHeadWhere()
                // The callback is empty because the page results reach the view inside
                // loadStudioPage itself.
                loadStudioPage { }

            } else {
                loadSearchInit()
            }
        } else {
            loadStudioPage { }
        }
    }


    /**
     * Shows the search loading state, fetches hot keywords, studios, recommendation data and
     * filter info, then stores the recommendation title and data so that the next loadStudioPage
     * sends target_recommend_data and sets studioRecommend when that data is not empty.
     */
    fun loadSearchInit() {

        (view as ViewBusinessStudioListActivity).showSearchLoading()

        // The loading indicator is hidden only inside this callback, so hiding it depends on the
        // repository invoking the callback; the filter data is set on the view before the header
        // is bound.
        this.requestSearchInfo { hot_kwds_list, studio_list, recommend_data, recommend_title, search_active_info ->
            this@BusinessStudioListPresenter.recommendTitle = recommend_title
            this@BusinessStudioListPresenter.recommendData = recommend_data
            (view as ViewBusinessStudioListActivity).setFilterData(search_active_info)
            (view as ViewBusinessStudioListActivity).hideSearchLoading()
            (view as ViewBusinessStudioListActivity).bindSearchHeader(hot_kwds_list, studio_list)
            (view as ViewBusinessStudioListActivity).showHeadSearch2()
        }
    }

    /**
     * Builds the search-init request and hands the repository's five results straight to f in the
     * same order; is_video and is_bid are always "0", and no filter fields besides w_bt and flag
     * are sent.
     */
    fun requestSearchInfo(f: (ArrayList<LabelRecord>, ArrayList<StudioItem2>, String, String, TimedRecord) -> Unit) {

        val bundle = Bundle()
        bundle.putString("w_bt", this@BusinessStudioListPresenter.businessType)
        bundle.putString("flag", this@BusinessStudioListPresenter.flag)
        bundle.putString("is_video", "0")
        bundle.putString("is_bid", "0")


        (this@BusinessStudioListPresenter.model as BusinessRepository).loadSearchInit(where = bundle) { hot_kwds_list, studio_list, recommend_data, recommend_title, search_active_info ->
            f(hot_kwds_list, studio_list, recommend_data, recommend_title, search_active_info)
        }

    }

    /**
     * Requests the page at cursor sortOrder with the current filters and, depending on the
     * response, marks the end of the list, reports no data, or parses the full first page
     * (time-limited promo, corporation banner, active info, other info and the sorted studio rows)
     * and passes them together to showStudioList. f runs inside the repository callback after
     * whichever of the three branches was taken.
     */
    fun loadStudioPage(f: () -> Unit) {
        // Derived on every call: recommendData "" gives false and any other text gives true,
        // overriding whatever restoreArguments stored.
        this.studioRecommend = !this.recommendData.equals("")

        // Fields still at their sentinel value ("all" for list type, time category and price
        // range, "" for locations and the top-list id) are left out of the request.
        // loadMoreStudios builds the same Bundle, so a filter added here has to be added there
        // too.
        val bundle = Bundle()
        // w_bt, kwds and target_recommend_data are always put, empty or not.
        bundle.putString("w_bt", this@BusinessStudioListPresenter.businessType)
        bundle.putString("kwds", this@BusinessStudioListPresenter.keywords)
        bundle.putString("target_recommend_data", this@BusinessStudioListPresenter.recommendData)
        if (!listType.equals("all")) {
            bundle.putString("w_tl", listType)
        }

        if (!subLocation.equals("")) {
            bundle.putString("w_sl", subLocation)
        }

        if (!timesLocation.equals("")) {
            bundle.putString("w_ts", timesLocation)
        }

        if (!timesCategory.equals("all")) {
            bundle.putString("w_tc", timesCategory)
        }

        if (!topListSubLocationId.equals("")) {
            bundle.putString("w_sl_id_top_list", topListSubLocationId)
        }

        if (!this@BusinessStudioListPresenter.priceRange.equals("all")) {
            bundle.putString("w_pr", priceRange)
        }

        bundle.putString("obop", orderBy)

        // A non-empty budget Bundle that contains the key "all" is treated like an empty one and
        // not sent.
        if (!budgetArray.isEmpty && !budgetArray.containsKey("all")) {
            bundle.putBundle("w_bs_arr", budgetArray)
        }

        if (!dvArray.isEmpty) {
            bundle.putBundle("w_dv_arr", dvArray)
        }

        if (!cpArray.isEmpty) {
            bundle.putBundle("w_cp_arr", cpArray)
        }

        if (!stArray.isEmpty) {
            bundle.putBundle("w_st_arr", stArray)
        }

        bundle.putInt("is_other_not", otherNot)
        bundle.putInt("is_wc", wcCode)
        bundle.putInt("is_sc", scCode)
        bundle.putInt("is_vc", vcCode)

        (this@BusinessStudioListPresenter.model as BusinessRepository).loadStudioItems(where = bundle, npk = sortOrder) {

            // The flags dataBottom and notData are checked before any data is read; dataBottom is
            // tested first, so it wins when both are true.
            it: JSONObject ->

            val activeInfo = ActiveInfo()

            // At the end of the list the cursor is cleared to "", no rows are parsed, and the view
            // is told to mark its last item instead.
            if (it.optBoolean("dataBottom")) {
                this@BusinessStudioListPresenter.sortOrder = ""
                (view as ViewBusinessStudioListActivity).highlightLastItem()

            } else if (it.optBoolean("notData")) {
                (view as ViewBusinessStudioListActivity).setupStudioList()
            } else {

                val promo = TimedPromo()
                val banner = Banner()

                // data is read through optString and parsed again here and in each lookup below,
                // which works whether the server sent data as a nested object or as JSON text.
                // timelimit_data has no null check, so a response reaching this branch must carry
                // it as an object.
                val timelimitData = JSONObject(JSONObject(it.optString("data")).optString("timelimit_data"))
                promo.label = timelimitData.optString("title")
                promo.duration = timelimitData.optLong("e_time")

                // optString turns an explicit JSON null into the text "null", so this comparison
                // skips the block in that case and promo.offers is not assigned; the promo is
                // still passed to the view with its label and duration.
                if (timelimitData.optString("item") != "null") {

                    val item = JSONObject(timelimitData.optString("item"))

                    val services = ArrayList<Slot2>()

                    val subIter = item.keys()
                    while (subIter.hasNext()) {

                        val subKey = subIter.next()
                        val subJson = JSONObject(item.optString(subKey))

                        // Server keys map onto PromoEntry properties with different names (m_id
                        // into title, s_id into imageUrl, pic_width into limit, money into hint
                        // and so on), so code reading a PromoEntry has to follow this mapping
                        // rather than the property names.
                        val entry = PromoEntry()
                        entry.rank = subJson.optInt("sort_id")
                        entry.title = subJson.optString("m_id")
                        entry.subtitle = subJson.optString("name")
                        entry.description = subJson.optString("cover_link")
                        entry.imageUrl = subJson.optString("s_id")
                        entry.linkUrl = subJson.optString("pic_link")
                        entry.limit = subJson.optInt("pic_width")
                        entry.weight = subJson.optInt("pic_height")
                        entry.code = subJson.optString("title")
                        entry.hint = subJson.optString("money")
                        entry.footer = subJson.optString("cltk")

                        services.add(entry)
                    }

                    // JSON key order carries no ranking here, so the entries are put in order by
                    // the comparator; the same pattern orders the banner options, the badges and
                    // the studio rows.
                    Collections.sort(services, TimeLimitServiceSubItemComparator(Flags.FlagValues.firstFlag))

                    promo.offers = services
                }

                // Same explicit-null check as the promo block; when data says null, banner.items
                // is not assigned but the banner is still passed to the view.
                if (JSONObject(it.optString("data")).optString("corporation_items") != "null") {

                    val corporationItems = JSONObject(JSONObject(it.optString("data")).optString("corporation_items"))

                    val options = ArrayList<Slot2>()

                    val subIter = corporationItems.keys()
                    while (subIter.hasNext()) {

                        val subKey = subIter.next()
                        val sub = JSONObject(corporationItems.optString(subKey))

                        // Option properties also take keys of other names, such as
                        // corporation_flagship_id into name and the company name into code, as the
                        // inline notes record.
                        val entry = Option()
                        entry.index = sub.optInt("sort_id")
                        entry.name = sub.optString("corporation_flagship_id") // 連動ID
                        entry.code = sub.optString("name") // 公司名稱
                        entry.caption = sub.optString("into_slogan") // 標語
                        entry.count = sub.optInt("studio_count") // 總店數
                        entry.level = sub.optInt("venue_count")  // 分場場地數
                        entry.priority = sub.optInt("view_count") // 瀏覽數
                        entry.title = sub.optString("cover_pic_link")
                        entry.subtitle = sub.optString("pic_link")
                        entry.note = sub.optString("cltk")

                        options.add(entry)
                    }

                    Collections.sort(options, CorporationStudioSubItemComparator(Flags.FlagValues.firstFlag))

                    banner.items = options
                }

                // These cursor fields must be set before the row loop, because each StudioItem2
                // copies nowPk, lastPk and the new sortOrder.
                this@BusinessStudioListPresenter.lastPk = JSONObject(it.optString("data")).optString("lpk")
                this@BusinessStudioListPresenter.sortOrder = JSONObject(it.optString("data")).optString("npk")
                this@BusinessStudioListPresenter.nowPk = JSONObject(it.optString("data")).optString("nowpk")
                this@BusinessStudioListPresenter.totalCount = JSONObject(it.optString("data")).optString("total_count")
                this@BusinessStudioListPresenter.totalCountN = JSONObject(it.optString("data")).optString("total_count_n")

                // item is parsed without a null check, so a page reaching this branch must carry
                // it as an object; an empty object simply yields an empty list.
                val json4 = JSONObject(JSONObject(it.optString("data")).optString("item"))

                val list4 = ArrayList<Slot2>()

                // activeInfo is filled only when active_info is not null; otherwise the default
                // ActiveInfo created above is still passed to showStudioList.
                if (JSONObject(it.optString("data")).optString("active_info") != "null") {
                    val jsonActiveInfo = JSONObject(JSONObject(it.optString("data")).optString("active_info"))
                    activeInfo.title = jsonActiveInfo.optString("title")
                    activeInfo.description = jsonActiveInfo.optString("descri")
                    activeInfo.btnTitle = jsonActiveInfo.optString("btn_title")
                    activeInfo.link = jsonActiveInfo.optString("link")
                    activeInfo.linkTitle = jsonActiveInfo.optString("link_title")
                    activeInfo.shareLink = jsonActiveInfo.optString("share_link")
                    activeInfo.type = jsonActiveInfo.optString("type")
                    activeInfo.themePavilionId = jsonActiveInfo.optString("theme_pavilion_id")
                    activeInfo.picLink = jsonActiveInfo.optString("pic_link")
                    activeInfo.picWidth = jsonActiveInfo.optInt("pic_width")
                    activeInfo.picHeight = jsonActiveInfo.optInt("pic_height")
                    activeInfo.aId = jsonActiveInfo.optInt("a_id")
                    // show5 is true only for the value 1; 0, a missing key or any other number
                    // gives false.
                    activeInfo.show5 = jsonActiveInfo.optInt("show_5") == 1
                }

                // Built on every parsed page so the view always receives an OtherInfo, filled or
                // not.
                val otherInfo = OtherInfo()

                if (JSONObject(it.optString("data")).optString("other_info") != "null") {

                    val jsonOtherInfo = JSONObject(JSONObject(it.optString("data")).optString("other_info"))
                    // The text "null" is turned into "" for each of these three strings, so the
                    // view never receives the word null; a missing key already gives "" from
                    // optString.
                    otherInfo.editWhereTitle = if (jsonOtherInfo.optString("edit_where_title") == "null") "" else jsonOtherInfo.optString("edit_where_title")
                    otherInfo.tipsTitle = if (jsonOtherInfo.optString("tips_title") == "null") "" else jsonOtherInfo.optString("tips_title")
                    otherInfo.tipsDescri = if (jsonOtherInfo.optString("tips_descri") == "null") "" else jsonOtherInfo.optString("tips_descri")
                }

                // loop
                val iter = json4.keys()
                // One StudioItem2 is built per entry of item; the entry key itself is not kept,
                // and the display order comes from the comparator sort after the loop.
                while (iter.hasNext()) {
                    val key = iter.next()
                    val json5Temp = JSONObject(json4.optString(key))

                    val studioItem = StudioItem2()

                    studioItem.sortId = json5Temp.optInt("sort_id")
                    // userId comes from the current session at parse time, not from the response.
                    studioItem.userId = UserSession.userId()
                    studioItem.nowPk = this@BusinessStudioListPresenter.nowPk
                    studioItem.lastPk = this@BusinessStudioListPresenter.lastPk
                    studioItem.npk = this@BusinessStudioListPresenter.sortOrder
                    studioItem.mId = json5Temp.optString("m_id")
                    studioItem.businessType = json5Temp.optString("business_type")
                    studioItem.name = json5Temp.optString("name")
                    studioItem.picLink = json5Temp.optString("pic_link")
                    studioItem.coverLink = json5Temp.optString("cover_link")
                    // optDouble gives NaN for a missing or non-numeric evaluate_star, and toFloat
                    // keeps it as NaN.
                    studioItem.evaluateStar = json5Temp.optDouble("evaluate_star").toFloat()
                    studioItem.evaluateCount = json5Temp.optInt("evaluate_count")
                    studioItem.workCount = json5Temp.optInt("work_count")
                    studioItem.workPicCount = json5Temp.optInt("work_pic_count")
                    studioItem.videoCount = json5Temp.optInt("video_count")
                    studioItem.serviceCount = json5Temp.optInt("service_count")

                    studioItem.timesLocStr = json5Temp.optString("times_loc_str")
                    studioItem.subLocStr = json5Temp.optString("sub_loc_str")

                    studioItem.timesLoc = json5Temp.optString("times_loc")
                    studioItem.subLoc = json5Temp.optString("sub_loc")
                    studioItem.like = json5Temp.optInt("is_like")
                    studioItem.ask = json5Temp.optInt("is_ask")
                    studioItem.ir = json5Temp.optInt("is_ir")
                    // These flags are true only when the field is exactly 1; any other value or a
                    // missing key gives false, and the same holds for isReservation below.
                    studioItem.showActive = json5Temp.optInt("is_show_active") == 1
                    studioItem.showActiveBorder = json5Temp.optInt("is_show_active_border") == 1
                    studioItem.activeTitle = json5Temp.optString("active_title")
                    studioItem.activeType = json5Temp.optInt("active_type")
                    studioItem.useBtnType = json5Temp.optString("use_btn_type")
                    studioItem.priceShow = json5Temp.optString("price_show")
                    studioItem.searchTitle = json5Temp.optString("search_title")

                    studioItem.isReservation = json5Temp.optInt("is_reservation") == 1
                    studioItem.reservationTitle = json5Temp.optString("reservation_title")

                    studioItem.cltk = json5Temp.optString("cltk")

                    // Badges and the row's own active info are parsed by the shared helper so both
                    // page methods fill them the same way.
                    readBadgesAndActiveInfo(json5Temp, studioItem)

                    // Only entries "1", "2" and "3" are read, in that order, each becoming a
                    // Category whose name is its key and whose label is its title; an entry that
                    // is JSON null is skipped, so entries 1 and 3 alone give a two-item list.
                    // covidPrecautions is assigned even when that list ends up empty.
                    if (json5Temp.optString("covid_precaution_info") != "null") {

                        val covid19 = JSONObject(json5Temp.optString("covid_precaution_info"))

                        val items = arrayListOf<Category>()

                        if (covid19.optString("1") != "null") {

                            val item = JSONObject(covid19.optString("1"))

                            items.add(Category().apply {
                                this.name = "1"
                                this.label = item.optString("title")
                            })
                        }

                        if (covid19.optString("2") != "null") {

                            val item = JSONObject(covid19.optString("2"))

                            items.add(Category().apply {
                                this.name = "2"
                                this.label = item.optString("title")
                            })
                        }

                        if (covid19.optString("3") != "null") {

                            val item = JSONObject(covid19.optString("3"))

                            items.add(Category().apply {
                                this.name = "3"
                                this.label = item.optString("title")
                            })
                        }

                        studioItem.covidPrecautions = items
                    }

                    list4.add(studioItem)
                }

                // Sorted before display so the on-screen order comes from the comparator rather
                // than from JSON key order.
                Collections.sort(list4, BusinessStudioListV2Comparator(Flags.FlagValues.firstFlag))

                (view as ViewBusinessStudioListActivity).showStudioList(list4, promo, banner, activeInfo, otherInfo)
            }
            // Runs after every branch, including dataBottom and notData, so it signals that the
            // response was handled whatever its content.
            f()
        }
    }

    /**
     * Fetches the next page at cursor sortOrder with the same filter Bundle as loadStudioPage, but
     * parses only the cursors, totals and studio rows and hands the sorted rows to showStudios. It
     * leaves studioRecommend unchanged and reads none of the promo, banner, active or other info.
     */
    fun loadMoreStudios(f: () -> Unit) {

        val bundle = Bundle()
        bundle.putString("w_bt", this@BusinessStudioListPresenter.businessType)
        bundle.putString("kwds", this@BusinessStudioListPresenter.keywords)
        bundle.putString("target_recommend_data", this@BusinessStudioListPresenter.recommendData)
        if (!listType.equals("all")) {
            bundle.putString("w_tl", listType)
        }

        if (!subLocation.equals("")) {
            bundle.putString("w_sl", subLocation)
        }

        if (!timesLocation.equals("")) {
            bundle.putString("w_ts", timesLocation)
        }

        if (!timesCategory.equals("all")) {
            bundle.putString("w_tc", timesCategory)
        }

        if (!topListSubLocationId.equals("")) {
            bundle.putString("w_sl_id_top_list", topListSubLocationId)
        }

        if (!this@BusinessStudioListPresenter.priceRange.equals("all")) {
            bundle.putString("w_pr", priceRange)
        }

        bundle.putString("obop", orderBy)

        if (!budgetArray.isEmpty && !budgetArray.containsKey("all")) {
            bundle.putBundle("w_bs_arr", budgetArray)
        }

        if (!dvArray.isEmpty) {
            bundle.putBundle("w_dv_arr", dvArray)
        }

        if (!cpArray.isEmpty) {
            bundle.putBundle("w_cp_arr", cpArray)
        }

        if (!stArray.isEmpty) {
            bundle.putBundle("w_st_arr", stArray)
        }

        bundle.putInt("is_other_not", otherNot)
        bundle.putInt("is_wc", wcCode)
        bundle.putInt("is_sc", scCode)
        bundle.putInt("is_vc", vcCode)

        (this@BusinessStudioListPresenter.model as BusinessRepository).loadStudioItems(where = bundle, npk = sortOrder) {

            it:JSONObject ->



                            if (it.optBoolean("dataBottom")) {
                                // Clearing the cursor means a further call sends npk as "" rather
                                // than repeating the last page's cursor.
                                this@BusinessStudioListPresenter.sortOrder = ""
                                (view as ViewBusinessStudioListActivity).highlightLastItem()

                            } else if (it.optBoolean("notData")) {
                                (view as ViewBusinessStudioListActivity).setupStudioList()
                            } else {


                                // Updated before the loop for the same reason as in
                                // loadStudioPage: each row copies these cursors.
                                this@BusinessStudioListPresenter.lastPk = JSONObject(it.optString("data")).optString("lpk")
                                this@BusinessStudioListPresenter.sortOrder = JSONObject(it.optString("data")).optString("npk")
                                this@BusinessStudioListPresenter.nowPk = JSONObject(it.optString("data")).optString("nowpk")
                                this@BusinessStudioListPresenter.totalCount = JSONObject(it.optString("data")).optString("total_count")
                                this@BusinessStudioListPresenter.totalCountN = JSONObject(it.optString("data")).optString("total_count_n")

                                val json4 = JSONObject(JSONObject(it.optString("data")).optString("item"))

                                val list4 = ArrayList<Slot2>()

                                // loop
                                val iter = json4.keys()
                                while (iter.hasNext()) {
                                    val key = iter.next()
                                    val json5Temp = JSONObject(json4.optString(key))

                                    val studioItem = StudioItem2()


                                    studioItem.sortId = json5Temp.optInt("sort_id")
                                    studioItem.userId = UserSession.userId()
                                    studioItem.nowPk = this@BusinessStudioListPresenter.nowPk
                                    studioItem.lastPk = this@BusinessStudioListPresenter.lastPk
                                    studioItem.npk = this@BusinessStudioListPresenter.sortOrder
                                    studioItem.mId = json5Temp.optString("m_id")
                                    studioItem.businessType = json5Temp.optString("business_type")
                                    studioItem.name = json5Temp.optString("name")
                                    studioItem.picLink = json5Temp.optString("pic_link")
                                    studioItem.coverLink = json5Temp.optString("cover_link")
                                    studioItem.evaluateStar = json5Temp.optDouble("evaluate_star").toFloat()
                                    studioItem.evaluateCount = json5Temp.optInt("evaluate_count")
                                    studioItem.workCount = json5Temp.optInt("work_count")
                                    studioItem.workPicCount = json5Temp.optInt("work_pic_count")
                                    studioItem.videoCount = json5Temp.optInt("video_count")
                                    studioItem.serviceCount = json5Temp.optInt("service_count")

                                    studioItem.timesLocStr = json5Temp.optString("times_loc_str")
                                    studioItem.subLocStr = json5Temp.optString("sub_loc_str")

                                    studioItem.timesLoc = json5Temp.optString("times_loc")
                                    studioItem.subLoc = json5Temp.optString("sub_loc")
                                    studioItem.like = json5Temp.optInt("is_like")
                                    studioItem.ask = json5Temp.optInt("is_ask")
                                    studioItem.useBtnType = json5Temp.optString("use_btn_type")
                                    studioItem.ir = json5Temp.optInt("is_ir")
                                    studioItem.priceShow = json5Temp.optString("price_show")
                                    studioItem.showActive = json5Temp.optInt("is_show_active") == 1
                                    studioItem.showActiveBorder = json5Temp.optInt("is_show_active_border") == 1
                                    studioItem.activeTitle = json5Temp.optString("active_title")
                                    studioItem.activeType = json5Temp.optInt("active_type")
                                    studioItem.searchTitle = json5Temp.optString("search_title")

                                    studioItem.isReservation = json5Temp.optInt("is_reservation") == 1
                                    studioItem.reservationTitle = json5Temp.optString("reservation_title")

                                    studioItem.cltk = json5Temp.optString("cltk")

                                    readBadgesAndActiveInfo(json5Temp, studioItem)

                                    if(json5Temp.optString("covid_precaution_info") != "null") {

                                        val covid19 = JSONObject(json5Temp.optString("covid_precaution_info"))

                                        val items = arrayListOf<Category>()

                                        // The empty branches skip JSON null entries, so the result
                                        // matches the "1", "2", "3" handling in loadStudioPage.
                                        if(covid19.optString("1") == "null" ) {

                                        }else{

                                            val item = JSONObject(covid19.optString("1"))

                                            items.add(Category().apply {
                                                this.name = "1"
                                                this.label = item.optString("title")
                                            })
                                        }

                                        if(covid19.optString("2") == "null" ) {

                                        }else{

                                            val item = JSONObject(covid19.optString("2"))

                                            items.add(Category().apply {
                                                this.name = "2"
                                                this.label = item.optString("title")
                                            })
                                        }

                                        if(covid19.optString("3") == "null" ) {

                                        }else{

                                            val item = JSONObject(covid19.optString("3"))

                                            items.add(Category().apply {
                                                this.name = "3"
                                                this.label = item.optString("title")
                                            })
                                        }

                                        studioItem.covidPrecautions = items
                                    }

                                    list4.add(studioItem)
                                }

                                // Only this page's rows are sorted; rows already shown are not
                                // sorted again together with them.
                                Collections.sort(list4, BusinessStudioListV2Comparator(Flags.FlagValues.firstFlag))

                                (view as ViewBusinessStudioListActivity).showStudios(list4)
                            }
                            // Called after each branch, as in loadStudioPage.
                            f()




        }
    }



    /**
     * Override from MainTabPresenter that does nothing here; onPause below is the same.
     */
    override fun onResume() {

    }

    override fun onPause() {

    }

    /** Reads a studio row's badges, sorted, and its active info; both pages' rows take them. */
    private fun readBadgesAndActiveInfo(json5Temp: JSONObject, studioItem: StudioItem2) {
        // badge_list is skipped only when it is JSON null; otherwise each entry becomes a
        // DepthRecord taking sort_id as depth, title as name and type as limit, and the list is
        // sorted before being stored in badges.
        if (json5Temp.optString("badge_list") != "null") {
            val json6 = JSONObject(json5Temp.optString("badge_list"))

            val list6 = ArrayList<DepthRecord>()

            // loop
            val iter6 = json6.keys()
            while (iter6.hasNext()) {
                val key6 = iter6.next()
                val json6Temp = JSONObject(json6.optString(key6))

                val depthRecord = DepthRecord()
                depthRecord.depth = json6Temp.optInt("sort_id")
                depthRecord.name = json6Temp.optString("title")
                depthRecord.limit = json6Temp.optInt("type")

                list6.add(depthRecord)
            }

            Collections.sort(list6, StudioBadgeComparator(Flags.FlagValues.firstFlag))

            studioItem.badges = list6
        }

        // Only title and descri of the row's active_info are kept, in activeInfoTitle and
        // activeInfoDescri; they stay unassigned when active_info is JSON null.
        if (json5Temp.optString("active_info") != "null") {
            val infoJsonObject = JSONObject(json5Temp.optString("active_info"))
            studioItem.activeInfoTitle = infoJsonObject.optString("title")
            studioItem.activeInfoDescri = infoJsonObject.optString("descri")
        }
    }
}
