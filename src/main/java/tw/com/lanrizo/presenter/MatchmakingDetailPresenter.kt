/*
 * Loads a matchmaking request and the studios matched to it, and turns server JSON into model
 * objects the screen can show. The constructor stores the view and creates the API client.
 * onCreate asks the view to refresh and then starts loadDetail, whose callback builds a
 * MatchmakingDetail and hands it to the view's bindDetail. searchItems runs a separate keyword
 * search and returns its results to a callback supplied by the caller, not to the view. The view
 * is cast to two view types and the model to MatchmakingApiClient, so both must keep those
 * concrete types for these calls to work.
 */
package tw.com.lanrizo.presenter

import android.os.Bundle
import java.util.Collections
import org.json.JSONObject
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.config.ViewTypes
import tw.com.lanrizo.model.MatchmakingDetail
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.model.StudioItem
import tw.com.lanrizo.model.StudioItem2
import tw.com.lanrizo.itemcount.MatchmakingData
import tw.com.lanrizo.itemcount.MatchmakingApiClient
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.sort.BusinessStudioListV2Comparator
import tw.com.lanrizo.sort.MatchmakingActiveComparator
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewMatchmakingDetail
import tw.com.lanrizo.view.ViewMatchmakingDetailActivity

/**
 * Presenter for the matchmaking detail screen. The onPause and onResume hooks it must supply do
 * nothing here.
 */
open class MatchmakingDetailPresenter(value: BaseView) : MainTabPresenter {
    /**
     * Declared as the contract type but set to MatchmakingApiClient in init. loadDetail and
     * updateFlag cast it back, so replacing it with another ProfileListContract implementation
     * makes those calls throw ClassCastException.
     */
    open lateinit var model: ProfileListContract
    /**
     * Must implement both ViewMatchmakingDetail, used in onCreate, and
     * ViewMatchmakingDetailActivity, used by loadDetail. The casts are unchecked, so a view
     * lacking either type fails at run time.
     */
    open lateinit var view: BaseView

    init {
        view = value
        model = MatchmakingApiClient()
    }

    /**
     * refreshView runs before the request starts. bindDetail runs only later, from the response
     * callback.
     */
    override fun onCreate(bundle: Bundle?) {
        (view as ViewMatchmakingDetail).refreshView()
        loadDetail()
    }

    override fun onPause() {
    }

    override fun onResume() {
    }

