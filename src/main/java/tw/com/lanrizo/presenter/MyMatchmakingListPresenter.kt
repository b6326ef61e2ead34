/*
 * Loads and displays the signed-in user's matchmaking entries, and parses per-entry studio search
 * results. On create it refreshes the view and fetches the list through the model. Each JSON
 * response is turned into model objects, sorted with a comparator keyed on
 * Flags.FlagValues.firstFlag, and handed to the activity or to a callback. Status changes are
 * passed through to the model unchanged. Every use casts the view to ViewMyMatchmakingListActivity
 * and the model to MatchmakingData, so only those concrete types work here.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle
import java.util.Collections
import org.json.JSONObject
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.config.ViewTypes
import tw.com.lanrizo.itemcount.MatchmakingData
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.model.MatchmakingItem as ItemMyMatchmakingList
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.model.StudioItem2
import tw.com.lanrizo.sort.BusinessStudioListV2Comparator
import tw.com.lanrizo.sort.MyMatchmakingListComparator
import tw.com.lanrizo.util.ActivityGate
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewMyMatchmakingListActivity

/**
 * The constructor argument is not a property itself; init copies it into the open view property,
 * which subclasses may override.
 */
open class MyMatchmakingListPresenter (view: BaseView) : MainTabPresenter {

    /**
     * Set once in init from the constructor; each method casts it to
     * ViewMyMatchmakingListActivity, so any other BaseView throws ClassCastException on first use.
     */
    open lateinit var view: BaseView
    /**
     * init always assigns a fresh MatchmakingData, and the methods below cast back to that type
     * before calling it.
     */
    open lateinit var model: ProfileListContract

    /**
     * Holds the raw total_count text from the last successful list load, stored unparsed; stays
     * "0" when the response has notData set.
     */
    private var totalCount = "0"

    /**
     * Same as totalCount but for total_count_n; both are written together during one parse.
     */
    private var totalCountN = "0"

    init {
        this.view = view
        this.model = MatchmakingData()
    }

