/*
 * Builds filter parameters from a caller's Bundle and asks the server for item counts in four
 * categories: business, studio, service and video. Each fetch method follows the same path: it
 * reads optional string, int and nested-Bundle entries from the Bundle, drops empty or "all"
 * values, and puts the rest into a string map. It then calls ApiTools.sendRequest with the
 * "business" group and its own count action. The response callback either reports "0" for no data,
 * network error or failure, or hands the JSON to the matching parse method and passes its
 * total_count string on. No state is kept between calls, so the methods can be called in any
 * order.
 */
package tw.com.lanrizo.itemcount

import android.os.Bundle
import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes
import tw.com.lanrizo.util.ApiTools

/**
 * Implements CountSource; every result reaches the caller only through the callback, as a string
 * rather than a number.
 */
class ItemCountQuery : CountSource {
    /**
     * Filters with no entry in where are left out of the request entirely, so an empty Bundle
     * sends an empty map and asks for an unfiltered count.
     */
    override fun fetchBusinessCount(where: Bundle, callback: (String) -> Unit) {
        val post = HashMap<String, String>()
        var kwds = ""

        var w_bt = ""
        var w_tl = ""
        var w_pr = ""
        var w_bs_arr = Bundle()
        var w_dv_arr = Bundle()
        var w_cp_arr = Bundle()
        var w_st_arr = Bundle()
        // A key that is present but holds null, or holds a value of another type, makes getString
        // return null and the !! throws a NullPointerException; the same holds for each getString
        // and getBundle read below.
        if (where.containsKey("kwds")) {
            kwds = where.getString("kwds")!!
        }

        if (where.containsKey("w_bt")) {
            w_bt = where.getString("w_bt")!!
        }
        if (where.containsKey("w_tl")) {
            w_tl = where.getString("w_tl")!!
        }
        if (where.containsKey("w_pr")) {
            w_pr = where.getString("w_pr")!!
        }
        if (where.containsKey("w_bs_arr")) {
            w_bs_arr = where.getBundle("w_bs_arr")!!
        }
        if (where.containsKey("w_dv_arr")) {
            w_dv_arr = where.getBundle("w_dv_arr")!!
        }
        if (where.containsKey("w_cp_arr")) {
            w_cp_arr = where.getBundle("w_cp_arr")!!
        }
        if (where.containsKey("w_st_arr")) {
            w_st_arr = where.getBundle("w_st_arr")!!
        }

        // Both the default empty string and the literal "all" mean no filter, so the key is
        // omitted rather than sent.
        if (w_bt != "" && w_bt != "all") {
            post.put("w_bt", w_bt)
        }
        if (w_tl != "" && w_tl != "all") {
            post.put("w_tl", w_tl)
        }

        if (w_pr != "" && w_pr != "all") {
            post.put("w_pr", w_pr)
        }

        // Only the keys of the nested Bundle are sent; its values are ignored.
        if (w_bs_arr.isEmpty.not()) {
            var w_bs = ""
            // Joins the keys with a lowercase "l" between them, without a trailing separator; for
            // example, keys 3, 7 and 9 give "3l7l9". The order follows keySet iteration.
            w_bs_arr.keySet().forEach {
                if (w_bs == "") {
                    w_bs += it
                } else {
                    w_bs += "l" + it
                }
            }
            post.put("w_bs", w_bs)
        }
        if (w_dv_arr.isEmpty.not()) {
            var w_dv = ""
            w_dv_arr.keySet().forEach {
                if (w_dv == "") {
                    w_dv += it
                } else {
                    w_dv += "l" + it
                }
            }
            post.put("w_dv", w_dv)
        }
        if (w_cp_arr.isEmpty.not()) {
            var w_cp = ""
            w_cp_arr.keySet().forEach {
                if (w_cp == "") {
                    w_cp += it
                } else {
                    w_cp += "l" + it
                }
            }
            post.put("w_cp", w_cp)
        }
        if (w_st_arr.isEmpty.not()) {
            var w_st = ""
            w_st_arr.keySet().forEach {
                if (w_st == "") {
                    w_st += it
                } else {
                    w_st += "l" + it
                }
            }
            post.put("w_st", w_st)
        }
        // Keywords are sent as given whenever they are non-empty; "all" is not filtered here.
        if (kwds != "") {
            post.put("kwds", kwds)
        }

        // Runs the request, and the lambda receives the response JSON with a postDataCode field
        // that selects the outcome.
        ApiTools.sendRequest("business", "works_items_count", post) {
            // Any postDataCode that matches none of the four branches falls through the when, so
            // callback is not invoked for that response.
            when (it.optInt("postDataCode")) {
                ApiCodes.PostDataCodes.noData(),
                ApiCodes.PostDataCodes.networkError(),
                ApiCodes.PostDataCodes.failure() -> {
                    // No data, a network error and a failure all look the same to the caller: a
                    // count of "0".
                    callback("0")
                }
                ApiCodes.PostDataCodes.success() -> {
                    callback(parseBusinessCount(it))
                }
            }
        }
    }

