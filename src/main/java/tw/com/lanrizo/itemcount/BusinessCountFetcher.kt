/*
 * Counts business items of four kinds (works, studios, services and videos) for a set of search
 * filters, and reports each count as a string through a callback. Each fetch method reads filter
 * values from the caller's Bundle and copies only the narrowing ones into a string map. It then
 * sends that map with ApiTools.sendRequest under the "business" group and a per-kind action name.
 * In the response handler it checks postDataCode and passes either "0" or the "total_count" read
 * by the matching parse method to the callback. The class keeps no fields, so calls are
 * independent and can be made in any order.
 */
package tw.com.lanrizo.itemcount

import android.os.Bundle
import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes
import tw.com.lanrizo.util.ApiTools

/**
 * Stateless implementation of FetcherOperator; every method builds its own request map, so one
 * instance can serve repeated or overlapping queries.
 */
class BusinessCountFetcher: FetcherOperator {

    /**
     * Works count: sends keyword, w_bt, w_tl, w_pr and the four multi-select groups w_bs, w_dv,
     * w_cp and w_st, with no flags and no rewriting of w_bt.
     */
    override fun fetchWorksCount(where: Bundle, callback: (String) -> Unit) {
        // A key missing from sendData means "no filter" for the server, so only values that
        // actually narrow the search are put here.
        val sendData = hashMapOf<String,String>()
        var wBeforeRegion = ""
        var wTypeLabel = ""
        var wPriceRange = ""
        var keyword = ""
        var wBusinessSmallArray = Bundle()
        var wDremainArray = Bundle()
        var wCenterArray = Bundle()
        var wSpecialtyArray = Bundle()
        // Precondition: a key that is present must map to a non-null String, because getString
        // returns null for a null or wrongly typed value and the !! then throws
        // NullPointerException.
        if (where.containsKey("kwds")) keyword = where.getString(
            "kwds"
        )!!
        if (where.containsKey("w_bt"))
            wBeforeRegion = where.getString("w_bt")!!
        if (where.containsKey("w_tl")) wTypeLabel = where.getString(
            "w_tl"
        )!!
        if (where.containsKey("w_pr")) wPriceRange = where.getString(
            "w_pr"
        )!!
        // Only the keys of each nested Bundle are used, as the selected item ids; the values
        // stored under them are ignored.
        if (where.containsKey("w_bs_arr")) wBusinessSmallArray = where.getBundle(
            "w_bs_arr")!!
        if (where.containsKey("w_dv_arr")) wDremainArray = where.getBundle(
            "w_dv_arr")!!
        if (where.containsKey("w_cp_arr")) wCenterArray = where.getBundle(
            "w_cp_arr")!!
        if (where.containsKey("w_st_arr")) wSpecialtyArray = where.getBundle(
            "w_st_arr")!!
        // An empty string and "all" both mean the filter is unset, so the key is left out instead
        // of being sent.
        if(wBeforeRegion != "" && !wBeforeRegion.equals("all"))
            sendData["w_bt"] = wBeforeRegion
        if(wTypeLabel != "" && !wTypeLabel.equals("all"))
            sendData["w_tl"] = wTypeLabel
        if(wPriceRange != "" && !wPriceRange.equals("all"))
            sendData["w_pr"] = wPriceRange
        // the selected keys are joined with "l" as separator
        if(!wBusinessSmallArray.isEmpty) {
            // Worked example: selected keys "12" and "35" give "" -> "12" -> "12l35". The order
            // follows keySet iteration, so callers should not rely on a particular sequence.
            var labelStr = ""
            for(sb in wBusinessSmallArray.keySet()) {
                // The separator is prepended only once labelStr is non-empty, so a single
                // selection is sent without any "l".
                labelStr = labelStr + (if(!labelStr.equals("")) "l" else "") + sb
            }
            sendData["w_bs"] = labelStr
        }
        if(!keyword.equals(""))  sendData["kwds"] = keyword
        if(!wDremainArray.isEmpty) {
            var labelStr = ""
            for(sb in wDremainArray.keySet())
                labelStr = labelStr + (if(!labelStr.equals("")) "l" else "") + sb
            sendData["w_dv"] = labelStr
        }
        if(!wCenterArray.isEmpty) {
            var labelStr = ""
            for(sb in wCenterArray.keySet())
                labelStr = labelStr + (if(!labelStr.equals("")) "l" else "") + sb
            sendData["w_cp"] = labelStr
        }
        if(!wSpecialtyArray.isEmpty) {
            var labelStr = ""
            for(sb in wSpecialtyArray.keySet())
                labelStr = labelStr + (if(!labelStr.equals("")) "l" else "") + sb
            sendData["w_st"] = labelStr
        }
        // The lambda runs when ApiTools delivers the JSON response; the callback is invoked from
        // inside it, not before this method returns.
        ApiTools.sendRequest("business", "works_items_count", sendData) {
            // optInt yields 0 when postDataCode is missing or not numeric, so that case is
            // compared against the four codes like any other value.
            val postDataCode = it.optInt("postDataCode")
            when {
                // Failure, no data and network error are all reported as "0", so the caller sees
                // an empty count rather than an error. Only these four codes lead to a callback.
                postDataCode == ApiCodes.PostDataCodes.failure() -> callback("0")
                postDataCode == ApiCodes.PostDataCodes.noData() -> callback("0")
                postDataCode == ApiCodes.PostDataCodes.networkError() -> callback("0")
                postDataCode == ApiCodes.PostDataCodes.success() -> {
                    callback(parseWorksCount(it))
                }
            }
        }
    }