    /**
     * The view is refreshed before the fetch starts; the empty callback means nothing else runs
     * after loading finishes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        (view as ViewMyMatchmakingListActivity).refreshView()
        fetchMatchmakingList {
        }
    }

    override fun onPause() {}

    override fun onDestroy() {}

    /**
     * Calls callback exactly once on both the logged-in and logged-out paths, always after the
     * view has been updated. When logged in, timing depends on when the model invokes its own
     * callback.
     */
    open fun fetchMatchmakingList(callback: () -> Unit) {
        if (ActivityGate.isLoggedIn()) {
            (model as MatchmakingData).loadItems {
                // When notData is true, the totals and list are left untouched and only the empty
                // state is shown.
                if (it.optBoolean("notData")) {
                    (view as ViewMyMatchmakingListActivity).showNoData()
                } else {
                    // data is a nested JSON object stored as text, so it is re-parsed here and on
                    // the next two lines; if data is missing, optString yields "" and the
                    // JSONObject constructor throws JSONException.
                    setTotalCount(JSONObject(it.optString("data")).optString("total_count"))
                    setTotalCountN(JSONObject(it.optString("data")).optString("total_count_n"))
                    // item is an object keyed by arbitrary keys rather than an array, so entry
                    // order comes from JSONObject's key iteration and is fixed by the sort below.
                    val item = JSONObject(JSONObject(it.optString("data")).optString("item"))
                    val list: ArrayList<Slot2> = ArrayList()
                    if (!item.equals("null")) {
                        val iterator = item.keys()
                        while (iterator.hasNext()) {
                            val key = iterator.next()
                            val itemData = JSONObject(item.optString(key))
                            // One MatchmakingItem is built per key of item; the key itself is only
                            // used to look up that entry's object.
                            val itemList = ItemMyMatchmakingList()
                            itemList.setSortId(itemData.optInt("sort_id"))
                            itemList.setMatchmakingId(itemData.optInt("matchmaking_id"))
                            itemList.setStatus(itemData.optInt("status"))
                            itemList.setWBt(itemData.optString("w_bt"))
                            itemList.setWTl(itemData.optString("w_tl"))
                            itemList.setCTimeShow(itemData.optString("c_time_show"))
                            itemList.setUTimeShow(itemData.optString("u_time_show"))
                            // date_symd comes as yyyyMMdd
                            if (itemData.optString("date_symd").toString().length == 8) {
                                val data = itemData.optString("date_symd")
                                itemList.setDateSymd("${data.substring(0, 4)}/${data.substring(4, 6)}/${data.substring(6, 8)}")
                            } else {
                                itemList.setDateSymd("未填寫")
                            }
                            itemList.setDescri(itemData.optString("descri"))
                            itemList.setDescriShowAll(itemData.optString("descri_show_all"))
                            itemList.setWeddingSite(itemData.optString("d_wedding_site"))
                            itemList.setWeddingSiteName(itemData.optString("d_wedding_site_name"))
                            itemList.setWeddingStyle(itemData.optString("d_wedding_style"))
                            // multi-value fields are joined with the letter "l"
                            val sets1 = HashMap<String, String>()
                            if (itemData.optString("d_wedding_ceremony") != "") {
                                val s = itemData.optString("d_wedding_ceremony")
                                val numStr = s.split("l")
                                for (n in numStr) {
                                    sets1[n] = n
                                }
                            }
                            itemList.setWeddingCeremony(sets1)
                            itemList.setWeddingPeriod(itemData.optString("d_wedding_period"))
                            itemList.setWeddingTableNumber(itemData.optString("d_wedding_table_number"))
                            itemList.setWeddingMeal(itemData.optString("d_wedding_meal"))
                            itemList.setShapeSets(itemData.optString("d_shape_sets"))
                            itemList.setDressSets(itemData.optString("d_dress_sets"))
                            // w_bs follows the same split rule; each field gets its own new map,
                            // so pieces from different fields never mix.
                            val sets2 = HashMap<String, String>()
                            if (itemData.optString("w_bs") != "") {
                                val s = itemData.optString("w_bs")
                                val numStr = s.split("l")
                                for (n in numStr) {
                                    sets2[n] = n
                                }
                            }
                            itemList.setWBs(sets2)
                            val sets3 = HashMap<String, String>()
                            if (itemData.optString("w_dv") != "") {
                                val s = itemData.optString("w_dv")
                                val numStr = s.split("l")
                                for (n in numStr) {
                                    sets3[n] = n
                                }
                            }
                            itemList.setWDv(sets3)
                            val sets4 = HashMap<String, String>()
                            if (itemData.optString("d_overall_shape") != "") {
                                val s = itemData.optString("d_overall_shape")
                                val numStr = s.split("l")
                                for (n in numStr) {
                                    sets4[n] = n
                                }
                            }
                            itemList.setOverallShape(sets4)
                            val sets5 = HashMap<String, String>()
                            if (itemData.optString("d_dress_demand") != "") {
                                val s = itemData.optString("d_dress_demand")
                                val numStr = s.split("l")
                                for (n in numStr) {
                                    sets5[n] = n
                                }
                            }
                            itemList.setDressDemand(sets5)
                            val sets6 = HashMap<String, String>()
                            if (itemData.optString("d_shoes_style") != "") {
                                val s = itemData.optString("d_shoes_style")
                                val numStr = s.split("l")
                                for (n in numStr) {
                                    sets6[n] = n
                                }
                            }
                            itemList.setShoesStyle(sets6)
                            val sets7 = HashMap<String, String>()
                            if (itemData.optString("d_shoes_color") != "") {
                                val s = itemData.optString("d_shoes_color")
                                val numStr = s.split("l")
                                for (n in numStr) {
                                    sets7[n] = n
                                }
                            }
                            itemList.setShoesColor(sets7)
                            val sets8 = HashMap<String, String>()
                            // A trailing or doubled "l" in any of these fields produces an empty
                            // piece, which is stored as an "" key like any other.
                            if (itemData.optString("d_pr") != "") {
                                val s = itemData.optString("d_pr")
                                val numStr = s.split("l")
                                for (n in numStr) {
                                    sets8[n] = n
                                }
                            }
                            itemList.setPr(sets8)
                            // The item is added only after every field is set; a JSONException
                            // from any nested parse stops the whole loop, and the view and
                            // callback are not reached.
                            list.add(itemList)
                        }
                        // Sorting happens inside the branch, after all items are collected; the
                        // ordering rule is defined by MyMatchmakingListComparator using the
                        // current firstFlag value.
                        Collections.sort(list, MyMatchmakingListComparator(Flags.FlagValues.firstFlag))
                    }
                    (view as ViewMyMatchmakingListActivity).showMatchmakingList(list)

                }
                // Runs after either showNoData or showMatchmakingList, so callers can rely on the
                // view being updated first.
                callback()
            }
        } else {
            (view as ViewMyMatchmakingListActivity).showUnavailable()
            // In the logged-out case the model is never called, so the callback runs synchronously
            // before this method returns.
            callback()
        }
    }

