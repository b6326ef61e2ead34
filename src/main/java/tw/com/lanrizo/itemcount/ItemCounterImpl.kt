/*
 * Builds request parameters from a Bundle of filter choices and asks the "business" API module for
 * a total count of business, studio, service or video items. Each fetch method reads optional
 * string, int and nested-Bundle filters from where, and drops unset values and some "all" values.
 * It then calls ApiTools.sendRequest with its own action name. The response callback turns the
 * noData, failure and networkError codes into "0", and hands a success response to the matching
 * parse method, which reads total_count from the JSON text in the response's data field. No state
 * is kept between calls.
 */
package tw.com.lanrizo.itemcount

import android.os.Bundle
import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes
import tw.com.lanrizo.util.ApiTools

/**
 * Holds no fields, so each fetch call builds its own parameter table and answers only through the
 * callback it is given.
 */
class ItemCounterImpl : ItemCounter {
    /**
     * Sends works_items_count with the filters kwds, w_bt, w_tl and w_pr and the Bundles w_bs_arr,
     * w_dv_arr, w_cp_arr and w_st_arr; any other key in where is ignored. The count reaches the
     * caller through callback as a string, not as a return value.
     */
    override fun fetchBusinessCount(where: Bundle, callback: (String) -> Unit) {
        // Only filters that pass the checks below are put here, so an unset filter is left out of
        // the request rather than sent empty.
        var build_table = HashMap<String, String>()
        var word = ""
        var w_bt = ""
        var w_tl = ""
        var w_pr = ""
        var w_bs_arr = Bundle()
        var w_dv_arr = Bundle()
        var w_cp_arr = Bundle()
        var w_st_arr = Bundle()

        // A key that is present must hold a non-null String: getString returns null for a null or
        // non-String value, and the !! then throws NullPointerException.
        if(where.containsKey("kwds")) word = where.getString("kwds")!!
        if(where.containsKey("w_bt")) w_bt = where.getString("w_bt")!!
        if(where.containsKey("w_tl")) w_tl = where.getString("w_tl")!!
        if(where.containsKey("w_pr")) w_pr = where.getString("w_pr")!!

        // The same rule applies to the nested filters: a present key must hold a non-null Bundle,
        // or the !! throws.
        if(where.containsKey("w_bs_arr")) w_bs_arr = where.getBundle("w_bs_arr")!!
        if(where.containsKey("w_dv_arr")) w_dv_arr = where.getBundle("w_dv_arr")!!
        if(where.containsKey("w_cp_arr")) w_cp_arr = where.getBundle("w_cp_arr")!!
        if(where.containsKey("w_st_arr")) w_st_arr = where.getBundle("w_st_arr")!!

        // Both the empty string and "all" mean no restriction, so neither value is sent.
        if(w_bt != "" && w_bt != "all") build_table.put("w_bt", w_bt)
        if(w_tl != "" && w_tl != "all") build_table.put("w_tl", w_tl)
        if(w_pr != "" && w_pr != "all") build_table.put("w_pr", w_pr)

        // Only the keys of the nested Bundle are used and its values are ignored. Keys are joined
        // in keySet iteration order, with "l" before every key except the first; for example, keys
        // "3" and "7" give "3l7", and a single key is sent unchanged.
        if(w_bs_arr.isEmpty == false) {
            var _w_bs = ""
            for(key in w_bs_arr.keySet()) {
                var v = key
                if(_w_bs != "") {
                    v = "l" + v
                }
                _w_bs += v
            }

            build_table.put("w_bs", _w_bs)
        }
        if(w_dv_arr.isEmpty == false) {
            var _w_dv = ""
            for(key in w_dv_arr.keySet()) {
                var v = key
                if(_w_dv!="") {
                    v = "l"+v
                }
                _w_dv += v
            }
            build_table.put("w_dv", _w_dv)
        }
        if(w_cp_arr.isEmpty == false) {
            var _w_cp = ""
            for(key in w_cp_arr.keySet()) {
                var v = key
                if(_w_cp!="") {
                    v = "l"+v
                }
                _w_cp += v
            }
            build_table.put("w_cp", _w_cp)
        }
        if(w_st_arr.isEmpty == false) {
            var _w_st = ""
            for(key in w_st_arr.keySet()) {
                var v = key
                if(_w_st!="") {
                    v = "l"+v
                }
                _w_st += v
            }
            build_table.put("w_st", _w_st)
        }
        // kwds is sent only when non-empty, and unlike w_bt it has no "all" case.
        if(word != "") build_table.put("kwds", word)
        ApiTools.sendRequest(
            module = "business",
            action = "works_items_count",
            data = build_table,
            callback = { data: JSONObject ->
                val post_data_code = data.optInt("postDataCode")
                when (post_data_code) {
                    // All three error codes report "0", so a caller cannot tell an empty result
                    // from a failed request. A postDataCode that matches none of the four branches
                    // never invokes callback.
                    ApiCodes.PostDataCodes.noData(),
                    ApiCodes.PostDataCodes.failure(),
                    ApiCodes.PostDataCodes.networkError() -> callback("0")
                    ApiCodes.PostDataCodes.success() -> {
                        // Only a success response is parsed, and parseBusinessCount can throw on a
                        // malformed payload.
                        callback(parseBusinessCount(data))
                    }

                }

            }
        )
    }

