/*
 * Turns a filter Bundle into request parameters and asks the "business" API for a total item
 * count, once each for works, studios, services and videos. Each query method copies the filters
 * it knows out of the Bundle, drops the ones that mean "no filter", and joins each multi-select
 * Bundle's keys into one string. It then sends the map through ApiTools.sendRequest and hands the
 * count back as a String through the caller's callback. The three "no result" codes become "0",
 * and success becomes the parsed total_count. Any other postDataCode leaves the callback uncalled,
 * so callers must not rely on it firing.
 */
package tw.com.lanrizo.itemcount

import android.os.Bundle
import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes
import tw.com.lanrizo.util.ApiTools

/**
 * Keeps no state between calls, so the four query methods are independent and can run in any
 * order.
 */
class AdvancedWhereCounts : AdvancedWhereCountSource {
    /**
     * Counts works. It reads keywords, the single-value filters w_bt, w_tl and w_pr, and the
     * multi-select Bundles w_bs_arr, w_dv_arr, w_cp_arr and w_st_arr, then posts them to
     * works_items_count.
     */
    override fun queryWorksCount(where: Bundle, callback: (String) -> Unit) {
        // Only filters that are actually set go into this map, so an empty Bundle sends an empty
        // query.
        val queryPost = hashMapOf<String, String>()
        var kwds = ""
        var bt = ""
        var tl = ""
        var pr = ""
        var bs_arr = Bundle()
        var dv_arr = Bundle()
        var cp_arr = Bundle()
        var st_arr = Bundle()


        if (!where.containsKey("kwds"))
        {

        }
        else
        {
            // If the key is present, its value must be a non-null String, or the !! throws
            // NullPointerException before any request is sent; the getBundle reads below follow
            // the same rule.
            kwds = where.getString("kwds")!!
        }

        if (!where.containsKey("w_bt")) {

        } else {
            bt = where.getString("w_bt")!!
        }
        if (!where.containsKey("w_tl")) {

        } else tl = where.getString("w_tl")!!
        if (!where.containsKey("w_pr")) {

        } else pr = where.getString("w_pr")!!
        if (!where.containsKey("w_bs_arr")) {

        } else bs_arr = where.getBundle("w_bs_arr")!!
        if (!where.containsKey("w_dv_arr")) {

        } else dv_arr = where.getBundle("w_dv_arr")!!
        if (!where.containsKey("w_cp_arr")) {

        } else cp_arr = where.getBundle("w_cp_arr")!!
        if (!where.containsKey("w_st_arr")) {

        } else st_arr = where.getBundle("w_st_arr")!!

        // Both an empty value and "all" leave w_bt out entirely rather than sending it, so the
        // server sees no type filter.
        if (bt != "" && bt != "all" ) { // 有指定一個 w_bt
            queryPost.put("w_bt", bt)
        } else { // 沒有指定，所以是全搜尋所有的種類

        }

        if (tl != "" && tl != "all"){
            queryPost.put("w_tl", tl)
        }

        if (pr != "" && pr != "all") {
            queryPost.put("w_pr", pr)
        }

        // An empty Bundle sends no w_bs; otherwise only the Bundle's keys are used and their
        // values are ignored.
        if (bs_arr.isEmpty()) {
        } else {
            var tmpBsArrForServer = ""

            for (key in bs_arr.keySet()) {
                var value = key

                // Every key except the first gets an "l" in front, so keys "3" and "7" give "3l7".
                // The order follows keySet() iteration.
                if (tmpBsArrForServer != "") {
                    value = "l" + key
                }

                tmpBsArrForServer = tmpBsArrForServer + value
            }

            queryPost.put("w_bs", tmpBsArrForServer)
        }

        if (dv_arr.isEmpty()) {
        } else {
            var tmpdvArrForServer = ""
            for (key in dv_arr.keySet()) {

                var value = key

                if (tmpdvArrForServer != "") {
                    value = "l" + key
                }

                tmpdvArrForServer = tmpdvArrForServer + value
            }
            queryPost.put("w_dv", tmpdvArrForServer)
        }

        if (cp_arr.isEmpty()) {
        } else {
            var tmpCpArrForServer = ""
            for (key in cp_arr.keySet()) {
                var value = key
                if (tmpCpArrForServer != "") {
                    value = "l" + key
                }

                tmpCpArrForServer = tmpCpArrForServer + value
            }
            queryPost.put("w_cp", tmpCpArrForServer)
        }

        if (st_arr.isEmpty()) {
        } else {
            var tmpStArrForServer = ""
            for (key in st_arr.keySet()) {

                var value = key
                if (tmpStArrForServer != "") {
                    value = "l" + key
                }

                tmpStArrForServer = tmpStArrForServer + value
            }
            queryPost.put("w_st", tmpStArrForServer)
        }

        if (kwds != "") {
            queryPost.put("kwds", kwds)
        }

        // Sends the built map to the works_items_count endpoint; the lambda below receives the
        // response as a JSONObject.
        ApiTools.sendRequest(
            "business",
            "works_items_count",
            queryPost,
            callback = {
                val postDataCode = it.optInt("postDataCode")
                // 這三種代碼都視為數量 0
                if (postDataCode == ApiCodes.PostDataCodes.noData() || postDataCode == ApiCodes.PostDataCodes.failure() || postDataCode == ApiCodes.PostDataCodes.networkError()) {
                    // noData, failure and networkError all report a count of "0", so the caller
                    // cannot tell an empty result from an error.
                    callback("0")
                } else if (postDataCode == ApiCodes.PostDataCodes.success()) {
                    // Only reached on success; any other code falls through both branches and the
                    // caller's callback never runs.
                    val workCount = parseWorksCount(it)
                    callback(workCount)
                }
            }
        )
    }