    /**
     * The model's Boolean result is passed to callback unchanged; this method does not reload the
     * list, so callers must refetch to see the new status.
     */
    open fun updateMatchmakingStatus(
        sortId: Int,
        statusValue: Int,
        targetIdByFlag1: String,
        flag99Descri: String,
        callback: (Boolean) -> Unit
    ) {
        (model as MatchmakingData).setClose(sortId, statusValue, targetIdByFlag1, flag99Descri, callback)
    }

    /**
     * callback is always called with a list, never null. It is empty when the response reports
     * dataBottom or notData, and dataBottom is tested first.
     */
    fun loadMyMatchmakingList(matchmakingId: String, kwds: String, wBt: String, callback: (ArrayList<Slot2>) -> Unit) {
        (model as MatchmakingData).loadStudioItems(matchmakingId, kwds, wBt, callback = { it ->
            when {
                it.optBoolean("dataBottom") -> {
                    callback(ArrayList())
                }
                it.optBoolean("notData") -> {
                    callback(ArrayList())
                }
                else -> {
                    // As above, data is parsed from text twice, once for item and once for
                    // kwds_new; a missing data field makes JSONObject throw.
                    val itemObject = JSONObject(JSONObject(it.optString("data")).optString("item"))
                    val array: ArrayList<Slot2> = ArrayList()
                    // kwds_new is read once per response and copied onto every item, so all items
                    // in one page share the same value.
                    val kwds_new = JSONObject(it.optString("data")).optString("kwds_new")
                    val iterator = itemObject.keys()
                    while (iterator.hasNext()) {
                        val key = iterator.next()
                        val itemObject2 = JSONObject(itemObject.optString(key))
                        val item = StudioItem2()
                        item.setSortId(itemObject2.optInt("sort_id"))
                        item.setKwdsNew(kwds_new)
                        // The view type is read from the current session for each item at parse
                        // time, not taken from the response.
                        item.setViewType(ViewTypes.UserSession.currentViewType())
                        item.setMId(itemObject2.optString("m_id"))
                        item.setBusinessType(itemObject2.optString("business_type"))
                        item.setName(itemObject2.optString("name"))
                        item.setPicLink(itemObject2.optString("pic_link"))
                        item.setCoverLink(itemObject2.optString("cover_link"))
                        // optDouble returns NaN when evaluate_star is missing or not numeric, and
                        // toFloat keeps it as Float NaN.
                        item.setEvaluateStar(itemObject2.optDouble("evaluate_star").toFloat())
                        item.setEvaluateCount(itemObject2.optInt("evaluate_count"))
                        item.setWorkCount(itemObject2.optInt("work_count"))
                        item.setWorkPicCount(itemObject2.optInt("work_pic_count"))
                        item.setVideoCount(itemObject2.optInt("video_count"))
                        item.setServiceCount(itemObject2.optInt("service_count"))
                        item.setTimesLocStr(itemObject2.optString("times_loc_str"))
                        item.setSubLocStr(itemObject2.optString("sub_loc_str"))
                        item.setTimesLoc(itemObject2.optString("times_loc"))
                        item.setSubLoc(itemObject2.optString("sub_loc"))
                        item.setIsLike(itemObject2.optInt("is_like"))
                        item.setIsAsk(itemObject2.optInt("is_ask"))
                        item.setIsIr(itemObject2.optInt("is_ir"))
                        item.setPriceShow(itemObject2.optString("price_show"))
                        item.setSearchTitle(itemObject2.optString("search_title"))
                        array.add(item)
                    }
                    // The full page is sorted before callback, so the caller receives items in
                    // BusinessStudioListV2Comparator order for the current firstFlag.
                    Collections.sort(array, BusinessStudioListV2Comparator(Flags.FlagValues.firstFlag))
                    callback(array)
                }
            }
        })
    }

    /**
     * Stores the text as received, so a missing total_count field is stored as "" rather than "0".
     */
    fun setTotalCount(count: String) {
        this.totalCount = count
    }

    fun setTotalCountN(count: String) {
        this.totalCountN = count
    }

}