    /**
     * Reads the "data" field as a string and parses it as its own JSON object before taking
     * total_count. If data is absent or not a JSON object string, the JSONObject constructor
     * throws JSONException. A missing total_count yields an empty string.
     */
    fun parseBusinessCount(json: JSONObject): String {
        return JSONObject(json.optString("data")).optString("total_count")
    }


    /**
     * Sends the same kind of filters as the business count, plus w_ts, w_sl and w_tc and three
     * flags gated by is_other_not.
     */
    override fun fetchStudioCount(where: Bundle, callback: (String) -> Unit) {
        val post = HashMap<String, String>()
        var kwds = ""

        var w_bt = ""
        var w_tl = ""
        var w_tc = ""
        var w_ts = ""
        var w_sl = ""
        var w_pr = ""
        // The three flags default to 0, and is_other_not defaults to 1, so none of the flags is
        // sent unless the caller sets is_other_not to 0.
        var is_wc = 0
        var is_sc = 0
        var is_vc = 0
        var is_other_not = 1
        var w_bs_arr = Bundle()
        var w_dv_arr = Bundle()
        var w_cp_arr = Bundle()
        var w_st_arr = Bundle()
        if (where.containsKey("kwds")) {
            kwds = where.getString("kwds")!!
        }

        if (where.containsKey("w_bt")) {
            w_bt = where.getString("w_bt")!!
        }
        if (where.containsKey("w_ts")) {
            w_ts = where.getString("w_ts")!!
        }
        if (where.containsKey("w_sl")) {
            w_sl = where.getString("w_sl")!!
        }
        if (where.containsKey("w_tl")) {
            w_tl = where.getString("w_tl")!!
        }
        if (where.containsKey("w_tc")) {
            w_tc = where.getString("w_tc")!!
        }
        if (where.containsKey("w_pr")) {
            w_pr = where.getString("w_pr")!!
        }

        // These are read with getInt, which returns 0 when the key holds a non-int value instead
        // of throwing.
        if (where.containsKey("is_other_not")) {
            is_other_not = where.getInt("is_other_not")
        }
        if (where.containsKey("is_wc")) {
            is_wc = where.getInt("is_wc")
        }
        if (where.containsKey("is_sc")) {
            is_sc = where.getInt("is_sc")
        }
        if (where.containsKey("is_vc")) {
            is_vc = where.getInt("is_vc")
        }

        if (where.containsKey("w_bs_arr")) {
            w_bs_arr = where.getBundle("w_bs_arr")!!
        }
        if (where.containsKey("w_dv_arr")) {
            w_dv_arr = where.getBundle("w_dv_arr")!!
        }
        if (where.containsKey("w_cp_arr")) {
            w_cp_arr = where.getBundle("w_cp_arr")!!
        }
        if (where.containsKey("w_st_arr")) {
            w_st_arr = where.getBundle("w_st_arr")!!
        }

        if (w_bt != "" && w_bt != "all") {
            // For exactly "200202", the first four characters, "2002", go out as w_bt, and
            // is_video is set to "1"; every other value is sent unchanged.
            if (w_bt == "200202") { // 取4位才是類別
                post.put("w_bt", w_bt.substring(0,4))
                post.put("is_video", "1")
            } else {
                post.put("w_bt", w_bt)
            }
        }
        // Unlike w_bt and w_tl, these three are sent whenever they are non-empty, including the
        // value "all".
        if (w_ts != "") {
            post.put("w_ts", w_ts)
        }
        if (w_sl != "") {
            post.put("w_sl", w_sl)
        }
        if (w_tc != "") {
            post.put("w_tc", w_tc)
        }
        if (w_tl != "" && w_tl != "all") {
            post.put("w_tl", w_tl)
        }

        if (w_pr != "" && w_pr != "all") {
            post.put("w_pr", w_pr)
        }

        // With is_other_not at 0, each flag equal to 1 is sent as "1" under a w_ prefixed key, for
        // example is_wc becomes w_wc. A flag with any other value, such as 2, is left out.
        if (is_other_not == 0) {
            if (is_wc == 1) {
                post.put("w_wc", is_wc.toString())
            }
            if (is_sc == 1) {
                post.put("w_sc", is_sc.toString())
            }
            if (is_vc == 1) {
                post.put("w_vc", is_vc.toString())
            }
        }

        if (w_bs_arr.isEmpty.not()) {
            var w_bs = ""
            w_bs_arr.keySet().forEach {
                if (w_bs == "") {
                    w_bs += it
                } else {
                    w_bs += "l" + it
                }
            }
            post.put("w_bs", w_bs)
        }
        if (w_dv_arr.isEmpty.not()) {
            var w_dv = ""
            w_dv_arr.keySet().forEach {
                if (w_dv == "") {
                    w_dv += it
                } else {
                    w_dv += "l" + it
                }
            }
            post.put("w_dv", w_dv)
        }
        if (w_cp_arr.isEmpty.not()) {
            var w_cp = ""
            w_cp_arr.keySet().forEach {
                if (w_cp == "") {
                    w_cp += it
                } else {
                    w_cp += "l" + it
                }
            }
            post.put("w_cp", w_cp)
        }
        if (w_st_arr.isEmpty.not()) {
            var w_st = ""
            w_st_arr.keySet().forEach {
                if (w_st == "") {
                    w_st += it
                } else {
                    w_st += "l" + it
                }
            }
            post.put("w_st", w_st)
        }
        if (kwds != "") {
            post.put("kwds", kwds)
        }

        // Uses the studio_items_count action; the response handling matches the business count.
        ApiTools.sendRequest("business", "studio_items_count", post) {
            when (it.optInt("postDataCode")) {
                ApiCodes.PostDataCodes.noData(),
                ApiCodes.PostDataCodes.networkError(),
                ApiCodes.PostDataCodes.failure() -> {
                    callback("0")
                }
                ApiCodes.PostDataCodes.success() -> {
                    callback(parseStudioCount(it))
                }
            }
        }
    }

