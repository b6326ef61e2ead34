/*
 * Builds search filters from a caller's Bundle into request parameters and fetches business
 * listings through ApiTools.sendRequest. The results come back via callbacks. loadStudioItems
 * pages through "studio_items" using the npk page key and returns the server JSON tagged with
 * notData and dataBottom flags. It can optionally serve that JSON from CacheStore. loadSearchInit
 * calls "search_init" and parses the studio list and hot-keyword sections into sorted record
 * lists, then returns them with an advert record and the recommendation text. Neither method keeps
 * state between calls.
 */
package tw.com.lanrizo.itemcount

import android.os.Bundle
import org.json.JSONObject
import java.util.Collections
import tw.com.lanrizo.config.ApiCodes
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.model.LabelRecord
import tw.com.lanrizo.model.StudioItem2
import tw.com.lanrizo.model.TimedRecord
import tw.com.lanrizo.sort.BusinessStudioListV2Comparator
import tw.com.lanrizo.sort.SearchHotKwdsListComparator
import tw.com.lanrizo.util.ApiTools
import tw.com.lanrizo.util.Base64Encoder
import tw.com.lanrizo.util.CacheStore

/**
 * Has no fields, so each call builds its own parameters and shares nothing with other calls.
 */
class BusinessRepository: Repository {

