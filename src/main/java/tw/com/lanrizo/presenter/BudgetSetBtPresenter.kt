/*
 * Drives the budget screen. It reads the budget amount for the screen's current
 * budgetBtAmount.path, fetches pages of studio items with that amount sent as a query, and saves a
 * new budget, returning every result through callbacks. onCreate refreshes the view and then
 * starts initLoad, whose fetched PhotoInfo reaches the view through a CompletionTracker. Each
 * request method builds the same w_bt and w_pr_amount query from the view, with a different
 * is_budget_recommend value, and calls BusinessItemLoader.loadStudios. It parses the response's
 * data object into sorted StudioItem2 entries and info objects and reports a dataStatus Bundle.
 * The six cursor fields are shared state: a first-page call stores the next cursor that the
 * matching next-page call sends, so the first page has to be requested before the pages after it.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle
import org.json.JSONObject
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.config.UserSession
import tw.com.lanrizo.itemcount.BudgetAmountFetcher
import tw.com.lanrizo.itemcount.BusinessItemLoader
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.model.ActiveInfo
import tw.com.lanrizo.model.DepthRecord
import tw.com.lanrizo.model.MoreInfo
import tw.com.lanrizo.model.OtherInfo
import tw.com.lanrizo.model.PhotoInfo
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.model.StudioItem2
import tw.com.lanrizo.sort.BusinessStudioListV2Comparator
import tw.com.lanrizo.sort.StudioBadgeComparator
import tw.com.lanrizo.util.CompletionTracker
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewBudgetSetBtActivity

/**
 * Takes the screen as value. onCreate, initLoad and the four request methods cast it to
 * ViewBudgetSetBtActivity, so passing any other BaseView makes them throw ClassCastException;
 * saveBudgetSetBt does not touch the view.
 */
class BudgetSetBtPresenter(value: BaseView) : MainTabPresenter {
    /**
     * Public and lateinit, but init sets it during construction, so it is filled before any method
     * can run.
     */
    lateinit var view: BaseView
    /**
     * Typed as the contract, but init assigns a BudgetAmountFetcher and both initLoad and
     * saveBudgetSetBt cast it back. Replacing it with another ProfileListContract makes those
     * casts throw.
     */
    lateinit var model: ProfileListContract
    private val cache: CompletionTracker = CompletionTracker()
    private val items = ArrayList<Slot2>()
    private val secondaryItems = ArrayList<Slot2>()
    /**
     * Cursor fields, all empty strings until a response fills them. requestBudgetFirstPage writes
     * this recommend trio, requestBudgetNextPage rewrites all three, and requestRecommendNextPage
     * rewrites recommendLastPk and recommendNowPk. requestBudgetNextPage sends recommendNextPk as
     * its cursor.
     */
    var recommendNowPk = ""
    var recommendLastPk = ""
    var recommendNextPk = ""
    /**
     * Written by requestRecommendFirstPage. budgetNextPk is also rewritten by
     * requestRecommendNextPage, which sends it as its cursor; budgetLastPk and budgetNowPk change
     * nowhere else.
     */
    var budgetNowPk = ""
    var budgetLastPk = ""
    var budgetNextPk = ""

    /**
     * Fills both lateinit fields at construction, so no method can see them unset.
     */
    init {
        this.view = value
        this.model = BudgetAmountFetcher()
    }

    /**
     * Refreshes the screen before the budget-amount load starts. The loaded amount arrives later,
     * through the tracker callback in initLoad, and is not part of this refresh.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        (this.view as ViewBudgetSetBtActivity).refreshView()
        initLoad()
    }

    /**
     * No work on start or stop. All loading begins in onCreate or in the request methods the
     * screen calls.
     */
    override fun onStart() {

    }

    override fun onStop() {

    }

    /**
     * Loads the budget amount for the screen's current budgetBtAmount.path and passes it to
     * updateBudget. photoInfo starts as an empty PhotoInfo and is a captured var, so the tracker
     * callback reads whatever the variable holds when the callback fires, not the value it had
     * when the lambda was built.
     */
    fun initLoad() {
        var photoInfo = PhotoInfo()
        // A new local tracker on each call, separate from the cache field it shadows, so each
        // initLoad counts only its own completion.
        val cache = CompletionTracker()
        // Only one key, budget_set_bt_amount, is ever marked on this tracker, and the threshold is
        // set to 1.
        cache.setThreshold(1)
        // Registered before the fetch starts, so the callback is already in place even if the
        // fetch calls back at once.
        cache.setCallback {
            (this.view as ViewBudgetSetBtActivity).updateBudget(photoInfo)
        }
        (this.model as BudgetAmountFetcher).getBudgetAmount((this.view as ViewBudgetSetBtActivity).budgetBtAmount.path) { result ->
            photoInfo = result
            // Marked only after photoInfo has been reassigned, so updateBudget receives the
            // fetched result and not the empty starting PhotoInfo. If the fetch never calls back,
            // the view is never updated.
            cache.setCompleted("budget_set_bt_amount", true)
        }
    }