    /**
     * "data" holds JSON text that is parsed a second time. If it is absent, optString gives "" and
     * the JSONObject constructor throws JSONException. A missing "total_count" returns "".
     */
    fun parseWorksCount(it: JSONObject): String {
        val jsonData = JSONObject(it.optString("data"))
        return jsonData.optString("total_count")
    }

    /**
     * Studio count: the same filters as works, plus the is_other_not/is_wc/is_sc/is_vc flags and
     * the special handling of w_bt "200202".
     */
    override fun fetchStudioCount(where: Bundle, callback: (String) -> Unit) {
        val sendData = hashMapOf<String,String>()
        var wBeforeRegion = ""
        var wTypeLabel = ""
        var wPriceRange = ""
        var keyword = ""
        // otherNot defaults to 1, so the three flags below are ignored unless the caller
        // explicitly stores is_other_not as 0.
        var otherNot = 1
        var isWC = 0
        var isSC = 0
        var isVC = 0
        var wBusinessSmallArray = Bundle()
        var wDremainArray = Bundle()
        var wCenterArray = Bundle()
        var wSpecialtyArray = Bundle()
        if (where.containsKey("kwds")) keyword = where.getString(
            "kwds"
        )!!
        if (where.containsKey("w_bt"))
            wBeforeRegion = where.getString("w_bt")!!
        if (where.containsKey("w_tl")) wTypeLabel = where.getString(
            "w_tl"
        )!!
        if (where.containsKey("w_pr")) wPriceRange = where.getString(
            "w_pr"
        )!!
        // getInt returns 0 for a key whose value is not an Int, which here would switch the flags
        // on if they are set.
        if (where.containsKey("is_other_not")) otherNot = where.getInt(
            "is_other_not"
        )
        if (where.containsKey("is_wc")) isWC = where.getInt(
            "is_wc"
        )
        if (where.containsKey("is_sc")) isSC = where.getInt(
            "is_sc"
        )
        if (where.containsKey("is_vc")) isVC = where.getInt(
            "is_vc"
        )
        if (where.containsKey("w_bs_arr")) wBusinessSmallArray = where.getBundle(
            "w_bs_arr")!!
        if (where.containsKey("w_dv_arr")) wDremainArray = where.getBundle(
            "w_dv_arr")!!
        if (where.containsKey("w_cp_arr")) wCenterArray = where.getBundle(
            "w_cp_arr")!!
        if (where.containsKey("w_st_arr")) wSpecialtyArray = where.getBundle(
            "w_st_arr")!!
        if(wBeforeRegion != "" && !wBeforeRegion.equals("all")) {
            // "200202" is sent as its first four digits plus the video flag
            if (wBeforeRegion.equals("200202")) {
                // Example: "200202".substring(0, 4) is "2002", sent together with is_video "1";
                // every other value goes through unchanged.
                val new_bg = wBeforeRegion.substring(0, 4)
                sendData["w_bt"] = new_bg
                sendData["is_video"] = "1"
            }
            else{
                sendData["w_bt"] = wBeforeRegion
            }
        }
        if(wTypeLabel != "" && !wTypeLabel.equals("all"))
            sendData["w_tl"] = wTypeLabel
        if(wPriceRange != "" && !wPriceRange.equals("all"))
            sendData["w_pr"] = wPriceRange
        // Each flag is sent only as "1" and only while otherNot is 0; flags equal to 0 or other
        // values add no key.
        if(otherNot == 0) {
            if(isWC == 1) sendData["w_wc"] = "1"
            if(isSC == 1) sendData["w_sc"] = "1"
            if(isVC == 1) sendData["w_vc"] = "1"
        }
        if(!keyword.equals(""))  sendData["kwds"] = keyword
        if(!wBusinessSmallArray.isEmpty) {
            var labelStr = ""
            for(sb in wBusinessSmallArray.keySet()) {
                labelStr = labelStr + (if(!labelStr.equals("")) "l" else "") + sb
            }
            sendData["w_bs"] = labelStr
        }
        if(!wDremainArray.isEmpty) {
            var labelStr = ""
            for(sb in wDremainArray.keySet())
                labelStr = labelStr + (if(!labelStr.equals("")) "l" else "") + sb
            sendData["w_dv"] = labelStr
        }
        if(!wCenterArray.isEmpty) {
            var labelStr = ""
            for(sb in wCenterArray.keySet())
                labelStr = labelStr + (if(!labelStr.equals("")) "l" else "") + sb
            sendData["w_cp"] = labelStr
        }
        if(!wSpecialtyArray.isEmpty) {
            var labelStr = ""
            for(sb in wSpecialtyArray.keySet())
                labelStr = labelStr + (if(!labelStr.equals("")) "l" else "") + sb
            sendData["w_st"] = labelStr
        }
        // Same response handling as the works count, but against the studio action.
        ApiTools.sendRequest("business", "studio_items_count", sendData) {
            val postDataCode = it.optInt("postDataCode")
            when {
                postDataCode == ApiCodes.PostDataCodes.failure() -> callback("0")
                postDataCode == ApiCodes.PostDataCodes.noData() -> callback("0")
                postDataCode == ApiCodes.PostDataCodes.networkError() -> callback("0")
                postDataCode == ApiCodes.PostDataCodes.success() -> {
                    callback(parseStudioCount(it))
                }
            }
        }
    }