    /**
     * Reads the "data" field as a string, parses it again as JSON and returns its total_count. A
     * missing "data" gives "", which makes the JSONObject constructor throw, and a missing
     * total_count returns "".
     */
    fun parseWorksCount(worksCnt: JSONObject): String {
        return JSONObject(worksCnt.optString("data")).optString("total_count")
    }

    /**
     * Counts studios. Beyond the works filters it reads w_tc, w_ts, w_sl and the is_other_not,
     * is_wc, is_sc and is_vc flags, with special handling for w_bt and w_bs, and posts to
     * studio_items_count.
     */
    override fun queryStudiosCount(where: Bundle, callback: (String) -> Unit) {
        val queryPost = hashMapOf<String, String>()
        var bt = ""
        var tl = ""
        var tc = ""
        var ts = ""
        var sl = ""
        var pr = ""
        var kwds = ""
        var bs_arr = Bundle()
        var dv_arr = Bundle()
        var cp_arr = Bundle()
        var st_arr = Bundle()

        if (!where.containsKey("kwds"))
        {

        }
        else
        {
            kwds = where.getString("kwds")!!
        }

        if (where.containsKey("w_bt")) { bt = where.getString("w_bt")!! }

        if (where.containsKey("w_ts")) {
            ts = where.getString("w_ts")!!
        }

        if (where.containsKey("w_sl")) {
            sl = where.getString("w_sl")!!
        }

        if (where.containsKey("w_tl")) {
            tl = where.getString("w_tl")!!
        }

        if (where.containsKey("w_tc")) {
            tc = where.getString("w_tc")!!
        }

        if (where.containsKey("w_pr")) {
            pr = where.getString("w_pr")!!
        }

        // isOtherNot defaults to 1, so the wc, sc and vc flags below are ignored unless the caller
        // sets is_other_not to 0 explicitly.
        var isOtherNot = 1
        var isWC = 0
        var isSC = 0
        var isVC = 0

        if (where.containsKey("is_other_not")) {
            // Bundle.getInt returns 0 if the stored value is not an Int, and that value would
            // enable the flag branch below.
            isOtherNot = where.getInt("is_other_not")
        }

        if (where.containsKey("is_wc")) {
            isWC = where.getInt("is_wc")
        }
        if (where.containsKey("is_sc")) {
            isSC = where.getInt("is_sc")
        }
        if (where.containsKey("is_vc")) {
            isVC = where.getInt("is_vc")
        }

        if (where.containsKey("w_bs_arr")) {bs_arr = where.getBundle("w_bs_arr")!!}

        if (where.containsKey("w_dv_arr")) {dv_arr = where.getBundle("w_dv_arr")!!}

        if (where.containsKey("w_cp_arr")) {cp_arr = where.getBundle("w_cp_arr")!!}

        if (where.containsKey("w_st_arr")) {st_arr = where.getBundle("w_st_arr")!!}

        if (bt != "" && bt != "all" ) { // 有指定一個 w_bt
            // Only the exact value "200202" is rewritten: substring(0, 4) sends w_bt "2002" plus
            // is_video "1". Every other value is sent unchanged.
            if (bt == "200202") {  // 取前四碼作為 w_bt，並加上 is_video
                val lv1_bt = bt.substring(0, 4)
                queryPost.put("w_bt", lv1_bt)
                queryPost.put("is_video", "1")
            } else {
                queryPost.put("w_bt", bt)
            }
        } else { // 沒有指定，所以是全搜尋所有的種類
        }

        // Unlike w_bt, w_tl and w_pr, these three are sent whenever they are non-empty, so a value
        // of "all" reaches the server as-is.
        if (tc != "") {
            queryPost.put("w_tc", tc)
        }

        if (ts != "") {
            queryPost.put("w_ts", ts)
        }
        if (sl != "") {
            queryPost.put("w_sl", sl)
        }

        if (tl != "" && tl != "all") {
            queryPost.put("w_tl", tl)
        }

        if (pr != "" && pr != "all") {
            queryPost.put("w_pr", pr)
        }

        // Each of w_wc, w_sc and w_vc is sent as "1" only when its flag equals exactly 1; any
        // other number, including 2, omits it.
        if (isOtherNot != 0) { // 沒有選其他這個tag

        } else {
            if (isWC == 1) {
                queryPost.put("w_wc", "1")
            }
            if (isSC == 1) {
                queryPost.put("w_sc", "1")
            }
            if (isVC == 1) {
                queryPost.put("w_vc", "1")
            }
        }
        // Declared outside the if so that the "all" check below can read the joined result.
        var tmpBsArrForServer = ""
        if (bs_arr.isEmpty()) {
        } else {

            for (key in bs_arr.keySet()) {
                var value = key

                if (tmpBsArrForServer != "") { value = "l" + key }

                tmpBsArrForServer = tmpBsArrForServer + value
            }

            // Skips w_bs only when the joined string equals "all", which happens when the Bundle's
            // single key is "all"; a key "all" together with others still goes out, for example
            // "alll5".
            if (tmpBsArrForServer != "all") {
                queryPost.put("w_bs", tmpBsArrForServer)
            }

        }

        if (dv_arr.isEmpty()) {
        } else {
            var tmpdvArrForServer = ""
            for (key in dv_arr.keySet()) {

                var value = key

                if (tmpdvArrForServer != "") { value = "l" + key }

                tmpdvArrForServer = tmpdvArrForServer + value
            }
            queryPost.put("w_dv", tmpdvArrForServer)
        }

        if (cp_arr.isEmpty()) {
        } else {
            var tmpCpArrForServer = ""
            for (key in cp_arr.keySet()) {

                var value = key

                if (tmpCpArrForServer != "") { value = "l" + key }

                tmpCpArrForServer = tmpCpArrForServer + value
            }
            queryPost.put("w_cp", tmpCpArrForServer)
        }

        if (st_arr.isEmpty()) {
        } else { //
            var tmpStArrForServer = ""
            for (key in st_arr.keySet()) {

                var value = key
                if (tmpStArrForServer != "") { value = "l" + key }

                tmpStArrForServer = tmpStArrForServer + value
            }
            queryPost.put("w_st", tmpStArrForServer)
        }

        if (cp_arr.isEmpty()) {
        } else {
            var tmpCpArrForServer = ""
            for (key in cp_arr.keySet()) {

                var value = key

                if (tmpCpArrForServer != "") { value = "l" + key }

                tmpCpArrForServer = tmpCpArrForServer + value
            }
            queryPost.put("w_cp", tmpCpArrForServer)
        }

        if (kwds != "") {
            queryPost.put("kwds", kwds)
        }

        // Same response handling as the works query, against the studio_items_count endpoint.
        ApiTools.sendRequest(
            "business",
            "studio_items_count",
            queryPost,
            callback = {
                val postDataCode = it.optInt("postDataCode")
                // 這三種代碼都視為數量 0
                if (postDataCode == ApiCodes.PostDataCodes.noData() || postDataCode == ApiCodes.PostDataCodes.failure() || postDataCode == ApiCodes.PostDataCodes.networkError()) {
                    callback("0")
                } else if (postDataCode == ApiCodes.PostDataCodes.success()) {
                    val studiosCount = parseStudiosCount(it)
                    callback(studiosCount)
                }
            }
        )
    }