    fun parseStudioCount(json: JSONObject): String {
        return JSONObject(json.optString("data")).optString("total_count")
    }


    /**
     * Mirrors the business count, with the "200202" w_bt rule from the studio count and two more
     * key lists, w_pu and w_pn.
     */
    override fun fetchServiceCount(where: Bundle, callback: (String) -> Unit) {
        val post = HashMap<String, String>()
        var kwds = ""

        var w_bt = ""
        var w_tl = ""
        var w_pr = ""
        var w_bs_arr = Bundle()
        var w_dv_arr = Bundle()
        // Like the other nested Bundles, these default to empty and are only sent when the caller
        // supplies at least one key.
        var w_pu_arr = Bundle()
        var w_pn_arr = Bundle()
        var w_cp_arr = Bundle()
        var w_st_arr = Bundle()
        if (where.containsKey("kwds")) {
            kwds = where.getString("kwds")!!
        }

        if (where.containsKey("w_bt")) {
            w_bt = where.getString("w_bt")!!
        }
        if (where.containsKey("w_tl")) {
            w_tl = where.getString("w_tl")!!
        }
        if (where.containsKey("w_pr")) {
            w_pr = where.getString("w_pr")!!
        }
        if (where.containsKey("w_bs_arr")) {
            w_bs_arr = where.getBundle("w_bs_arr")!!
        }
        if (where.containsKey("w_dv_arr")) {
            w_dv_arr = where.getBundle("w_dv_arr")!!
        }
        if (where.containsKey("w_pu_arr")) {
            w_pu_arr = where.getBundle("w_pu_arr")!!
        }
        if (where.containsKey("w_pn_arr")) {
            w_pn_arr = where.getBundle("w_pn_arr")!!
        }
        if (where.containsKey("w_cp_arr")) {
            w_cp_arr = where.getBundle("w_cp_arr")!!
        }
        if (where.containsKey("w_st_arr")) {
            w_st_arr = where.getBundle("w_st_arr")!!
        }

        if (w_bt != "" && w_bt != "all") {
            if (w_bt == "200202") { // 取4位才是類別
                post.put("w_bt", w_bt.substring(0,4))
                post.put("is_video", "1")
            } else {
                post.put("w_bt", w_bt)
            }
        }
        if (w_tl != "" && w_tl != "all") {
            post.put("w_tl", w_tl)
        }

        if (w_pr != "" && w_pr != "all") {
            post.put("w_pr", w_pr)
        }

        if (w_bs_arr.isEmpty.not()) {
            var w_bs = ""
            w_bs_arr.keySet().forEach {
                if (w_bs == "") {
                    w_bs += it
                } else {
                    w_bs += "l" + it
                }
            }
            post.put("w_bs", w_bs)
        }
        if (w_dv_arr.isEmpty.not()) {
            var w_dv = ""
            w_dv_arr.keySet().forEach {
                if (w_dv == "") {
                    w_dv += it
                } else {
                    w_dv += "l" + it
                }
            }
            post.put("w_dv", w_dv)
        }
        if (w_cp_arr.isEmpty.not()) {
            var w_cp = ""
            w_cp_arr.keySet().forEach {
                if (w_cp == "") {
                    w_cp += it
                } else {
                    w_cp += "l" + it
                }
            }
            post.put("w_cp", w_cp)
        }
        if (w_st_arr.isEmpty.not()) {
            var w_st = ""
            w_st_arr.keySet().forEach {
                if (w_st == "") {
                    w_st += it
                } else {
                    w_st += "l" + it
                }
            }
            post.put("w_st", w_st)
        }
        // Joined the same way as the other lists, and added after them; the map has no order of
        // its own, so the insertion order carries no meaning.
        if (w_pu_arr.isEmpty.not()) {
            var w_pu = ""
            w_pu_arr.keySet().forEach {
                if (w_pu == "") {
                    w_pu += it
                } else {
                    w_pu += "l" + it
                }
            }
            post.put("w_pu", w_pu)
        }
        if (w_pn_arr.isEmpty.not()) {
            var w_pn = ""
            w_pn_arr.keySet().forEach {
                if (w_pn == "") {
                    w_pn += it
                } else {
                    w_pn += "l" + it
                }
            }
            post.put("w_pn", w_pn)
        }
        if (kwds != "") {
            post.put("kwds", kwds)
        }

        // Posts to service_items_count with the same outcome mapping as the other fetch methods.
        ApiTools.sendRequest("business", "service_items_count", post) {
            when (it.optInt("postDataCode")) {
                ApiCodes.PostDataCodes.noData(),
                ApiCodes.PostDataCodes.networkError(),
                ApiCodes.PostDataCodes.failure() -> {
                    callback("0")
                }
                ApiCodes.PostDataCodes.success() -> {
                    callback(parseServiceCount(it))
                }
            }
        }
    }