    /**
     * The npk value drives paging: "" answers at once with dataBottom true, "first" requests
     * without a page key and may use the cache, and any other value is sent as npk.
     */
    override fun loadStudioItems(where: Bundle, npk: String, onResult: (data: JSONObject) -> Unit) {
        // An empty page key reports the bottom of the list without any network call, and the
        // result object carries only dataBottom.
        if (npk == "") {
            val o = JSONObject()
            o.put("dataBottom", true)
            onResult(o)
        } else {
            // Only filters with meaningful values are added here, so absent or empty options never
            // reach the request.
            var params = HashMap<String, String>()

            var isBid = ""
            var tc = ""
            var ts = ""
            var sl = ""
            var targetRecommendData = ""
            var bt = ""
            var tl = ""
            var pr = ""
            // These default to empty Bundles, so the key-joining blocks below are skipped when the
            // caller sets no such key.
            var bs = Bundle()
            var dv = Bundle()
            var cp = Bundle()
            var st = Bundle()

            var kwds = ""

            // Every string or Bundle read here uses !!, so a caller that sets one of these keys
            // must store a non-null value under it or the read throws.
            bt = if (where.containsKey("w_bt")) {
                where.getString("w_bt")!!
            } else {
                ""
            }
            if (where.containsKey("kwds")) {
                kwds = where.getString("kwds")!!
            }
            if (where.containsKey("target_recommend_data")) {
                targetRecommendData = where.getString("target_recommend_data")!!
            }
            if (where.containsKey("is_bid")) {
                isBid = where.getString("is_bid")!!
            }
            if (where.containsKey("w_tc")) {
                tc = where.getString("w_tc")!!
            }
            if (where.containsKey("w_ts")) {
                ts = where.getString("w_ts")!!
            }
            if (where.containsKey("w_sl")) {
                sl = where.getString("w_sl")!!
            }

            var slIdTopList = ""

            if (where.containsKey("w_sl_id_top_list")) {
                slIdTopList = where.getString("w_sl_id_top_list")!!
            }
            tl = if (where.containsKey("w_tl")) {
                where.getString("w_tl")!!
            } else {
                ""
            }
            pr = if (where.containsKey("w_pr")) {
                where.getString("w_pr")!!
            } else {
                ""
            }
            if (where.containsKey("w_bs_arr")) {
                bs = where.getBundle("w_bs_arr")!!
            }
            if (where.containsKey("w_dv_arr")) {
                dv = where.getBundle("w_dv_arr")!!
            }
            if (where.containsKey("w_cp_arr")) {
                cp = where.getBundle("w_cp_arr")!!
            }
            if (where.containsKey("w_st_arr")) {
                st = where.getBundle("w_st_arr")!!
            }

            // For bt, tl and pr the value "all" is dropped exactly like an empty value.
            if (bt != "" && bt != "all") {
                params["w_bt"] = bt
            }
            if (tc != "") {
                params["w_tc"] = tc
            }
            if (ts != "") {
                params["w_ts"] = ts
            }
            if (sl != "") {
                params["w_sl"] = sl
            }
            if (slIdTopList != "") {
                params["w_sl_id_top_list"] = slIdTopList
            }
            if (tl != "" && tl != "all") {
                params["w_tl"] = tl
            }
            if (pr != "" && pr != "all") {
                params["w_pr"] = pr
            }
            if (targetRecommendData != "") {
                params["recommend_data"] = targetRecommendData
            }

            // isOtherNot defaults to 1, so w_wc, w_sc and w_vc are sent only when the caller sets
            // is_other_not to 0 and the matching flag to 1.
            var isOtherNot = 1

            if (where.containsKey("is_other_not")) {
                isOtherNot = where.getInt("is_other_not")
            }

            var isWc = 0
            var isSc = 0
            var isVc = 0

            if (where.containsKey("is_wc")) {
                isWc = where.getInt("is_wc")
            }
            if (where.containsKey("is_sc")) {
                isSc = where.getInt("is_sc")
            }
            if (where.containsKey("is_vc")) {
                isVc = where.getInt("is_vc")
            }

            if (isOtherNot == 0) {
                if (isWc == 1) {
                    params["w_wc"] = "1"
                }
                if (isSc == 1) {
                    params["w_sc"] = "1"
                }
                if (isVc == 1) {
                    params["w_vc"] = "1"
                }
            }

            // the keys of each bundle are sent joined with "l"
            if (!bs.isEmpty) {
                // Only the keys are used and the values are ignored. For example, keys a, b, c in
                // iteration order give "a", then "alb", then "alblc".
                var joined = ""
                for (key in bs.keySet()) {
                    joined += if (joined != "") "l$key" else key
                }
                // Only w_bs suppresses "all", and only when it is the single key. Keys all and x
                // still send "alllx".
                if (joined != "all") {
                    params["w_bs"] = joined
                }
            }
            if (!dv.isEmpty) {
                var joined = ""
                for (key in dv.keySet()) {
                    joined += if (joined != "") "l$key" else key
                }
                // The dv, cp and st joins are sent whatever their keys are, with no "all" check.
                params["w_dv"] = joined
            }
            if (!cp.isEmpty) {
                var joined = ""
                for (key in cp.keySet()) {
                    joined += if (joined != "") "l$key" else key
                }
                params["w_cp"] = joined
            }
            if (!st.isEmpty) {
                var joined = ""
                for (key in st.keySet()) {
                    joined += if (joined != "") "l$key" else key
                }
                params["w_st"] = joined
            }

            // obop is required and needs at least two characters. "21" gives ob "2" and op "1". A
            // missing key or a shorter string throws here.
            val obop = where.getString("obop")!!

            // is_bid and kwds are always sent, as empty strings when the caller gave none.
            params["is_bid"] = isBid
            params["kwds"] = kwds
            params["ob"] = obop[0].toString()
            params["op"] = obop[1].toString()

            // Each page asks for a fixed 100 items.
            val totalDataCount = 100

            params["studio_count"] = totalDataCount.toString()

            var useCache = false
            var cacheKey = ""
            var cacheStringJson = ""

            if (useCache) {
                val encoder = Base64Encoder()
                // The cache key covers only bt, tl, pr and the two sort characters. bt "x", tl
                // "all", pr "" and obop "21" encode the text business-studio_items[x,all,,2,1].
                cacheKey = encoder.encodeBase64("business-studio_items[" + bt + ',' +  tl + ',' + pr + ',' + obop[0].toString() + ',' + obop[1].toString() + ']')
            }

            // The cache is read only for the first page, so later pages always go to the server.
            if (npk == "first") {
                if (useCache) {
                    cacheStringJson = CacheStore.loadCache(cacheKey)
                }
            }

            // The first page sends no npk, which leaves page selection to the server's default.
            if (npk != "" && npk != "first") {
               params["npk"] = npk
            }

            // An empty string means no cached copy, which triggers the request. Otherwise the
            // cached JSON is returned without a network call.
            if (cacheStringJson == "") {
                ApiTools.sendRequest("business", "studio_items", params) { json: JSONObject ->
                    val postDataCode = json.optInt("postDataCode")

                    // All three failure codes map to notData true and dataBottom false. The flags
                    // are written into the server's own JSON object, which is then handed on.
                    if (postDataCode == ApiCodes.PostDataCodes.noData() || postDataCode == ApiCodes.PostDataCodes.failure() || postDataCode == ApiCodes.PostDataCodes.networkError()) {
                        var o = json
                        o.put("notData", true)
                        o.put("dataBottom", false)
                        onResult(o)

                    } else if (postDataCode == ApiCodes.PostDataCodes.success()) {
                        var o = json
                        o.put("notData", false)
                        o.put("dataBottom", false)
                        if (useCache) {
                            // The cached copy already holds notData false and dataBottom false, so
                            // a later cache hit returns the same flags.
                            CacheStore.saveCache(cacheKey, o.toString(), 600)
                        }

                        onResult(o)
                    }
                }
            } else {
                // The cached text is parsed back into a fresh JSONObject and passed on unchanged.
                var o = JSONObject(cacheStringJson)

                onResult(o)
            }
        }
    }