    /**
     * Searches studios for a request using keywords and a w_bt value, and always answers through
     * f. It passes an empty list when the server reports dataBottom or notData, and otherwise the
     * parsed, sorted items. A new MatchmakingData is created for each call.
     */
    fun searchItems(matchmaking_id: String, kwds: String, w_bt: String, f: (ArrayList<Slot2>) -> Unit) {
        MatchmakingData().loadStudioItems(matchmaking_id, kwds, w_bt, { json ->
            if (json.optBoolean("dataBottom")) {
                f(ArrayList())
            } else if (json.optBoolean("notData")) {
                f(ArrayList())
            } else {
                // "data" is itself a JSON string holding "item", which is also a JSON string. Each
                // key of "item" maps to one studio object. Both layers are parsed from text, so a
                // malformed value throws JSONException inside the callback.
                val jsonObject = JSONObject(JSONObject(json.optString("data")).optString("item"))
                var all : ArrayList<StudioItem2> = ArrayList()
                // A response carries one kwds_new value, and the loop copies it onto every item.
                val kwds_new = JSONObject(json.optString("data")).optString("kwds_new")

                // The order of JSONObject keys can't be relied on, so the sort below, not this
                // loop, fixes the final order.
                val keys = jsonObject.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    val studio = JSONObject(jsonObject.optString(key))
                    val item = StudioItem2()
                    // optInt and optString fall back to 0 and "" when a field is missing, so an
                    // incomplete studio still becomes an item instead of failing.
                    item.sortId = studio.optInt("sort_id")
                    item.kwdsNew = kwds_new
                    item.viewType = ViewTypes.studioItem()
                    item.mId = studio.optString("m_id")      // 品牌帳號編號
                    item.businessType = studio.optString("business_type")     // 業者類型
                    item.name = studio.optString("name")          // 品牌名稱
                    item.picLink = studio.optString("pic_link")          // 大頭貼路徑
                    item.coverLink = studio.optString("cover_link")        // 封面照路徑
                    // A missing field gives NaN from optDouble, and toFloat keeps it as Float NaN.
                    item.evaluateStar = studio.optDouble("evaluate_star").toFloat()     // 星等
                    item.evaluateCount = studio.optInt("evaluate_count")       // 評價數
                    item.workCount = studio.optInt("work_count")           // 作品集數量
                    item.workPicCount = studio.optInt("work_pic_count")           // 作品照片數量
                    item.videoCount = studio.optInt("video_count")           // 影片數量
                    item.serviceCount = studio.optInt("service_count")        // 服務數量
                    item.timesLocStr = studio.optString("times_loc_str")     // 時間地點
                    item.subLocStr = studio.optString("sub_loc_str")       // 分店地點
                    item.timesLoc = studio.optString("times_loc")         // 時間地點key
                    item.subLoc = studio.optString("sub_loc")           // 分店地點key
                    item.isLike = studio.optInt("is_like")              // 喜歡
                    item.isAsk = studio.optInt("is_ask")               // 詢問
                    item.isIr = studio.optInt("is_ir")
                    item.priceShow = studio.optString("price_show")         // 顯示金額
                    item.searchTitle = studio.optString("search_title");
                    all.add(item)
                }
                // The order depends on the shared Flags.FlagValues.firstFlag value passed to the
                // comparator, so changing that flag changes the order of the search results.
                Collections.sort(all, BusinessStudioListV2Comparator(Flags.FlagValues.firstFlag));
                f(all as ArrayList<Slot2>)
            }
        })
    }

    // The screen reloads the request after a change made from it
    fun reloadDetail() = loadDetail()

    /**
     * Chooses the lookup key from the view. If the view's matchmaking id is 0, the business type
     * string is sent with 0 as the id; otherwise an empty string is sent with the id. For example,
     * id 0 with type "A" calls getData("A", 0), and id 12 calls getData("", 12).
     */
    fun loadDetail() {
        val matchmakingId: String
        val matchmakingId2: Int
        // getMatchmakingId is called again in the else branch instead of being stored, so the view
        // must return the same id both times.
        if ((view as ViewMatchmakingDetailActivity).getMatchmakingId() == 0) {
            matchmakingId = (view as ViewMatchmakingDetailActivity).getBusinessType()
            matchmakingId2 = 0
        } else {
            matchmakingId = ""
            matchmakingId2 = (view as ViewMatchmakingDetailActivity).getMatchmakingId()
        }
        (model as MatchmakingApiClient).getData(matchmakingId, matchmakingId2, { jsonObject ->
            val detail = MatchmakingDetail()
            detail.matchmakingId = jsonObject.optInt("matchmaking_id")
            detail.wBt = jsonObject.optString("w_bt")
            detail.wTl = jsonObject.optString("w_tl")
            detail.dateSymd = jsonObject.optString("date_symd")
            detail.descri = jsonObject.optString("descri")
            detail.status = jsonObject.optInt("status")
            detail.weddingSite = jsonObject.optString("d_wedding_site")
            detail.weddingSiteName = jsonObject.optString("d_wedding_site_name")
            detail.weddingStyle = jsonObject.optString("d_wedding_style")
            // Each multi-choice field arrives as one string joined by the letter "l". It is stored
            // as a map from each part to itself, which acts as a set: "3l5l3" becomes {"3"="3",
            // "5"="5"}, and duplicates collapse. The empty check is needed because "".split("l")
            // returns [""], which would otherwise add an empty-string key. The same pattern
            // repeats for w_bs, w_dv and the d_ fields below.
            val wedding_sypies = HashMap<String, String>()
            if (!jsonObject.optString("d_wedding_ceremony").equals("")) {
                for (wedding_sy in jsonObject.optString("d_wedding_ceremony").split("l")) {
                    wedding_sypies.put(wedding_sy, wedding_sy)
                }
            }

            detail.weddingCeremonies = wedding_sypies
            detail.weddingPeriod = jsonObject.optString("d_wedding_period")
            detail.weddingTableNumber = jsonObject.optString("d_wedding_table_number")
            detail.weddingMeal = jsonObject.optString("d_wedding_meal")
            detail.shapeSets = jsonObject.optString("d_shape_sets")
            detail.dressSets = jsonObject.optString("d_dress_sets")

            val w_bses = HashMap<String, String>()
            if (!jsonObject.optString("w_bs").equals("")) {
                for (w_bs_str in jsonObject.optString("w_bs").split("l")) {
                    w_bses.put(w_bs_str, w_bs_str)
                }
            }
            detail.wBs = w_bses

            val w_dvs = HashMap<String, String>()
            if (!jsonObject.optString("w_dv").equals("")) {
                for (w_dv in jsonObject.optString("w_dv").split("l")) {
                    w_dvs.put(w_dv, w_dv)
                }
            }
            detail.wDv = w_dvs

            val d_overall_shape = HashMap<String, String>()
            if (!jsonObject.optString("d_overall_shape").equals("")) {
                for (w_bs in jsonObject.optString("d_overall_shape").split("l")) {
                    d_overall_shape.put(w_bs, w_bs)
                }
            }
            detail.overallShapes = d_overall_shape

            val d_dress_demand = HashMap<String, String>()
            if (!jsonObject.optString("d_dress_demand").equals("")) {
                for (d_dress_demand_str in jsonObject.optString("d_dress_demand").split("l")) {
                    d_dress_demand.put(d_dress_demand_str, d_dress_demand_str)
                }
            }
            detail.dressDemands = d_dress_demand

            val d_shoes_style = HashMap<String, String>()
            if (!jsonObject.optString("d_shoes_style").equals("")) {
                for (d_shoes_style_str in jsonObject.optString("d_shoes_style").split("l")) {
                    d_shoes_style.put(d_shoes_style_str, d_shoes_style_str)
                }
            }
            detail.shoesStyles = d_shoes_style

            val d_shoes_color = HashMap<String, String>()
            if (!jsonObject.optString("d_shoes_color").equals("")) {
                for (d_shoes_color_str in jsonObject.optString("d_shoes_color").split("l")) {
                    d_shoes_color.put(d_shoes_color_str, d_shoes_color_str)
                }
            }
            detail.shoesColors = d_shoes_color

            val d_pr = HashMap<String, String>()
            if (!jsonObject.optString("d_pr").equals("")) {
                for (d_pr_str in jsonObject.optString("d_pr").split("l")) {
                    d_pr.put(d_pr_str, d_pr_str)
                }
            }
            detail.pr = d_pr

            val all : ArrayList<StudioItem> = ArrayList()
            // When the value is the text "null", as optString gives for a JSON null, activeItems
            // stays empty. Any other value must parse as a JSON object whose keys each map to one
            // active item stored as a JSON string.
            if (!jsonObject.optString("active_items").equals("null")) {
                val itemsJsonObject = JSONObject(jsonObject.optString("active_items"))
                val keys = itemsJsonObject.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    val itemJsonObject = JSONObject(itemsJsonObject.optString(key))
                    val newItem = StudioItem()
                    newItem.sortId = itemJsonObject.optInt("sort_id")
                    newItem.studioMId = itemJsonObject.optString("studio_m_id")
                    newItem.studioCoverLink = itemJsonObject.optString("studio_cover_link")
                    newItem.studioName = itemJsonObject.optString("studio_name")
                    newItem.matchmakingActiveId = itemJsonObject.optInt("matchmaking_active_id")
                    newItem.title = itemJsonObject.optString("title")
                    newItem.isCandidate = itemJsonObject.optInt("is_candidate")
                    newItem.replyStatus = itemJsonObject.optInt("reply_status")
                    all.add(newItem)
                }

                // The sort runs only when items were parsed. The empty list is assigned unsorted.
                Collections.sort(all, MatchmakingActiveComparator(Flags.FlagValues.firstFlag));
            }
            // activeItems is always set, at least to an empty list, never left unassigned.
            detail.activeItems = all
            (view as ViewMatchmakingDetailActivity).bindDetail(detail)
        })
    }

    /**
     * Forwards the flag change to setClose and passes its success result to f unchanged. Nothing
     * is reloaded here, so a caller that needs fresh data calls reloadDetail itself.
     */
    open fun updateFlag(flagType: Int, flagValue: Int, target_id_by_flag1 : String, flag_99_descri : String, f: (Boolean) -> Unit) {
        (model as MatchmakingApiClient).setClose(flagType, flagValue, target_id_by_flag1, flag_99_descri, { success->
            f(success)
        });
    }
}