    /**
     * The response's data field holds the payload as JSON text. If data is absent, optString
     * returns "" and JSONObject("") throws JSONException. A missing total_count yields "" rather
     * than "0", so callers must handle an empty count string.
     */
    fun parseBusinessCount(data: JSONObject): String {
        val infoStr = data.optString("data", "")
        val dataObj = JSONObject(infoStr)
        var count = dataObj.optString("total_count")
        return count
    }

    /**
     * Sends studio_items_count with the business filters plus w_ts, w_sl, w_tc and the int flags
     * is_other_not, is_wc, is_sc and is_vc.
     */
    override fun fetchStudioCount(where: Bundle, callback: (String) -> Unit) {
        var build_table = HashMap<String, String>()
        var word = ""
        var w_bt = ""
        var w_tl = ""
        var w_pr = ""
        var w_ts = ""
        var w_sl = ""
        var w_tc = ""
        // Defaults to 1, so the w_wc, w_sc and w_vc flags are sent only when the caller explicitly
        // passes is_other_not = 0.
        var is_other_not = 1
        var is_wc = 0
        var is_sc = 0
        var is_vc = 0
        var w_bs_arr = Bundle()
        var w_dv_arr = Bundle()
        var w_cp_arr = Bundle()
        var w_st_arr = Bundle()

        if(where.containsKey("kwds")) word = where.getString("kwds")!!

        if(where.containsKey("w_bt")) w_bt = where.getString("w_bt")!!
        if(where.containsKey("w_ts")) w_ts = where.getString("w_ts")!!
        if(where.containsKey("w_sl")) w_sl = where.getString("w_sl")!!
        if(where.containsKey("w_tl")) w_tl = where.getString("w_tl")!!
        if(where.containsKey("w_tc")) w_tc = where.getString("w_tc")!!
        if(where.containsKey("w_pr")) w_pr = where.getString("w_pr")!!

        // Unlike the getString!! reads above, getInt returns 0 instead of throwing when the value
        // has another type.
        if(where.containsKey("is_other_not")) is_other_not = where.getInt("is_other_not")
        if(where.containsKey("is_wc")) is_wc = where.getInt("is_wc")
        if(where.containsKey("is_sc")) is_sc = where.getInt("is_sc")
        if(where.containsKey("is_vc")) is_vc = where.getInt("is_vc")

        if(where.containsKey("w_bs_arr")) w_bs_arr = where.getBundle("w_bs_arr")!!
        if(where.containsKey("w_dv_arr")) w_dv_arr = where.getBundle("w_dv_arr")!!
        if(where.containsKey("w_cp_arr")) w_cp_arr = where.getBundle("w_cp_arr")!!
        if(where.containsKey("w_st_arr")) w_st_arr = where.getBundle("w_st_arr")!!

        if(w_bt != "" && w_bt != "all") {
            // The value "200202" is sent as its first four characters, "2002", together with
            // is_video = "1". Every other value is sent unchanged.
            if(w_bt == "200202") {
                var v = w_bt!!.substring(0, 4)
                build_table.put("w_bt", v)
                build_table.put("is_video", "1")
            } else {
                build_table.put("w_bt", w_bt)
            }

        }
        // Unlike w_tl and w_pr, these three are sent even when their value is "all"; only the
        // empty string is dropped.
        if(w_tc != "") build_table.put("w_tc", w_tc)
        if(w_ts != "") build_table.put("w_ts", w_ts)
        if(w_sl != "") build_table.put("w_sl", w_sl)
        if(w_tl != "" && w_tl != "all") build_table.put("w_tl", w_tl)
        if(w_pr != "" && w_pr != "all") build_table.put("w_pr", w_pr)

        // Each flag is sent as "1" only when its int equals exactly 1; any other value leaves it
        // out.
        if (is_other_not == 0) {
            if (is_wc == 1) build_table.put("w_wc", "1")
            if (is_sc == 1) build_table.put("w_sc", "1")
            if (is_vc == 1) build_table.put("w_vc", "1")
        }
        if(w_bs_arr.isEmpty == false) {
            var _w_bs = ""
            for(key in w_bs_arr.keySet()) {
                var v = key
                if(_w_bs != "") {
                    v = "l" + v
                }
                _w_bs += v
            }

            // A joined result of exactly "all", which means a lone key "all", is left out as no
            // restriction. The w_dv, w_cp and w_st joins have no such check.
            if(_w_bs != "all") build_table.put("w_bs", _w_bs)
        }
        if(w_dv_arr.isEmpty == false) {
            var _w_dv = ""
            for(key in w_dv_arr.keySet()) {
                var v = key
                if(_w_dv != "") v = "l" + v
                _w_dv += v
            }

            build_table.put("w_dv", _w_dv)
        }

        if(w_cp_arr.isEmpty == false) {
            var _w_cp = ""
            for(key in w_cp_arr.keySet()) {
                var v = key
                if(_w_cp != "") v = "l" + v
                _w_cp += v
            }

            build_table.put("w_cp", _w_cp)
        }

        if(w_st_arr.isEmpty == false) {
            var _w_st = ""
            for(key in w_st_arr.keySet()) {
                var v = key
                if(_w_st!="") {
                    v = "l"+v
                }
                _w_st += v
            }

            build_table.put("w_st", _w_st)
        }
        if(w_cp_arr.isEmpty == false) {
            var _w_cp = ""
            for(key in w_cp_arr.keySet()) {
                var v = key

                if(_w_cp!="") v = "l"+v

                _w_cp += v
            }

            build_table.put("w_cp", _w_cp)
        }

        if(word != "") build_table.put("kwds", word)
        // The response is handled as in fetchBusinessCount, with parseStudioCount on success.
        ApiTools.sendRequest(
            module = "business",
            action = "studio_items_count",
            data = build_table,
            callback = { data ->
                val post_data_code = data.optInt("postDataCode")
                when(post_data_code) {
                    ApiCodes.PostDataCodes.noData(),
                    ApiCodes.PostDataCodes.failure(),
                    ApiCodes.PostDataCodes.networkError() -> callback("0")
                    ApiCodes.PostDataCodes.success() -> {
                        callback(parseStudioCount(data))
                    }
                }
            }
        )
    }