    /**
     * Same two-step parse as parseWorksCount, with the same JSONException case when "data" is
     * missing or not JSON.
     */
    fun parseStudioCount(it: JSONObject): String {
        val jsonData = JSONObject(it.optString("data"))
        return jsonData.optString("total_count")
    }

    /**
     * Service count: no w_bs group and no flags, but two extra multi-select groups, w_pu and w_pn,
     * joined the same way.
     */
    override fun fetchServiceCount(where: Bundle, callback: (String) -> Unit) {
        val sendData = hashMapOf<String,String>()
        var wBeforeRegion = ""
        var wTypeLabel = ""
        var wPriceRange = ""
        var keyword = ""
        var wDremainArray = Bundle()
        var wCenterArray = Bundle()
        var wSpecialtyArray = Bundle()
        var wPurposeArray = Bundle()
        var wProjectNameArray = Bundle()
        if (where.containsKey("kwds")) keyword = where.getString(
            "kwds"
        )!!
        if (where.containsKey("w_bt"))
            wBeforeRegion = where.getString("w_bt")!!
        if (where.containsKey("w_tl")) wTypeLabel = where.getString(
            "w_tl"
        )!!
        if (where.containsKey("w_pr")) wPriceRange = where.getString(
            "w_pr"
        )!!
        if (where.containsKey("w_dv_arr")) wDremainArray = where.getBundle(
            "w_dv_arr")!!
        if (where.containsKey("w_cp_arr")) wCenterArray = where.getBundle(
            "w_cp_arr")!!
        if (where.containsKey("w_st_arr")) wSpecialtyArray = where.getBundle(
            "w_st_arr")!!
        if (where.containsKey("w_pu_arr")) wPurposeArray = where.getBundle(
            "w_pu_arr")!!
        if (where.containsKey("w_pn_arr")) wProjectNameArray = where.getBundle(
            "w_pn_arr")!!
        if(wBeforeRegion != "" && !wBeforeRegion.equals("all")) {
            // Same "200202" rewrite as the studio count: w_bt becomes "2002" and is_video is
            // added.
            if (wBeforeRegion.equals("200202")) {
                val new_bg = wBeforeRegion.substring(0, 4)
                sendData["w_bt"] = new_bg
                sendData["is_video"] = "1"
            }else{
                sendData["w_bt"] = wBeforeRegion
            }
        }
        if(wTypeLabel != "" && !wTypeLabel.equals("all"))
            sendData["w_tl"] = wTypeLabel
        if(wPriceRange != "" && !wPriceRange.equals("all"))
            sendData["w_pr"] = wPriceRange
        if(!keyword.equals(""))  sendData["kwds"] = keyword
        if(!wDremainArray.isEmpty) {
            var labelStr = ""
            for(sb in wDremainArray.keySet())
                labelStr = labelStr + (if(!labelStr.equals("")) "l" else "") + sb
            sendData["w_dv"] = labelStr
        }
        if(!wCenterArray.isEmpty) {
            var labelStr = ""
            for(sb in wCenterArray.keySet())
                labelStr = labelStr + (if(!labelStr.equals("")) "l" else "") + sb
            sendData["w_cp"] = labelStr
        }
        if(!wSpecialtyArray.isEmpty) {
            var labelStr = ""
            for(sb in wSpecialtyArray.keySet())
                labelStr = labelStr + (if(!labelStr.equals("")) "l" else "") + sb
            sendData["w_st"] = labelStr
        }
        // Example: purpose keys "a" and "b" become w_pu "alb", in keySet order.
        if(!wPurposeArray.isEmpty) {
            var labelStr = ""
            for(sb in wPurposeArray.keySet())
                labelStr = labelStr + (if(!labelStr.equals("")) "l" else "") + sb
            sendData["w_pu"] = labelStr
        }
        if(!wProjectNameArray.isEmpty) {
            var labelStr = ""
            for(sb in wProjectNameArray.keySet())
                labelStr = labelStr + (if(!labelStr.equals("")) "l" else "") + sb
            sendData["w_pn"] = labelStr
        }
        // The request differs from the others only in the action name and the filter set built
        // above.
        ApiTools.sendRequest("business", "service_items_count", sendData) {
            val postDataCode = it.optInt("postDataCode")
            when {
                postDataCode == ApiCodes.PostDataCodes.failure() -> callback("0")
                postDataCode == ApiCodes.PostDataCodes.noData() -> callback("0")
                postDataCode == ApiCodes.PostDataCodes.networkError() -> callback("0")
                postDataCode == ApiCodes.PostDataCodes.success() -> {
                    callback(parseServiceCount(it))
                }
            }
        }
    }