    /**
     * Same nested-JSON extraction as parseWorksCount, with the same throw on a missing "data"
     * field.
     */
    fun parseStudiosCount(studiosCnt: JSONObject): String {

        return JSONObject(studiosCnt.optString("data")).optString("total_count")
    }

    /**
     * Counts services. It reads the works filters plus the multi-select Bundles w_pu_arr and
     * w_pn_arr, applies the same "200202" and "all" rules as the studios query, and posts to
     * service_items_count.
     */
    override fun queryServicesCount(where: Bundle, callback: (String) -> Unit) {
        var queryPost = hashMapOf<String, String>()

        var bt = ""
        var tl = ""
        var pr = ""
        var kwds = ""
        var bs_arr = Bundle()
        var dv_arr = Bundle()
        var cp_arr = Bundle()
        var st_arr = Bundle()

        var pu_arr = Bundle()
        var pn_arr = Bundle()

        if (!where.containsKey("kwds"))
        {

        }
        else
        {
            kwds = where.getString("kwds")!!
        }

        if (!where.containsKey("w_bt")) {

        } else {
            bt = where.getString("w_bt")!!
        }
        if (!where.containsKey("w_tl")) {

        } else tl = where.getString("w_tl")!!
        if (!where.containsKey("w_pr")) {

        } else pr = where.getString("w_pr")!!
        if (!where.containsKey("w_bs_arr")) {

        } else bs_arr = where.getBundle("w_bs_arr")!!
        if (!where.containsKey("w_dv_arr")) {

        } else dv_arr = where.getBundle("w_dv_arr")!!
        if (!where.containsKey("w_cp_arr")) {

        } else cp_arr = where.getBundle("w_cp_arr")!!
        if (!where.containsKey("w_st_arr")) {

        } else st_arr = where.getBundle("w_st_arr")!!

        // These two Bundles are read only by the services query; they become w_pu and w_pn below.
        if (!where.containsKey("w_pu_arr")) {

        } else pu_arr = where.getBundle("w_pu_arr")!!
        if (!where.containsKey("w_pn_arr")) {

        } else pn_arr = where.getBundle("w_pn_arr")!!

        if (bt != "" && bt != "all" ) { // 有指定一個 w_bt
            // Same rewrite as in the studios query: "200202" becomes w_bt "2002" with is_video
            // "1".
            if (bt == "200202") {  // 取前四碼作為 w_bt，並加上 is_video
                val lv1_bt = bt.substring(0, 4)
                queryPost.put("w_bt", lv1_bt)
                queryPost.put("is_video", "1")

            } else {
                queryPost.put("w_bt", bt)
            }
        } else { // 沒有指定，所以是全搜尋所有的種類
        }

        if (tl != "" && tl != "all"){
            queryPost.put("w_tl", tl)
        }

        if (pr != "" && pr != "all") {
            queryPost.put("w_pr", pr)
        }

        var tmpBsArrForServer = ""
        if (bs_arr.isEmpty()) {
        } else {

            for (key in bs_arr.keySet()) {
                var value = key

                if (tmpBsArrForServer != "") { value = "l" + key }

                tmpBsArrForServer = tmpBsArrForServer + value
            }

            // As in the studios query, a lone "all" key means no w_bs filter.
            if (tmpBsArrForServer != "all") {
                queryPost.put("w_bs", tmpBsArrForServer)
            }
        }

        if (dv_arr.isEmpty()) {
        } else {
            var tmpdvArrForServer = ""
            for (key in dv_arr.keySet()) {

                var value = key

                if (tmpdvArrForServer != "") { value = "l" + key }

                tmpdvArrForServer = tmpdvArrForServer + value
            }
            queryPost.put("w_dv", tmpdvArrForServer)
        }

        if (cp_arr.isEmpty()) {
        } else {
            var tmpCpArrForServer = ""
            for (key in cp_arr.keySet()) {

                var value = key

                if (tmpCpArrForServer != "") { value = "l" + key }

                tmpCpArrForServer = tmpCpArrForServer + value
            }
            queryPost.put("w_cp", tmpCpArrForServer)
        }

        if (st_arr.isEmpty()) {
        } else {
            var tmpStArrForServer = ""
            for (key in st_arr.keySet()) {

                var value = key
                if (tmpStArrForServer != "") { value = "l" + key }

                tmpStArrForServer = tmpStArrForServer + value
            }
            queryPost.put("w_st", tmpStArrForServer)
        }

        // Joined with the same "l" separator as the other lists, but sent under w_pu.
        if (pu_arr.isEmpty()) {
        } else {
            var tmpStArrForServer = ""
            for (key in pu_arr.keySet()) {

                var value = key
                if (tmpStArrForServer != "") { value = "l" + key }

                tmpStArrForServer = tmpStArrForServer + value
            }
            queryPost.put("w_pu", tmpStArrForServer)
        }

        // Sent under w_pn; an empty Bundle omits the parameter.
        if (pn_arr.isEmpty()) {
        } else {
            var tmpStArrForServer = ""
            for (key in pn_arr.keySet()) {

                var value = key
                if (tmpStArrForServer != "") { value = "l" + key }

                tmpStArrForServer = tmpStArrForServer + value
            }
            queryPost.put("w_pn", tmpStArrForServer)
        }

        if (kwds != "") {
            queryPost.put("kwds", kwds)
        }
        // Posts to service_items_count; as with the other queries, only the four listed codes ever
        // invoke the callback.
        ApiTools.sendRequest(
            "business",
            "service_items_count",
            queryPost,
            callback = {
                val postDataCode = it.optInt("postDataCode")
                // 這三種代碼都視為數量 0
                if (postDataCode == ApiCodes.PostDataCodes.noData() || postDataCode == ApiCodes.PostDataCodes.failure() || postDataCode == ApiCodes.PostDataCodes.networkError()) {
                    callback("0")
                } else if (postDataCode == ApiCodes.PostDataCodes.success()) {
                    val serviceCount = parseServicesCount(it)
                    callback(serviceCount)
                }
            }
        )
    }