    /**
     * Parses exactly as parseBusinessCount, with the same JSONException when data is missing or
     * not JSON.
     */
    fun parseStudioCount(data: JSONObject): String {
        var infoStr = data.optString("data", "")
        val dataObj = JSONObject(infoStr)
        var count = dataObj.optString("total_count")
        return count
    }

    /**
     * Sends service_items_count with the business filters plus the nested Bundles w_pu_arr and
     * w_pn_arr. w_bt gets the same "200202" mapping as in fetchStudioCount.
     */
    override fun fetchServiceCount(where: Bundle, callback: (String) -> Unit) {
        var build_table = HashMap<String, String>()
        var word = ""
        var w_bt = ""
        var w_tl = ""
        var w_pr = ""
        var w_bs_arr = Bundle()
        var w_dv_arr = Bundle()
        var w_cp_arr = Bundle()
        var w_st_arr = Bundle()
        var w_pu_arr = Bundle()
        var w_pn_arr = Bundle()

        if(where.containsKey("kwds")) word = where.getString("kwds")!!

        if(where.containsKey("w_bt")) w_bt = where.getString("w_bt")!!
        if(where.containsKey("w_tl")) w_tl = where.getString("w_tl")!!
        if(where.containsKey("w_pr")) w_pr = where.getString("w_pr")!!

        if(where.containsKey("w_bs_arr")) w_bs_arr = where.getBundle("w_bs_arr")!!
        if(where.containsKey("w_dv_arr")) w_dv_arr = where.getBundle("w_dv_arr")!!
        if(where.containsKey("w_cp_arr")) w_cp_arr = where.getBundle("w_cp_arr")!!
        if(where.containsKey("w_st_arr")) w_st_arr = where.getBundle("w_st_arr")!!
        if(where.containsKey("w_pu_arr")) w_pu_arr = where.getBundle("w_pu_arr")!!
        if(where.containsKey("w_pn_arr")) w_pn_arr = where.getBundle("w_pn_arr")!!

        if(w_bt != "" && w_bt != "all") {
            if(w_bt == "200202") {
                var v = w_bt!!.substring(0, 4)
                build_table.put("w_bt", v)
                build_table.put("is_video", "1")
            } else {
                build_table.put("w_bt", w_bt!!)
            }

        }
        if(w_tl != "" && w_tl != "all") build_table.put("w_tl", w_tl!!)
        if(w_pr != "" && w_pr != "all") build_table.put("w_pr", w_pr!!)

        if(w_bs_arr.isEmpty == false) {
            var _w_bs = ""
            for(key in w_bs_arr.keySet()) {
                var v = key
                if(_w_bs != "") v = "l" + v
                _w_bs += v
            }
            // As in fetchStudioCount, a lone "all" key drops w_bs entirely.
            if(_w_bs != "all") build_table.put("w_bs", _w_bs)
        }
        if(w_dv_arr.isEmpty == false) {
            var _w_dv = ""
            for(key in w_dv_arr.keySet()) {
                var v = key

                if(_w_dv != "") v = "l" + v

                _w_dv += v
            }

            build_table.put("w_dv", _w_dv)
        }
        if(w_cp_arr.isEmpty == false) {
            var _w_cp = ""
            for(key in w_cp_arr.keySet()) {
                var v = key

                if(_w_cp != "") v = "l" + v

                _w_cp += v
            }

            build_table.put("w_cp", _w_cp)
        }
        if(w_st_arr.isEmpty == false) {
            var _w_st = ""
            for(key in w_st_arr.keySet()) {
                var v = key
                if(_w_st!="") v = "l"+v
                _w_st += v
            }

            build_table.put("w_st", _w_st)
        }
        // w_pu and w_pn use the same "l"-joined key list as the other nested filters, with no
        // "all" check.
        if(w_pu_arr.isEmpty == false) {
            var _w_pu = ""
            for(key in w_pu_arr.keySet()) {
                var v = key
                if(_w_pu!="") v = "l"+v
                _w_pu += v
            }

            build_table.put("w_pu", _w_pu)
        }
        if(w_pn_arr.isEmpty == false) {
            var _w_pn = ""
            for(key in w_pn_arr.keySet()) {
                var v = key
                if(_w_pn!="") v = "l"+v
                _w_pn += v
            }

            build_table.put("w_pn", _w_pn)
        }

        if(word != "") build_table.put("kwds", word)
        ApiTools.sendRequest(
            module = "business",
            action = "service_items_count",
            data = build_table,
            callback = { data ->
                val post_data_code = data.optInt("postDataCode")
                when(post_data_code) {
                    ApiCodes.PostDataCodes.noData(),
                    ApiCodes.PostDataCodes.failure(),
                    ApiCodes.PostDataCodes.networkError() -> callback("0")
                    ApiCodes.PostDataCodes.success() -> callback(parseServiceCount(data))
                }
            }
        )
    }