    fun parseServiceCount(it: JSONObject): String {
        val jsonData = JSONObject(it.optString("data"))
        return jsonData.optString("total_count")
    }

    /**
     * Video count: accepts keyword, w_bt, w_tl and the w_dv, w_cp and w_st groups; w_pr, w_bs and
     * the flags are not read even if present.
     */
    override fun fetchVideoCount(where: Bundle, callback: (String) -> Unit) {
        val sendData = hashMapOf<String,String>()
        var wBeforeRegion = ""
        var wTypeLabel = ""
        var keyword = ""
        var wDremainArray = Bundle()
        var wCenterArray = Bundle()
        var wSpecialtyArray = Bundle()
        if (where.containsKey("kwds")) keyword = where.getString(
            "kwds"
        )!!
        if (where.containsKey("w_bt"))
            wBeforeRegion = where.getString("w_bt")!!
        if (where.containsKey("w_tl")) wTypeLabel = where.getString(
            "w_tl"
        )!!

        if (where.containsKey("w_dv_arr")) wDremainArray = where.getBundle(
            "w_dv_arr")!!
        if (where.containsKey("w_cp_arr")) wCenterArray = where.getBundle(
            "w_cp_arr")!!
        if (where.containsKey("w_st_arr")) wSpecialtyArray = where.getBundle(
            "w_st_arr")!!

        if(wBeforeRegion != "" && !wBeforeRegion.equals("all")) {
            // Every non-empty, non-"all" w_bt is cut to its first four characters. For example
            // "200202" becomes "2002", with no is_video key. A value shorter than four characters
            // makes substring throw StringIndexOutOfBoundsException.
            val new_bg = wBeforeRegion.substring(0, 4)
            sendData["w_bt"] = new_bg
        }
        if(wTypeLabel != "" && !wTypeLabel.equals("all"))
            sendData["w_tl"] = wTypeLabel

        if(!wDremainArray.isEmpty) {
            var labelStr = ""
            for(sb in wDremainArray.keySet())
                labelStr = labelStr + (if(!labelStr.equals("")) "l" else "") + sb
            sendData["w_dv"] = labelStr
        }
        if(!wCenterArray.isEmpty) {
            var labelStr = ""
            for(sb in wCenterArray.keySet())
                labelStr = labelStr + (if(!labelStr.equals("")) "l" else "") + sb
            sendData["w_cp"] = labelStr
        }
        if(!wSpecialtyArray.isEmpty) {
            var labelStr = ""
            for(sb in wSpecialtyArray.keySet())
                labelStr = labelStr + (if(!labelStr.equals("")) "l" else "") + sb
            sendData["w_st"] = labelStr
        }

        // The keyword is added after the groups; since the map is keyed by name, the order of
        // insertion does not affect what is sent.
        if(!keyword.equals(""))  sendData["kwds"] = keyword

        // Same status handling as the other fetches; only the success code reaches
        // parseVideoCount.
        ApiTools.sendRequest("business", "video_items_count", sendData) {
            val postDataCode = it.optInt("postDataCode")
            when {
                postDataCode == ApiCodes.PostDataCodes.failure() -> callback("0")
                postDataCode == ApiCodes.PostDataCodes.noData() -> callback("0")
                postDataCode == ApiCodes.PostDataCodes.networkError() -> callback("0")
                postDataCode == ApiCodes.PostDataCodes.success() -> {
                    callback(parseVideoCount(it))
                }
            }
        }
    }

    /**
     * Returns the count as the server's text, so the caller gets a string such as "42" or ""
     * rather than a number.
     */
    fun parseVideoCount(it: JSONObject): String {
        val jsonData = JSONObject(it.optString("data"))
        return jsonData.optString("total_count")
    }
}