    /**
     * Every call sends all four parameters. The defaults are "" for w_bt, "studio" for flag, and
     * "0" for is_bid and is_video.
     */
    fun loadSearchInit(where: Bundle, onResult: (arrayPrDataHot: ArrayList<LabelRecord>, googleRecords: ArrayList<StudioItem2>, hotData: String, hotTitle: String, advert: TimedRecord) -> Unit) {
        var params = HashMap<String, String>()

        var bt = ""
        var flag = "studio"
        var isVideo = "0"
        var isBid = "0"

        if (where.containsKey("w_bt")) {
            bt = where.getString("w_bt")!!
        }
        if (where.containsKey("flag")) {
            flag = where.getString("flag")!!
        }
        if (where.containsKey("is_video")) {
            isVideo = where.getString("is_video")!!
        }
        if (where.containsKey("is_bid")) {
            isBid = where.getString("is_bid")!!
        }

        params["w_bt"] = bt
        params["flag"] = flag
        params["is_bid"] = isBid
        params["is_video"] = isVideo

        ApiTools.sendRequest("business", "search_init", params) { json: JSONObject ->
            val postDataCode = json.optInt("postDataCode")

            // On failure the callback still runs, with empty lists, empty strings and an unfilled
            // TimedRecord, so callers need no separate error path.
            if (postDataCode == ApiCodes.PostDataCodes.noData() || postDataCode == ApiCodes.PostDataCodes.failure() || postDataCode == ApiCodes.PostDataCodes.networkError()) {
                val advert = TimedRecord()

                onResult(ArrayList(), ArrayList(), "", "", advert)

            } else if (postDataCode == ApiCodes.PostDataCodes.success()) {
                // The data field arrives as a string and is reparsed for each section it supplies.
                // A section holding JSON null reads back as the text "null", which the checks
                // below test.
                var allStudioItems = JSONObject(json.optString("data")).optString("studio_list")

                var googleRecords = ArrayList<StudioItem2>()

                var recordHotKwds = JSONObject(json.optString("data")).optString("hot_kwds_list")

                var advert = TimedRecord()
                var arrayPrDataHot = ArrayList<LabelRecord>()

                var advertInfo = JSONObject(json.optString("data")).optString("advert_info")

                // studio_list is an object keyed by entries rather than an array. Each value is
                // itself parsed from its string form into a StudioItem2.
                if (allStudioItems != "null") {
                    var recordStudioItems = JSONObject(allStudioItems)

                    var recordStudioItemsKeys = recordStudioItems.keys()
                    var googleRecord: StudioItem2
                    var recordStudioItemsKey: String

                    while (recordStudioItemsKeys.hasNext()) {
                        recordStudioItemsKey = recordStudioItemsKeys.next()

                        var recordStudioItemJson = JSONObject(recordStudioItems.optString(recordStudioItemsKey))

                        googleRecord = StudioItem2()

                        googleRecord.setSortId(recordStudioItemJson.optInt("sort_id"))
                        var value = recordStudioItemJson.optString("m_id")
                        googleRecord.setMId(value)
                        value = recordStudioItemJson.optString("name")
                        googleRecord.setName(value)
                        value = recordStudioItemJson.optString("cover_link")
                        googleRecord.setCoverLink(value)

                        // optDouble yields NaN for a missing or non-numeric star value, and that
                        // carries through toFloat unchanged.
                        var floatStar = recordStudioItemJson.optDouble("evaluate_star")
                        googleRecord.setEvaluateStar(floatStar.toFloat())
                        googleRecord.setEvaluateCount(recordStudioItemJson.optInt("evaluate_count"))
                        googleRecord.setWorkCount(recordStudioItemJson.optInt("work_count"))
                        googleRecord.setWorkPicCount(recordStudioItemJson.optInt("work_pic_count"))
                        googleRecord.setVideoCount(recordStudioItemJson.optInt("video_count"))
                        googleRecord.setServiceCount(recordStudioItemJson.optInt("service_count"))
                        value = recordStudioItemJson.optString("times_loc_str")
                        googleRecord.setTimesLocStr(value)
                        value = recordStudioItemJson.optString("sub_loc_str")
                        googleRecord.setSubLocStr(value)
                        value = recordStudioItemJson.optString("times_loc")
                        googleRecord.setTimesLoc(value)
                        value = recordStudioItemJson.optString("sub_loc")
                        googleRecord.setSubLoc(value)

                        value = recordStudioItemJson.optString("cltk")
                        googleRecord.setCltk(value)

                        googleRecords.add(googleRecord)
                    }

                    // The list is built in key-iteration order, so sorting here gives the caller
                    // the order defined by BusinessStudioListV2Comparator.
                    val comparator = BusinessStudioListV2Comparator(Flags.FlagValues.firstFlag)
                    Collections.sort(googleRecords, comparator)
                }

                // When advert_info is null, the callback receives the empty TimedRecord created
                // above.
                if (advertInfo != "null") {
                    var advertInfoRecord = JSONObject(JSONObject(json.optString("data")).optString("advert_info"))

                    // The advert fields map as follows: pic_link to url, link_title to host, link
                    // to path and share_link to token.
                    advert.setUrl(advertInfoRecord.optString("pic_link"))
                    advert.setHost(advertInfoRecord.optString("link_title"))
                    advert.setPath(advertInfoRecord.optString("link"))
                    advert.setToken(advertInfoRecord.optString("share_link"))
                }

                if (recordHotKwds != "null") {
                    var recordHotKwdsJson = JSONObject(JSONObject(json.optString("data")).optString("hot_kwds_list"))
                    // This val shadows the outer recordHotKwds string within this block and holds
                    // the key iterator instead.
                    var recordHotKwds = recordHotKwdsJson.keys()

                    var keyPopularRecommendationRecord: String
                    var popularRecommendationRecord: LabelRecord
                    var hotKwdRecord: JSONObject

                    while (recordHotKwds.hasNext()) {
                        keyPopularRecommendationRecord = recordHotKwds.next()

                        hotKwdRecord = JSONObject(recordHotKwdsJson.optString(keyPopularRecommendationRecord))

                        popularRecommendationRecord = LabelRecord()
                        // The keyword's sort_id is stored as the record's kind, alongside its
                        // title and count.
                        popularRecommendationRecord.setKind(hotKwdRecord.optInt("sort_id"))
                        popularRecommendationRecord.setLabel(hotKwdRecord.optString("title"))
                        popularRecommendationRecord.setCount(hotKwdRecord.optInt("count"))

                        arrayPrDataHot.add(popularRecommendationRecord)
                    }

                    // Hot keywords are sorted the same way as the studios, with their own
                    // comparator and firstFlag.
                    val comparator = SearchHotKwdsListComparator(Flags.FlagValues.firstFlag)
                    Collections.sort(arrayPrDataHot, comparator)
                }

                // recommend_data and recommend_title are passed through as raw strings. An absent
                // key reads back as an empty string.
                val hotData = JSONObject(json.optString("data")).optString("recommend_data")
                val hotTitle = JSONObject(json.optString("data")).optString("recommend_title")

                onResult(arrayPrDataHot, googleRecords, hotData, hotTitle, advert)
            }
        }
    }

}