    /**
     * Reads total_count the same way as the other parse methods, so it throws on a missing or
     * non-JSON data field and returns "" when the count is absent.
     */
    fun parseServiceCount(data: JSONObject): String {
        var infoStr = data.optString("data", "")
        val dataObj = JSONObject(infoStr)
        var count = dataObj.optString("total_count")
        return count
    }

    /**
     * Sends video_items_count with only kwds, w_bt, w_tl and the w_dv_arr, w_cp_arr and w_st_arr
     * Bundles. w_pr and w_bs_arr are ignored here even when present.
     */
    override fun fetchVideoCount(where: Bundle, callback: (String) -> Unit) {
        var build_table = HashMap<String, String>()
        var word = ""
        var w_bt = ""
        var w_tl = ""
        var w_dv_arr = Bundle()
        var w_cp_arr = Bundle()
        var w_st_arr = Bundle()

        if(where.containsKey("kwds")) word = where.getString("kwds")!!
        if(where.containsKey("w_bt")) w_bt = where.getString("w_bt")!!
        if(where.containsKey("w_tl")) w_tl = where.getString("w_tl")!!
        if(where.containsKey("w_dv_arr")) w_dv_arr = where.getBundle("w_dv_arr")!!
        if(where.containsKey("w_cp_arr")) w_cp_arr = where.getBundle("w_cp_arr")!!
        if(where.containsKey("w_st_arr")) w_st_arr = where.getBundle("w_st_arr")!!
        // Every w_bt is cut to its first four characters, so "200202" becomes "2002", and no
        // is_video flag is added. A value shorter than four characters makes substring throw
        // StringIndexOutOfBoundsException.
        if(w_bt != "" && w_bt != "all") {
            var v = w_bt!!.substring(0, 4)
            build_table.put("w_bt", v)
        }
        if(w_tl != "" && w_tl != "all") build_table.put("w_tl", w_tl)

        if(w_dv_arr.isEmpty == false) {
            var _w_dv = ""
            for(key in w_dv_arr.keySet()) {
                var v = key
                if(_w_dv!="") v = "l"+v
                _w_dv += v
            }

            build_table.put("w_dv", _w_dv)
        }
        if(w_cp_arr.isEmpty == false) {
            var _w_cp = ""
            for(key in w_cp_arr.keySet()) {
                var v = key
                if(_w_cp!="") v = "l"+v
                _w_cp += v
            }
            build_table.put("w_cp", _w_cp)
        }
        if(w_st_arr.isEmpty == false) {
            var _w_st = ""
            for(key in w_st_arr.keySet()) {
                var v = key
                if(_w_st!="") {
                    v = "l"+v
                }
                _w_st += v
            }
            build_table.put("w_st", _w_st)
        }

        if(word != "") build_table.put("kwds", word)

        ApiTools.sendRequest(
            module = "business",
            action = "video_items_count",
            data = build_table,
            callback = { data ->

                val post_data_code = data.optInt("postDataCode")
                when(post_data_code) {
                    ApiCodes.PostDataCodes.noData(),
                    ApiCodes.PostDataCodes.failure(),
                    ApiCodes.PostDataCodes.networkError() -> callback("0")
                    // A success response is parsed by parseVideoCount, and the error codes report
                    // "0" as in the other fetch methods.
                    ApiCodes.PostDataCodes.success() -> callback(parseVideoCount(data))
                }
            }
        )
    }

    /**
     * Parses exactly as the other parse methods, so the same exception and empty-string cases
     * apply.
     */
    fun parseVideoCount(data: JSONObject): String {
        var infoStr = data.optString("data", "")
        val dataObj = JSONObject(infoStr)
        var count = dataObj.optString("total_count")
        return count
    }


}