    /**
     * Same parsing as the other count parsers: a nested JSON string under data, read for
     * total_count.
     */
    fun parseServiceCount(json: JSONObject): String {
        return JSONObject(json.optString("data")).optString("total_count")
    }


    /**
     * Takes fewer filters than the other counts, with no w_pr or w_bs, and always shortens w_bt.
     */
    override fun fetchVideoCount(where: Bundle, callback: (String) -> Unit) {
        val post = HashMap<String, String>()
        var kwds = ""

        var w_bt = ""
        var w_tl = ""
        var w_dv_arr = Bundle()
        var w_cp_arr = Bundle()
        var w_st_arr = Bundle()
        if (where.containsKey("kwds")) {
            kwds = where.getString("kwds")!!
        }

        if (where.containsKey("w_bt")) {
            w_bt = where.getString("w_bt")!!
        }
        if (where.containsKey("w_tl")) {
            w_tl = where.getString("w_tl")!!
        }
        if (where.containsKey("w_dv_arr")) {
            w_dv_arr = where.getBundle("w_dv_arr")!!
        }
        if (where.containsKey("w_cp_arr")) {
            w_cp_arr = where.getBundle("w_cp_arr")!!
        }
        if (where.containsKey("w_st_arr")) {
            w_st_arr = where.getBundle("w_st_arr")!!
        }

        // Any w_bt other than "" or "all" is cut to its first four characters, so "200202" goes
        // out as "2002". A value shorter than four characters throws
        // StringIndexOutOfBoundsException.
        if (w_bt != "" && w_bt != "all") {
            post.put("w_bt", w_bt.substring(0,4))
        }
        if (w_tl != "" && w_tl != "all") {
            post.put("w_tl", w_tl)
        }

        if (w_dv_arr.isEmpty.not()) {
            var w_dv = ""
            w_dv_arr.keySet().forEach {
                if (w_dv == "") {
                    w_dv += it
                } else {
                    w_dv += "l" + it
                }
            }
            post.put("w_dv", w_dv)
        }
        if (w_cp_arr.isEmpty.not()) {
            var w_cp = ""
            w_cp_arr.keySet().forEach {
                if (w_cp == "") {
                    w_cp += it
                } else {
                    w_cp += "l" + it
                }
            }
            post.put("w_cp", w_cp)
        }
        if (w_st_arr.isEmpty.not()) {
            var w_st = ""
            w_st_arr.keySet().forEach {
                if (w_st == "") {
                    w_st += it
                } else {
                    w_st += "l" + it
                }
            }
            post.put("w_st", w_st)
        }
        if (kwds != "") {
            post.put("kwds", kwds)
        }

        // Uses video_items_count; the callback gets "0" on the three non-success codes, as in the
        // other fetches.
        ApiTools.sendRequest("business", "video_items_count", post) {
            when (it.optInt("postDataCode")) {
                ApiCodes.PostDataCodes.noData(),
                ApiCodes.PostDataCodes.networkError(),
                ApiCodes.PostDataCodes.failure() -> {
                    callback("0")
                }
                ApiCodes.PostDataCodes.success() -> {
                    callback(parseVideoCount(it))
                }
            }
        }
    }

    /**
     * Gives the caller the total_count string as the server returned it, with no conversion to a
     * number.
     */
    fun parseVideoCount(json: JSONObject): String {
        return JSONObject(json.optString("data")).optString("total_count")
    }
}