    /**
     * Fetches the first page with is_budget_recommend "1". The callback gets a status Bundle, the
     * sorted items, and the ActiveInfo, MoreInfo and OtherInfo sections. It writes the budget*
     * cursor fields, and requestRecommendNextPage then sends budgetNextPk as its cursor.
     */
    fun requestRecommendFirstPage(callback: (Bundle, ArrayList<Slot2>, ActiveInfo, MoreInfo, OtherInfo) -> Unit) {
        val view = (this.view as ViewBudgetSetBtActivity)
        val params = Bundle()
        // w_bt is the raw path text, and the branches below choose w_pr_amount.
        params.putString("w_bt", view.budgetBtAmount.path)
        // bt "2004" sends the second amount unless it is zero
        if (view.budgetBtAmount.path == "2004") {
            // The zero test compares text, so a size counts as zero only when its string is
            // exactly "0". With path "2004", size 0 and width 500 sends "500"; size 300 sends
            // "300" whatever the width is.
            if (view.budgetBtAmount.size.toString() == "0") {
                params.putString("w_pr_amount", view.budgetBtAmount.width.toString())
            } else {
                params.putString("w_pr_amount", view.budgetBtAmount.size.toString())
            }
        } else {
            // For any other path, size is not read. A zero width sends "-1" rather than "0"; width
            // 800 sends "800".
            if (view.budgetBtAmount.width.toString() == "0") {
                params.putString("w_pr_amount", "-1")
            } else {
                params.putString("w_pr_amount", view.budgetBtAmount.width.toString())
            }
        }
        // This flag is the only query difference from requestBudgetFirstPage.
        params.putString("is_budget_recommend", "1")
        // All three start as empty objects. On the dataBottom and notData paths they reach the
        // callback unfilled.
        var activeInfo = ActiveInfo()
        var moreInfo = MoreInfo()
        var otherInfo = OtherInfo()
        (BusinessItemLoader()).loadStudios(params, "first") { result ->
            val data = JSONObject(result.optString("data"))
            // Both data and npk are read before the status checks. The cursor therefore moves even
            // on a dataBottom or notData response, and every response must carry a parseable data
            // object or JSONObject throws. A missing npk stores an empty string.
            this.budgetNextPk = data.optString("npk")
            // dataBottom is tested first and wins over notData. Both paths hand back an empty
            // list.
            if (result.optBoolean("dataBottom")) {
                val bundle = Bundle()
                bundle.putString("dataStatus", "dataBottom")
                callback(bundle, ArrayList(), activeInfo, moreInfo, otherInfo)
            } else if (result.optBoolean("notData") && this.budgetNextPk == "") {
                // notData counts only when npk came back empty. A notData response that still has
                // an npk falls through to the full parse below.
                val bundle = Bundle()
                bundle.putString("dataStatus", "notData")
                callback(bundle, ArrayList(), activeInfo, moreInfo, otherInfo)
            } else {
                // Each JSONObject call here parses the same data text again, so every dataN
                // variable holds equal content and reads could come from any of them.
                val data = JSONObject(result.optString("data"))
                this.budgetLastPk = data.optString("lpk")
                val data1 = JSONObject(result.optString("data"))
                this.budgetNowPk = data1.optString("nowpk")
                val data1_1 = JSONObject(result.optString("data"))
                // Both counts stay as strings and go straight into the Bundle. A missing key gives
                // an empty string.
                val totalCountStr = data1_1.optString("total_count")
                val data1_2 = JSONObject(result.optString("data"))
                val totalCountNStr = data1_2.optString("total_count_n")
                val data1_3 = JSONObject(result.optString("data"))
                // Stays empty when item is JSON null, so an ok status can arrive with no items.
                val tmpItem = ArrayList<Slot2>()
                // optString turns a JSON null into the text "null", which this test skips. A
                // missing key gives an empty string instead, which passes the test and then fails
                // to parse. Each section key must therefore be present, either as an object or as
                // null.
                if (data1_3.optString("active_info") != "null") {
                    val data1_4 = JSONObject(result.optString("data"))
                    val activeInfoData = JSONObject(data1_4.optString("active_info"))
                    val title = activeInfoData.optString("title")
                    activeInfo.setTitle(title)
                    val descri = activeInfoData.optString("descri")
                    activeInfo.setDescription(descri)
                    val btnTitle = activeInfoData.optString("btn_title")
                    activeInfo.setBtnTitle(btnTitle)
                    val link = activeInfoData.optString("link")
                    activeInfo.setLink(link)
                    val linkTitle = activeInfoData.optString("link_title")
                    activeInfo.setLinkTitle(linkTitle)
                    val shareLink = activeInfoData.optString("share_link")
                    activeInfo.setShareLink(shareLink)
                    val type = activeInfoData.optString("type")
                    activeInfo.setType(type)
                    val themePavilionId = activeInfoData.optString("theme_pavilion_id")
                    activeInfo.setThemePavilionId(themePavilionId)
                    val picLink = activeInfoData.optString("pic_link")
                    activeInfo.setPicLink(picLink)
                    // optInt gives 0 for a missing or non-numeric width, height or a_id.
                    activeInfo.setPicWidth(activeInfoData.optInt("pic_width"))
                    activeInfo.setPicHeight(activeInfoData.optInt("pic_height"))
                    activeInfo.setAId(activeInfoData.optInt("a_id"))
                    // Becomes true only for 1. Zero, any other number and a missing key all give
                    // false.
                    activeInfo.setShowFive(activeInfoData.optInt("show_5") == 1)
                } else {
                    // A JSON null section gives the callback a fresh ActiveInfo, the same as the
                    // untouched default.
                    activeInfo = ActiveInfo()
                }
                // Fields are copied as text, so a JSON null inside more_info reaches the setters
                // as the string "null". other_info below maps that text to an empty string
                // instead.
                if (data1_3.optString("more_info") != "null") {
                    val data1_5 = JSONObject(result.optString("data"))
                    val moreInfoData = JSONObject(data1_5.optString("more_info"))
                    val topTips = moreInfoData.optString("top_tips")
                    moreInfo.setTopTips(topTips)
                    val bottomDescri = moreInfoData.optString("bottom_descri")
                    moreInfo.setBottomDescri(bottomDescri)
                    val bottomBtnTitle = moreInfoData.optString("bottom_btn_title")
                    moreInfo.setBottomBtnTitle(bottomBtnTitle)
                }
                if (data1_3.optString("item") != "null") {
                    val data1_6 = JSONObject(result.optString("data"))
                    val itemData = JSONObject(data1_6.optString("item"))
                    // Items come from an object's keys rather than an array. The keys are used
                    // only to look up each value, and the final order comes from the sort after
                    // the loop.
                    val keys = itemData.keys()
                    while (keys.hasNext()) {
                        val key = keys.next()
                        // Each value must itself be an object. optString gives its JSON text,
                        // which is parsed again here.
                        val item = JSONObject(itemData.optString(key))
                        val tmp = StudioItem2()
                        tmp.setSortId(item.optInt("sort_id"))
                        // Every item carries the session user and the cursors as they stand after
                        // this response, so all items on one page share the same three cursor
                        // values.
                        tmp.setUserId(UserSession.getUserId())
                        tmp.setNowPk(this.budgetNowPk)
                        tmp.setLastPk(this.budgetLastPk)
                        tmp.setNextPk(this.budgetNextPk)
                        val memberId = item.optString("m_id")
                        tmp.setMemberId(memberId)
                        val name = item.optString("name")
                        tmp.setName(name)
                        val picLink = item.optString("pic_link")
                        tmp.setPicLink(picLink)
                        val coverLink = item.optString("cover_link")
                        tmp.setCoverLink(coverLink)
                        // optDouble gives NaN for a missing or non-numeric star, and toFloat keeps
                        // it as NaN.
                        tmp.setEvaluateStar(item.optDouble("evaluate_star").toFloat())
                        tmp.setEvaluateCount(item.optInt("evaluate_count"))
                        tmp.setWorkCount(item.optInt("work_count"))
                        tmp.setWorkPicCount(item.optInt("work_pic_count"))
                        tmp.setVideoCount(item.optInt("video_count"))
                        tmp.setServiceCount(item.optInt("service_count"))
                        val timesLocStr = item.optString("times_loc_str")
                        tmp.setTimesLocStr(timesLocStr)
                        val subLocStr = item.optString("sub_loc_str")
                        tmp.setSubLocStr(subLocStr)
                        val timesLoc = item.optString("times_loc")
                        tmp.setTimesLoc(timesLoc)
                        val subLoc = item.optString("sub_loc")
                        tmp.setSubLoc(subLoc)
                        tmp.setLike(item.optInt("is_like"))
                        tmp.setAsk(item.optInt("is_ask"))
                        val useBtnType = item.optString("use_btn_type")
                        tmp.setUseBtnType(useBtnType)
                        tmp.setIr(item.optInt("is_ir"))
                        val priceShow = item.optString("price_show")
                        tmp.setPriceShow(priceShow)
                        val searchTitle = item.optString("search_title")
                        tmp.setSearchTitle(searchTitle)
                        // These flags become true only when the field is exactly 1.
                        tmp.setReservation(item.optInt("is_reservation") == 1)
                        val reservationTitle = item.optString("reservation_title")
                        tmp.setReservationTitle(reservationTitle)
                        tmp.setShowActive(item.optInt("is_show_active") == 1)
                        tmp.setShowActiveBorder(item.optInt("is_show_active_border") == 1)
                        val activeTitle = item.optString("active_title")
                        tmp.setActiveTitle(activeTitle)
                        tmp.setActiveType(item.optInt("active_type"))
                        val cltk = item.optString("cltk")
                        tmp.setCltk(cltk)
                        // Badges are read only when badge_list is not JSON null. Items without it
                        // never have setBadges called.
                        if (item.optString("badge_list") != "null") {
                            val badgeList = JSONObject(item.optString("badge_list"))
                            val badges = ArrayList<DepthRecord>()
                            val keys2 = badgeList.keys()
                            while (keys2.hasNext()) {
                                val key2 = keys2.next()
                                val badge = JSONObject(badgeList.optString(key2))
                                val tmpBadge = DepthRecord()
                                // A badge's sort_id is stored as depth and its type as limit, and
                                // both are what StudioBadgeComparator receives.
                                tmpBadge.setDepth(badge.optInt("sort_id"))
                                val badgeTitle = badge.optString("title")
                                tmpBadge.setName(badgeTitle)
                                tmpBadge.setLimit(badge.optInt("type"))
                                badges.add(tmpBadge)
                            }
                            // Collections.sort is stable, so badges the comparator ranks equal
                            // keep their key order. The comparator is built from
                            // Flags.FlagValues.firstFlag on every parse, so the order follows that
                            // flag's value at the moment of parsing.
                            java.util.Collections.sort(
                                badges,
                                StudioBadgeComparator(Flags.FlagValues.firstFlag)
                            )
                            tmp.setBadges(badges)
                        }
                        // Added only after its badges are attached, so the item sort sees finished
                        // entries.
                        tmpItem.add(tmp)
                    }
                    // Sorted once, after every item is built, with a comparator built from the
                    // same flag. The callback receives the list in this order.
                    java.util.Collections.sort(
                        tmpItem,
                        BusinessStudioListV2Comparator(Flags.FlagValues.firstFlag)
                    )
                }
                if (data1_3.optString("other_info") != "null") {
                    val data1_7 = JSONObject(result.optString("data"))
                    val otherInfoData = JSONObject(data1_7.optString("other_info"))
                    // A JSON null title here becomes an empty string, and a missing key also gives
                    // an empty string, so these three setters never receive the text "null".
                    val editWhereTitle = if (otherInfoData.optString("edit_where_title") == "null") "" else otherInfoData.optString("edit_where_title")
                    otherInfo.setEditWhereTitle(editWhereTitle)
                    val tipsTitle = if (otherInfoData.optString("tips_title") == "null") "" else otherInfoData.optString("tips_title")
                    otherInfo.setTipsTitle(tipsTitle)
                    val tipsDescri = if (otherInfoData.optString("tips_descri") == "null") "" else otherInfoData.optString("tips_descri")
                    otherInfo.setTipsDescri(tipsDescri)
                }
                // The ok Bundle carries the budget* cursors just stored and both counts as the
                // server sent them.
                val bundle = Bundle()
                bundle.putString("dataStatus", "ok")
                bundle.putString("lpk", this.budgetLastPk)
                bundle.putString("npk", this.budgetNextPk)
                bundle.putString("nowpk", this.budgetNowPk)
                bundle.putString("total_count", totalCountStr)
                bundle.putString("total_count_n", totalCountNStr)
                callback(bundle, tmpItem, activeInfo, moreInfo, otherInfo)
            }
        }
    }