    /**
     * Same extraction as the other parse methods: data is reparsed as JSON and total_count is
     * returned as a String.
     */
    fun parseServicesCount(serviceCnt: JSONObject): String {
        return JSONObject(serviceCnt.optString("data")).optString("total_count")
    }

    /**
     * Counts videos. It reads keywords, w_bt, w_tl and the w_dv_arr, w_cp_arr and w_st_arr
     * Bundles, and posts to video_items_count; w_pr and w_bs are not read here.
     */
    override fun queryVideosCount(where: Bundle, callback: (String) -> Unit) {
        var queryPost = hashMapOf<String, String>()
        var kwds = ""
        var bt = ""
        var tl = ""
        var dv_arr = Bundle()
        var cp_arr = Bundle()
        var st_arr = Bundle()

        if (!where.containsKey("kwds"))
        {

        }
        else
        {
            kwds = where.getString("kwds")!!
        }


        if (!where.containsKey("w_bt")) {

        } else {
            bt = where.getString("w_bt")!!
        }
        if (!where.containsKey("w_tl")) {

        } else tl = where.getString("w_tl")!!

        if (!where.containsKey("w_dv_arr")) {

        } else dv_arr = where.getBundle("w_dv_arr")!!
        if (!where.containsKey("w_cp_arr")) {

        } else cp_arr = where.getBundle("w_cp_arr")!!
        if (!where.containsKey("w_st_arr")) {

        } else st_arr = where.getBundle("w_st_arr")!!

        if (bt != "" && bt != "all" ) { // 有指定一個 w_bt
                // Every specific w_bt is cut to its first four characters, so "200202" becomes
                // "2002". A value shorter than four characters throws
                // StringIndexOutOfBoundsException.
                val lv1_bt = bt.substring(0, 4)
                queryPost.put("w_bt", lv1_bt)
        } else { // 沒有指定，所以是全搜尋所有的種類
        }

        if (tl != "" && tl != "all"){
            queryPost.put("w_tl", tl)
        }

        // The multi-select lists use the same "l"-joined key format as in the other three queries.
        if (dv_arr.isEmpty()) {
        } else {
            var tmpdvArrForServer = ""
            for (key in dv_arr.keySet()) {
                var value = key

                if (tmpdvArrForServer != "") { value = "l" + key }

                tmpdvArrForServer = tmpdvArrForServer + value
            }
            queryPost.put("w_dv", tmpdvArrForServer)
        }

        if (cp_arr.isEmpty()) {
        } else {
            var tmpCpArrForServer = ""
            for (key in cp_arr.keySet()) {
                var value = key

                if (tmpCpArrForServer != "") { value = "l" + key }

                tmpCpArrForServer = tmpCpArrForServer + value
            }
            queryPost.put("w_cp", tmpCpArrForServer)
        }

        if (st_arr.isEmpty()) {
        } else {
            var tmpStArrForServer = ""
            for (key in st_arr.keySet()) {

                var value = key

                if (tmpStArrForServer != "") { value = "l" + key }

                tmpStArrForServer = tmpStArrForServer + value
            }
            queryPost.put("w_st", tmpStArrForServer)
        }

        if (kwds != "") {
            queryPost.put("kwds", kwds)
        }

        // Same response handling as the other queries, against the video_items_count endpoint.
        ApiTools.sendRequest(
            "business",
            "video_items_count",
            queryPost,
            callback = {
                val postDataCode = it.optInt("postDataCode")
                // 這三種代碼都視為數量 0
                if (postDataCode == ApiCodes.PostDataCodes.noData() || postDataCode == ApiCodes.PostDataCodes.failure() || postDataCode == ApiCodes.PostDataCodes.networkError()) {
                    callback("0")
                } else if (postDataCode == ApiCodes.PostDataCodes.success()) {
                    val videoCount = parseVideosCount(it)
                    callback(videoCount)
                }
            }
        )

    }

    /**
     * Same extraction as the other parse methods, returning total_count from the reparsed data
     * field.
     */
    fun parseVideosCount(video: JSONObject): String {

        return JSONObject(video.optString("data")).optString("total_count")
    }
}