    /**
     * Same flow as requestRecommendFirstPage, but it sends is_budget_recommend "0" and writes the
     * recommend* cursor fields. requestBudgetNextPage then sends recommendNextPk as its cursor.
     */
    fun requestBudgetFirstPage(callback: (Bundle, ArrayList<Slot2>, ActiveInfo, MoreInfo, OtherInfo) -> Unit) {
        val view = (this.view as ViewBudgetSetBtActivity)
        val params = Bundle()
        params.putString("w_bt", view.budgetBtAmount.path)
        // bt "2004" sends the second amount unless it is zero
        if (view.budgetBtAmount.path == "2004") {
            // For example, path "2004" with size 0 and width 120 sends "120"; size 60 sends "60".
            if (view.budgetBtAmount.size.toString() == "0") {
                params.putString("w_pr_amount", view.budgetBtAmount.width.toString())
            } else {
                params.putString("w_pr_amount", view.budgetBtAmount.size.toString())
            }
        } else {
            // Any other path sends "-1" for a zero width, otherwise the width's text.
            if (view.budgetBtAmount.width.toString() == "0") {
                params.putString("w_pr_amount", "-1")
            } else {
                params.putString("w_pr_amount", view.budgetBtAmount.width.toString())
            }
        }
        // The only query difference from requestRecommendFirstPage.
        params.putString("is_budget_recommend", "0")
        var activeInfo = ActiveInfo()
        var moreInfo = MoreInfo()
        var otherInfo = OtherInfo()
        (BusinessItemLoader()).loadStudios(params, "first") { result ->
            val data = JSONObject(result.optString("data"))
            // Stored before any status check, so a dataBottom or notData response still overwrites
            // recommendNextPk, as in requestRecommendFirstPage.
            this.recommendNextPk = data.optString("npk")
            if (result.optBoolean("dataBottom")) {
                val bundle = Bundle()
                bundle.putString("dataStatus", "dataBottom")
                callback(bundle, ArrayList(), activeInfo, moreInfo, otherInfo)
            } else if (result.optBoolean("notData") && this.recommendNextPk == "") {
                // Counts as no data only when npk came back empty. Otherwise the full parse runs.
                val bundle = Bundle()
                bundle.putString("dataStatus", "notData")
                callback(bundle, ArrayList(), activeInfo, moreInfo, otherInfo)
            } else {
                val data = JSONObject(result.optString("data"))
                this.recommendLastPk = data.optString("lpk")
                val data1 = JSONObject(result.optString("data"))
                this.recommendNowPk = data1.optString("nowpk")
                val data1_1 = JSONObject(result.optString("data"))
                val totalCountStr = data1_1.optString("total_count")
                val data1_2 = JSONObject(result.optString("data"))
                val totalCountNStr = data1_2.optString("total_count_n")
                val data1_3 = JSONObject(result.optString("data"))
                val tmpItem = ArrayList<Slot2>()
                // The sections parse exactly as in requestRecommendFirstPage. Each section key
                // must be present, as an object or as null.
                if (data1_3.optString("active_info") != "null") {
                    val data1_4 = JSONObject(result.optString("data"))
                    val activeInfoData = JSONObject(data1_4.optString("active_info"))
                    val title = activeInfoData.optString("title")
                    activeInfo.setTitle(title)
                    val descri = activeInfoData.optString("descri")
                    activeInfo.setDescription(descri)
                    val btnTitle = activeInfoData.optString("btn_title")
                    activeInfo.setBtnTitle(btnTitle)
                    val link = activeInfoData.optString("link")
                    activeInfo.setLink(link)
                    val linkTitle = activeInfoData.optString("link_title")
                    activeInfo.setLinkTitle(linkTitle)
                    val shareLink = activeInfoData.optString("share_link")
                    activeInfo.setShareLink(shareLink)
                    val type = activeInfoData.optString("type")
                    activeInfo.setType(type)
                    val themePavilionId = activeInfoData.optString("theme_pavilion_id")
                    activeInfo.setThemePavilionId(themePavilionId)
                    val picLink = activeInfoData.optString("pic_link")
                    activeInfo.setPicLink(picLink)
                    activeInfo.setPicWidth(activeInfoData.optInt("pic_width"))
                    activeInfo.setPicHeight(activeInfoData.optInt("pic_height"))
                    activeInfo.setAId(activeInfoData.optInt("a_id"))
                    activeInfo.setShowFive(activeInfoData.optInt("show_5") == 1)
                } else {
                    activeInfo = ActiveInfo()
                }
                if (data1_3.optString("more_info") != "null") {
                    val data1_5 = JSONObject(result.optString("data"))
                    val moreInfoData = JSONObject(data1_5.optString("more_info"))
                    val topTips = moreInfoData.optString("top_tips")
                    moreInfo.setTopTips(topTips)
                    val bottomDescri = moreInfoData.optString("bottom_descri")
                    moreInfo.setBottomDescri(bottomDescri)
                    val bottomBtnTitle = moreInfoData.optString("bottom_btn_title")
                    moreInfo.setBottomBtnTitle(bottomBtnTitle)
                }
                if (data1_3.optString("item") != "null") {
                    val data1_6 = JSONObject(result.optString("data"))
                    val itemData = JSONObject(data1_6.optString("item"))
                    val keys = itemData.keys()
                    while (keys.hasNext()) {
                        val key = keys.next()
                        val item = JSONObject(itemData.optString(key))
                        val tmp = StudioItem2()
                        tmp.setSortId(item.optInt("sort_id"))
                        tmp.setUserId(UserSession.getUserId())
                        // Items here take the recommend* cursors written just above, not the
                        // budget* ones.
                        tmp.setNowPk(this.recommendNowPk)
                        tmp.setLastPk(this.recommendLastPk)
                        tmp.setNextPk(this.recommendNextPk)
                        val memberId = item.optString("m_id")
                        tmp.setMemberId(memberId)
                        val name = item.optString("name")
                        tmp.setName(name)
                        val picLink = item.optString("pic_link")
                        tmp.setPicLink(picLink)
                        val coverLink = item.optString("cover_link")
                        tmp.setCoverLink(coverLink)
                        tmp.setEvaluateStar(item.optDouble("evaluate_star").toFloat())
                        tmp.setEvaluateCount(item.optInt("evaluate_count"))
                        tmp.setWorkCount(item.optInt("work_count"))
                        tmp.setWorkPicCount(item.optInt("work_pic_count"))
                        tmp.setVideoCount(item.optInt("video_count"))
                        tmp.setServiceCount(item.optInt("service_count"))
                        val timesLocStr = item.optString("times_loc_str")
                        tmp.setTimesLocStr(timesLocStr)
                        val subLocStr = item.optString("sub_loc_str")
                        tmp.setSubLocStr(subLocStr)
                        val timesLoc = item.optString("times_loc")
                        tmp.setTimesLoc(timesLoc)
                        val subLoc = item.optString("sub_loc")
                        tmp.setSubLoc(subLoc)
                        tmp.setLike(item.optInt("is_like"))
                        tmp.setAsk(item.optInt("is_ask"))
                        val useBtnType = item.optString("use_btn_type")
                        tmp.setUseBtnType(useBtnType)
                        tmp.setIr(item.optInt("is_ir"))
                        val priceShow = item.optString("price_show")
                        tmp.setPriceShow(priceShow)
                        val searchTitle = item.optString("search_title")
                        tmp.setSearchTitle(searchTitle)
                        tmp.setReservation(item.optInt("is_reservation") == 1)
                        val reservationTitle = item.optString("reservation_title")
                        tmp.setReservationTitle(reservationTitle)
                        tmp.setShowActive(item.optInt("is_show_active") == 1)
                        tmp.setShowActiveBorder(item.optInt("is_show_active_border") == 1)
                        val activeTitle = item.optString("active_title")
                        tmp.setActiveTitle(activeTitle)
                        tmp.setActiveType(item.optInt("active_type"))
                        val cltk = item.optString("cltk")
                        tmp.setCltk(cltk)
                        if (item.optString("badge_list") != "null") {
                            val badgeList = JSONObject(item.optString("badge_list"))
                            val badges = ArrayList<DepthRecord>()
                            val keys2 = badgeList.keys()
                            while (keys2.hasNext()) {
                                val key2 = keys2.next()
                                val badge = JSONObject(badgeList.optString(key2))
                                val tmpBadge = DepthRecord()
                                tmpBadge.setDepth(badge.optInt("sort_id"))
                                val badgeTitle = badge.optString("title")
                                tmpBadge.setName(badgeTitle)
                                tmpBadge.setLimit(badge.optInt("type"))
                                badges.add(tmpBadge)
                            }
                            java.util.Collections.sort(
                                badges,
                                StudioBadgeComparator(Flags.FlagValues.firstFlag)
                            )
                            tmp.setBadges(badges)
                        }
                        tmpItem.add(tmp)
                    }
                    java.util.Collections.sort(
                        tmpItem,
                        BusinessStudioListV2Comparator(Flags.FlagValues.firstFlag)
                    )
                }
                // As before, only other_info turns the text "null" into an empty string.
                if (data1_3.optString("other_info") != "null") {
                    val data1_7 = JSONObject(result.optString("data"))
                    val otherInfoData = JSONObject(data1_7.optString("other_info"))
                    val editWhereTitle = if (otherInfoData.optString("edit_where_title") == "null") "" else otherInfoData.optString("edit_where_title")
                    otherInfo.setEditWhereTitle(editWhereTitle)
                    val tipsTitle = if (otherInfoData.optString("tips_title") == "null") "" else otherInfoData.optString("tips_title")
                    otherInfo.setTipsTitle(tipsTitle)
                    val tipsDescri = if (otherInfoData.optString("tips_descri") == "null") "" else otherInfoData.optString("tips_descri")
                    otherInfo.setTipsDescri(tipsDescri)
                }
                val bundle = Bundle()
                bundle.putString("dataStatus", "ok")
                // The Bundle reports the recommend* cursors, the same values stamped on each item.
                bundle.putString("lpk", this.recommendLastPk)
                bundle.putString("npk", this.recommendNextPk)
                bundle.putString("nowpk", this.recommendNowPk)
                bundle.putString("total_count", totalCountStr)
                bundle.putString("total_count_n", totalCountNStr)
                callback(bundle, tmpItem, activeInfo, moreInfo, otherInfo)
            }
        }
    }


    /**
     * Fetches the page after requestRecommendFirstPage's, sending budgetNextPk as the cursor, and
     * returns only the items and MoreInfo. Called before that first page, it sends budgetNextPk's
     * starting empty string.
     */
    fun requestRecommendNextPage(callback: (Bundle, ArrayList<Slot2>, MoreInfo) -> Unit) {
        val view = (this.view as ViewBudgetSetBtActivity)
        val params = Bundle()
        params.putString("w_bt", view.budgetBtAmount.path)
        // bt "2004" sends the second amount unless it is zero
        if (view.budgetBtAmount.path == "2004") {
            if (view.budgetBtAmount.size.toString() == "0") {
                params.putString("w_pr_amount", view.budgetBtAmount.width.toString())
            } else {
                params.putString("w_pr_amount", view.budgetBtAmount.size.toString())
            }
        } else {
            if (view.budgetBtAmount.width.toString() == "0") {
                params.putString("w_pr_amount", "-1")
            } else {
                params.putString("w_pr_amount", view.budgetBtAmount.width.toString())
            }
        }
        // Same flag as requestRecommendFirstPage, so both ask with the same query and differ only
        // in the cursor.
        params.putString("is_budget_recommend", "1")
        var moreInfo = MoreInfo()
        (BusinessItemLoader()).loadStudios(params, this.budgetNextPk) { result ->
            if (result.optBoolean("dataBottom")) {
                // Unlike the first-page methods, data is not parsed before these checks. notData
                // counts whatever npk would hold, and neither dataBottom nor notData changes any
                // cursor.
                val bundle = Bundle()
                bundle.putString("dataStatus", "dataBottom")
                callback(bundle, ArrayList(), moreInfo)
            } else if (result.optBoolean("notData")) {
                val bundle = Bundle()
                bundle.putString("dataStatus", "notData")
                callback(bundle, ArrayList(), moreInfo)
            } else {
                val data = JSONObject(result.optString("data"))
                // The ok branch writes recommendLastPk and recommendNowPk, but stores the new next
                // cursor in budgetNextPk, the field this method sends. Each call therefore moves
                // on from the page just received.
                this.recommendLastPk = data.optString("lpk")
                val data1 = JSONObject(result.optString("data"))
                this.budgetNextPk = data1.optString("npk")
                val data2 = JSONObject(result.optString("data"))
                this.recommendNowPk = data2.optString("nowpk")
                val data3 = JSONObject(result.optString("data"))
                val totalCountStr = data3.optString("total_count")
                val data4 = JSONObject(result.optString("data"))
                val totalCountNStr = data4.optString("total_count_n")
                val data5 = JSONObject(result.optString("data"))
                // item is parsed without a null check, so an ok page must carry item as an object.
                // JSON null or a missing key makes JSONObject throw.
                val itemData = JSONObject(data5.optString("item"))
                val tmpItem = ArrayList<Slot2>()
                val keys = itemData.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    val item = JSONObject(itemData.optString(key))
                    val tmp = StudioItem2()
                    tmp.setSortId(item.optInt("sort_id"))
                    tmp.setUserId(UserSession.getUserId())
                    // Each item takes recommendNowPk, recommendLastPk and budgetNextPk, the same
                    // three values put into the Bundle.
                    tmp.setNowPk(this.recommendNowPk)
                    tmp.setLastPk(this.recommendLastPk)
                    tmp.setNextPk(this.budgetNextPk)
                    val memberId = item.optString("m_id")
                    tmp.setMemberId(memberId)
                    val name = item.optString("name")
                    tmp.setName(name)
                    val picLink = item.optString("pic_link")
                    tmp.setPicLink(picLink)
                    val coverLink = item.optString("cover_link")
                    tmp.setCoverLink(coverLink)
                    tmp.setEvaluateStar(item.optDouble("evaluate_star").toFloat())
                    tmp.setEvaluateCount(item.optInt("evaluate_count"))
                    tmp.setWorkCount(item.optInt("work_count"))
                    tmp.setWorkPicCount(item.optInt("work_pic_count"))
                    tmp.setVideoCount(item.optInt("video_count"))
                    tmp.setServiceCount(item.optInt("service_count"))
                    val timesLocStr = item.optString("times_loc_str")
                    tmp.setTimesLocStr(timesLocStr)
                    val subLocStr = item.optString("sub_loc_str")
                    tmp.setSubLocStr(subLocStr)
                    val timesLoc = item.optString("times_loc")
                    tmp.setTimesLoc(timesLoc)
                    val subLoc = item.optString("sub_loc")
                    tmp.setSubLoc(subLoc)
                    tmp.setLike(item.optInt("is_like"))
                    tmp.setAsk(item.optInt("is_ask"))
                    val useBtnType = item.optString("use_btn_type")
                    tmp.setUseBtnType(useBtnType)
                    tmp.setIr(item.optInt("is_ir"))
                    val priceShow = item.optString("price_show")
                    tmp.setPriceShow(priceShow)
                    val searchTitle = item.optString("search_title")
                    tmp.setSearchTitle(searchTitle)
                    tmp.setReservation(item.optInt("is_reservation") == 1)
                    val reservationTitle = item.optString("reservation_title")
                    tmp.setReservationTitle(reservationTitle)
                    tmp.setShowActive(item.optInt("is_show_active") == 1)
                    tmp.setShowActiveBorder(item.optInt("is_show_active_border") == 1)
                    val activeTitle = item.optString("active_title")
                    tmp.setActiveTitle(activeTitle)
                    tmp.setActiveType(item.optInt("active_type"))
                    val cltk = item.optString("cltk")
                    tmp.setCltk(cltk)
                    // Badges follow the same rule as on the first page: they are read only when
                    // badge_list is not JSON null, then sorted stably by StudioBadgeComparator.
                    if (item.optString("badge_list") != "null") {
                        val badgeList = JSONObject(item.optString("badge_list"))
                        val badges = ArrayList<DepthRecord>()
                        val keys2 = badgeList.keys()
                        while (keys2.hasNext()) {
                            val key2 = keys2.next()
                            val badge = JSONObject(badgeList.optString(key2))
                            val tmpBadge = DepthRecord()
                            tmpBadge.setDepth(badge.optInt("sort_id"))
                            val badgeTitle = badge.optString("title")
                            tmpBadge.setName(badgeTitle)
                            tmpBadge.setLimit(badge.optInt("type"))
                            badges.add(tmpBadge)
                        }
                        java.util.Collections.sort(
                            badges,
                            StudioBadgeComparator(Flags.FlagValues.firstFlag)
                        )
                        tmp.setBadges(badges)
                    }
                    tmpItem.add(tmp)
                }
                // Sorted before more_info is read. The two steps use separate data and do not
                // affect each other.
                java.util.Collections.sort(
                    tmpItem,
                    BusinessStudioListV2Comparator(Flags.FlagValues.firstFlag)
                )
                // data5 is the parse the items came from. A JSON null more_info leaves the empty
                // MoreInfo for the callback.
                if (data5.optString("more_info") != "null") {
                    val data6 = JSONObject(result.optString("data"))
                    val moreInfoData = JSONObject(data6.optString("more_info"))
                    val topTips = moreInfoData.optString("top_tips")
                    moreInfo.setTopTips(topTips)
                    val bottomDescri = moreInfoData.optString("bottom_descri")
                    moreInfo.setBottomDescri(bottomDescri)
                    val bottomBtnTitle = moreInfoData.optString("bottom_btn_title")
                    moreInfo.setBottomBtnTitle(bottomBtnTitle)
                }
                // The ok Bundle's npk is the budgetNextPk just stored, which is also what the next
                // call of this method sends.
                val bundle = Bundle()
                bundle.putString("dataStatus", "ok")
                bundle.putString("lpk", this.recommendLastPk)
                bundle.putString("npk", this.budgetNextPk)
                bundle.putString("nowpk", this.recommendNowPk)
                bundle.putString("total_count", totalCountStr)
                bundle.putString("total_count_n", totalCountNStr)
                callback(bundle, tmpItem, moreInfo)
            }
        }
    }

    /**
     * Pages on from requestBudgetFirstPage by sending recommendNextPk. On ok it rewrites all three
     * recommend* cursors, so repeated calls walk forward one page each. Called before the first
     * page, it sends the starting empty string.
     */
    fun requestBudgetNextPage(callback: (Bundle, ArrayList<Slot2>, MoreInfo) -> Unit) {
        val view = (this.view as ViewBudgetSetBtActivity)
        val params = Bundle()
        params.putString("w_bt", view.budgetBtAmount.path)
        // bt "2004" sends the second amount unless it is zero
        if (view.budgetBtAmount.path == "2004") {
            if (view.budgetBtAmount.size.toString() == "0") {
                params.putString("w_pr_amount", view.budgetBtAmount.width.toString())
            } else {
                params.putString("w_pr_amount", view.budgetBtAmount.size.toString())
            }
        } else {
            if (view.budgetBtAmount.width.toString() == "0") {
                params.putString("w_pr_amount", "-1")
            } else {
                params.putString("w_pr_amount", view.budgetBtAmount.width.toString())
            }
        }
        // Same flag as requestBudgetFirstPage, so the first and later pages use one query.
        params.putString("is_budget_recommend", "0")
        var moreInfo = MoreInfo()
        (BusinessItemLoader()).loadStudios(params, this.recommendNextPk) { result ->
            if (result.optBoolean("dataBottom")) {
                // On dataBottom or notData the cursors stay as they were, so calling again sends
                // the same recommendNextPk.
                val bundle = Bundle()
                bundle.putString("dataStatus", "dataBottom")
                callback(bundle, ArrayList(), moreInfo)
            } else if (result.optBoolean("notData")) {
                val bundle = Bundle()
                bundle.putString("dataStatus", "notData")
                callback(bundle, ArrayList(), moreInfo)
            } else {
                val data = JSONObject(result.optString("data"))
                this.recommendLastPk = data.optString("lpk")
                val data1 = JSONObject(result.optString("data"))
                // The new next cursor replaces the one just sent, so the following call asks for
                // the page after this one.
                this.recommendNextPk = data1.optString("npk")
                val data2 = JSONObject(result.optString("data"))
                this.recommendNowPk = data2.optString("nowpk")
                val data3 = JSONObject(result.optString("data"))
                val totalCountStr = data3.optString("total_count")
                val data4 = JSONObject(result.optString("data"))
                val totalCountNStr = data4.optString("total_count_n")
                val data5 = JSONObject(result.optString("data"))
                // Parsed with no null check, as in requestRecommendNextPage. An ok page must carry
                // item as an object.
                val itemData = JSONObject(data5.optString("item"))
                val tmpItem = ArrayList<Slot2>()
                val keys = itemData.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    val item = JSONObject(itemData.optString(key))
                    val tmp = StudioItem2()
                    tmp.setSortId(item.optInt("sort_id"))
                    tmp.setUserId(UserSession.getUserId())
                    // Items get the three recommend* cursors as rewritten by this response.
                    tmp.setNowPk(this.recommendNowPk)
                    tmp.setLastPk(this.recommendLastPk)
                    tmp.setNextPk(this.recommendNextPk)
                    val memberId = item.optString("m_id")
                    tmp.setMemberId(memberId)
                    val name = item.optString("name")
                    tmp.setName(name)
                    val picLink = item.optString("pic_link")
                    tmp.setPicLink(picLink)
                    val coverLink = item.optString("cover_link")
                    tmp.setCoverLink(coverLink)
                    tmp.setEvaluateStar(item.optDouble("evaluate_star").toFloat())
                    tmp.setEvaluateCount(item.optInt("evaluate_count"))
                    tmp.setWorkCount(item.optInt("work_count"))
                    tmp.setWorkPicCount(item.optInt("work_pic_count"))
                    tmp.setVideoCount(item.optInt("video_count"))
                    tmp.setServiceCount(item.optInt("service_count"))
                    val timesLocStr = item.optString("times_loc_str")
                    tmp.setTimesLocStr(timesLocStr)
                    val subLocStr = item.optString("sub_loc_str")
                    tmp.setSubLocStr(subLocStr)
                    val timesLoc = item.optString("times_loc")
                    tmp.setTimesLoc(timesLoc)
                    val subLoc = item.optString("sub_loc")
                    tmp.setSubLoc(subLoc)
                    tmp.setLike(item.optInt("is_like"))
                    tmp.setAsk(item.optInt("is_ask"))
                    val useBtnType = item.optString("use_btn_type")
                    tmp.setUseBtnType(useBtnType)
                    tmp.setIr(item.optInt("is_ir"))
                    val priceShow = item.optString("price_show")
                    tmp.setPriceShow(priceShow)
                    val searchTitle = item.optString("search_title")
                    tmp.setSearchTitle(searchTitle)
                    tmp.setReservation(item.optInt("is_reservation") == 1)
                    val reservationTitle = item.optString("reservation_title")
                    tmp.setReservationTitle(reservationTitle)
                    tmp.setShowActive(item.optInt("is_show_active") == 1)
                    tmp.setShowActiveBorder(item.optInt("is_show_active_border") == 1)
                    val activeTitle = item.optString("active_title")
                    tmp.setActiveTitle(activeTitle)
                    tmp.setActiveType(item.optInt("active_type"))
                    val cltk = item.optString("cltk")
                    tmp.setCltk(cltk)
                    if (item.optString("badge_list") != "null") {
                        val badgeList = JSONObject(item.optString("badge_list"))
                        val badges = ArrayList<DepthRecord>()
                        val keys2 = badgeList.keys()
                        while (keys2.hasNext()) {
                            val key2 = keys2.next()
                            val badge = JSONObject(badgeList.optString(key2))
                            val tmpBadge = DepthRecord()
                            tmpBadge.setDepth(badge.optInt("sort_id"))
                            val badgeTitle = badge.optString("title")
                            tmpBadge.setName(badgeTitle)
                            tmpBadge.setLimit(badge.optInt("type"))
                            badges.add(tmpBadge)
                        }
                        java.util.Collections.sort(
                            badges,
                            StudioBadgeComparator(Flags.FlagValues.firstFlag)
                        )
                        tmp.setBadges(badges)
                    }
                    tmpItem.add(tmp)
                }
                // The final order comes only from BusinessStudioListV2Comparator. Items it ranks
                // equal keep the key order of the item object.
                java.util.Collections.sort(
                    tmpItem,
                    BusinessStudioListV2Comparator(Flags.FlagValues.firstFlag)
                )
                // JSON null leaves the empty MoreInfo. Present fields are copied as text, and a
                // null field arrives as "null".
                if (data5.optString("more_info") != "null") {
                    val data6 = JSONObject(result.optString("data"))
                    val moreInfoData = JSONObject(data6.optString("more_info"))
                    val topTips = moreInfoData.optString("top_tips")
                    moreInfo.setTopTips(topTips)
                    val bottomDescri = moreInfoData.optString("bottom_descri")
                    moreInfo.setBottomDescri(bottomDescri)
                    val bottomBtnTitle = moreInfoData.optString("bottom_btn_title")
                    moreInfo.setBottomBtnTitle(bottomBtnTitle)
                }
                // The Bundle mirrors the cursors and counts that the items and the next call will
                // use.
                val bundle = Bundle()
                bundle.putString("dataStatus", "ok")
                bundle.putString("lpk", this.recommendLastPk)
                bundle.putString("npk", this.recommendNextPk)
                bundle.putString("nowpk", this.recommendNowPk)
                bundle.putString("total_count", totalCountStr)
                bundle.putString("total_count_n", totalCountNStr)
                callback(bundle, tmpItem, moreInfo)
            }
        }
    }

    /** The screen's save: saveBudgetSetBt under the name the screen calls. */
    fun saveBudget(bt: String, totalAmount: String, amount: String, tableCount: String, callback: (Boolean) -> Unit) =
        saveBudgetSetBt(bt, totalAmount, amount, tableCount, callback)

    /**
     * Passes the four strings unchanged to the fetcher's setBudgetAmount. The cast requires model
     * to still be a BudgetAmountFetcher.
     */
    fun saveBudgetSetBt(bt: String, totalAmount: String, amount: String, tableCount: String, callback: (Boolean) -> Unit) {
        (this.model as BudgetAmountFetcher).setBudgetAmount(bt, totalAmount, amount, tableCount) {
            // Hands the fetcher's Boolean straight to the caller. The presenter keeps no record of
            // the save and does not reload anything afterward.
            callback(it)
        }
    }
}
