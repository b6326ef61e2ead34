/*
 * Builds filter parameters from a Bundle and asks the server for a count of matching items, in two
 * variants: service items and studio items. Each fetch method reads optional string, int and
 * nested-Bundle entries from where. It drops empty and "all" values, flattens each nested Bundle's
 * keys into one string, and sends the resulting map through ApiTools.sendRequest under the
 * "business" group. The response callback turns the postDataCode into a count string for f. On
 * success, that variant's parse method takes total_count from the JSON held in the response's data
 * field.
 */
package tw.com.lanrizo.itemcount

import android.os.Bundle
import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes
import tw.com.lanrizo.util.ApiTools

/**
 * Holds no fields; each fetch call builds its own parameter map from scratch.
 */
class ItemCountLoader : PuWhereCountSource {
    /**
     * Reads the filter Bundle into locals, with strings defaulting to "" and nested Bundles to
     * empty ones. It then adds only the filters that are set, so the request carries no blank
     * parameters. A key that is present but holds null or a non-String value makes the !! throw.
     */
    override fun fetchServiceItemCount(where: Bundle, f: ((String) -> Unit)) {
        val map = HashMap<String, String>()
        var vwbt = ""
        var vwtl = ""
        var vwpr = ""
        var kwds = ""
        var vwbs: Bundle = Bundle()
        var vwdv: Bundle = Bundle()
        var vwpu: Bundle = Bundle()
        var vwpn: Bundle = Bundle()
        var vwcp: Bundle = Bundle()
        var vwst: Bundle = Bundle()

        if (where.containsKey("kwds")) {
            kwds = where.getString("kwds")!!
        }

        if (where.containsKey("w_bt")) {
            vwbt = where.getString("w_bt")!!
        }

        if (where.containsKey("w_tl")) {
            vwtl = where.getString("w_tl")!!
        }

        if (where.containsKey("w_pr")) {
            vwpr = where.getString("w_pr")!!
        }

        if (where.containsKey("w_bs_arr")) {
            vwbs = where.getBundle("w_bs_arr")!!
        }

        if (where.containsKey("w_dv_arr")) {
            vwdv = where.getBundle("w_dv_arr")!!
        }

        if (where.containsKey("w_cp_arr")) {
            vwcp = where.getBundle("w_cp_arr")!!
        }

        if (where.containsKey("w_st_arr")) {
            vwst = where.getBundle("w_st_arr")!!
        }

        if (where.containsKey("w_pu_arr")) {
            vwpu = where.getBundle("w_pu_arr")!!
        }

        if (where.containsKey("w_pn_arr")) {
            vwpn = where.getBundle("w_pn_arr")!!
        }

        // Empty and "all" both mean no business-type filter, so w_bt is left out. The value
        // "200202" is sent as its first four characters together with is_video=1: substring(0, 4)
        // turns "200202" into "2002".
        if (!vwbt.equals("") && !vwbt.equals("all")) {
            if (vwbt.equals("200202")) {
                val vwbt1 = vwbt.substring(0, 4)
                map.put("w_bt", vwbt1)
                map.put("is_video", "1")
            } else {
                map.put("w_bt", vwbt)
            }
        }

        if (!vwtl.equals("") && !vwtl.equals("all")) {
            map.put("w_tl", vwtl)
        }

        if (!vwpr.equals("") && !vwpr.equals("all")) {
            map.put("w_pr", vwpr)
        }

        // Bundle keys are joined with "l" as separator
        if (!vwbs.isEmpty) {
            var vwbts = ""
            // Only the keys of the nested Bundle are sent and its values are ignored; keys "3",
            // "7" and "9" become "3l7l9".
            for (key in vwbs.keySet()) {
                var vwbt = key
                vwbts += (if (vwbts.equals("")) vwbt else "l$vwbt")
            }
            // Unlike the other lists, w_bs is not sent when the joined result equals "all", which
            // happens when "all" is the only key.
            if (!vwbts.equals("all"))
                map.put("w_bs", vwbts)
        }

        if (!vwdv.isEmpty) {
            var vwbts = ""
            for (key in vwdv.keySet()) {
                var vwbt = key
                vwbts += (if (vwbts.equals("")) vwbt else "l$vwbt")
            }
            map.put("w_dv", vwbts)
        }

        if (!vwcp.isEmpty) {
            var vwbts = ""
            for (key in vwcp.keySet()) {
                var vwbt = key
                vwbts += (if (vwbts.equals("")) vwbt else "l$vwbt")
            }
            map.put("w_cp", vwbts)
        }

        if (!vwst.isEmpty) {
            var vwbts = ""
            for (key in vwst.keySet()) {
                var vwbt = key
                vwbts += (if (vwbts.equals("")) vwbt else "l$vwbt")
            }
            map.put("w_st", vwbts)
        }

        if (!vwpu.isEmpty) {
            var vwbts = ""
            for (key in vwpu.keySet()) {
                var vwbt = key
                vwbts += (if (vwbts.equals("")) vwbt else "l$vwbt")
            }
            map.put("w_pu", vwbts)
        }

        if (!vwpn.isEmpty) {
            var vwbts = ""
            for (key in vwpn.keySet()) {
                var vwbt = key
                vwbts += (if (vwbts.equals("")) vwbt else "l$vwbt")
            }
            map.put("w_pn", vwbts)
        }

        // The keyword is added only when non-empty; unlike the type filters, it has no "all"
        // check.
        if (!kwds.equals("")) {
            map.put("kwds", kwds)
        }

        ApiTools.sendRequest(
            "business",
            "service_items_count",
            map
        ) { json: JSONObject ->
            val postDataCode = json.optInt("postDataCode")
            // noData, networkError and failure all report a count of "0", so the caller sees zero
            // rather than an error. A code that matches none of these and is not success leaves f
            // uncalled.
            if ((postDataCode == ApiCodes.PostDataCodes.noData()) || (postDataCode == ApiCodes.PostDataCodes.networkError()) || (postDataCode == ApiCodes.PostDataCodes.failure())) {
                f("0")
            } else if (postDataCode == ApiCodes.PostDataCodes.success()) {
                // On success, parseServiceCount supplies the count from the response body.
                f(parseServiceCount(json))
            }
        }
    }

    /**
     * The data field holds JSON text rather than a nested object, so it is read with optString and
     * parsed again. A missing total_count yields "" through optString. Data that is missing or not
     * valid JSON makes the JSONObject constructor throw JSONException.
     */
    fun parseServiceCount(json: JSONObject): String = JSONObject(
        json
            .optString("data")
    )
        .optString("total_count")

    /**
     * Follows the same flow as fetchServiceItemCount but targets studio_items_count. It adds the
     * string filters w_ts, w_sl and w_tc, plus three flags that are sent only when is_other_not is
     * 0.
     */
    override fun fetchStudioItemCount(where: Bundle, f: ((String) -> Unit)) {
        val map = HashMap<String, String>()
        var vwbt = ""
        var vwts = ""
        var vwsl = ""
        var vwtl = ""
        var vwtc = ""
        var vwpr = ""
        var kwds = ""
        // isOtherNot defaults to 1, which keeps the w_wc, w_sc and w_vc flags off unless the
        // caller passes is_other_not=0.
        var isOtherNot = 1
        var isWcc = 0
        var isSc = 0
        var isVc = 0
        var vwbs = Bundle()
        var vwdv = Bundle()
        var vwpu = Bundle()
        var vwpn = Bundle()
        var vwcp = Bundle()
        var vwst = Bundle()

        if (where.containsKey("kwds")) {
            kwds = where.getString("kwds")!!
        }

        vwbt = if (where.containsKey("w_bt")) where.getString("w_bt")!! else ""

        if (where.containsKey("w_ts")) {
            vwts = where.getString("w_ts")!!
        }

        if (where.containsKey("w_sl")) {
            vwsl = where.getString("w_sl")!!
        }

        vwtl = if (where.containsKey("w_tl")) where.getString("w_tl")!! else ""

        vwtc = if (where.containsKey("w_tc")) where.getString("w_tc")!! else ""

        vwpr = if (where.containsKey("w_pr")) where.getString("w_pr")!! else ""

        if (where.containsKey("w_pu_arr")) {
            vwpu = where.getBundle("w_pu_arr")!!
        }

        if (where.containsKey("w_pn_arr")) {
            vwpn = where.getBundle("w_pn_arr")!!
        }

        // Bundle.getInt returns 0 when the value under a present key is not an int, so such a
        // value counts as is_other_not=0.
        isOtherNot = if (where.containsKey("is_other_not")) where.getInt(
            "is_other_not"
        ) else 1

        isWcc = if (where.containsKey("is_wc")) where.getInt(
            "is_wc"
        ) else 0

        isSc = if (where.containsKey("is_sc")) where.getInt(
            "is_sc"
        ) else 0

        isVc = if (where.containsKey("is_vc")) where.getInt(
            "is_vc"
        ) else 0

        if (where.containsKey("w_bs_arr")) {
            vwbs = where.getBundle("w_bs_arr")!!
        }

        if (where.containsKey("w_dv_arr")) {
            vwdv = where.getBundle("w_dv_arr")!!
        }

        if (where.containsKey("w_cp_arr")) {
            vwcp = where.getBundle("w_cp_arr")!!
        }

        if (where.containsKey("w_st_arr")) {
            vwst = where.getBundle("w_st_arr")!!
        }

        if (!vwbt.equals("") && !vwbt.equals("all")) {
            if (vwbt.equals("200202")) {
                val vwbt1 = vwbt.substring(0, 4)
                map.put("w_bt", vwbt1)
                map.put("is_video", "1")
            } else {
                map.put("w_bt", vwbt)
            }
        }

        // w_ts, w_sl and w_tc are sent for any non-empty value; unlike w_tl and w_pr, "all" is
        // passed through unchanged.
        if (!vwts.equals(""))
            map.put("w_ts", vwts)

        if (!vwsl.equals(""))
            map.put("w_sl", vwsl)

        if (!vwtc.equals(""))
            map.put("w_tc", vwtc)

        if (!vwtl.equals("") && !vwtl.equals("all"))
            map.put("w_tl", vwtl)

        if (!vwpr.equals("") && !vwpr.equals("all"))
            map.put("w_pr", vwpr)

        if (where.containsKey("w_cp_arr"))
            vwcp = where.getBundle("w_cp_arr")!!

        // Each flag is sent as "1" only when its int is exactly 1. For example, is_other_not=0,
        // is_wc=1 and is_sc=2 add only w_wc.
        if (isOtherNot == 0) {
            if (isWcc == 1)
                map.put("w_wc", "1")
            if (isSc == 1)
                map.put("w_sc", "1")
            if (isVc == 1)
                map.put("w_vc", "1")
        }

        // Here w_bs is sent even when the joined keys equal "all", unlike in the service variant.
        if (!vwbs.isEmpty) {
            var vwbts = ""
            for (key in vwbs.keySet()) {
                var vwbt = key
                vwbts = vwbts + (if (vwbts.equals("")) vwbt else "l$vwbt")
            }
            map.put("w_bs", vwbts)
        }

        if (!vwdv.isEmpty) {
            var vwbts = ""
            for (key in vwdv.keySet()) {
                var vwbt = key
                vwbts = vwbts + (if (vwbts.equals("")) vwbt else "l$vwbt")
            }
            map.put("w_dv", vwbts)
        }

        if (!vwcp.isEmpty) {
            var vwbts = ""
            for (key in vwcp.keySet()) {
                var vwbt = key
                vwbts = vwbts + (if (vwbts.equals("")) vwbt else "l$vwbt")
            }
            map.put("w_cp", vwbts)
        }

        if (!vwst.isEmpty) {
            var vwbts = ""
            for (key in vwst.keySet()) {
                var vwbt = key
                vwbts = vwbts + (if (vwbts.equals("")) vwbt else "l$vwbt")
            }
            map["w_st"] = vwbts
        }

        if (!vwpu.isEmpty) {
            var vwbts = ""
            for (key in vwpu.keySet()) {
                var vwbt = key
                vwbts = vwbts + (if (vwbts.equals("")) vwbt else "l$vwbt")
            }
            map["w_pu"] = vwbts
        }

        if (!vwpn.isEmpty) {
            var vwbts = ""
            for (key in vwpn.keySet()) {
                var vwbt = key
                vwbts = vwbts + (if (vwbts.equals("")) vwbt else "l$vwbt")
            }
            map["w_pn"] = vwbts
        }

        if (!vwcp.isEmpty) {
            var vwbts = ""
            for (key in vwcp.keySet()) {
                var vwbt = key
                vwbts = vwbts + (if (vwbts.equals("")) vwbt else "l$vwbt")
            }
            map["w_cp"] = vwbts
        }

        if (!kwds.equals("")) {
            map.put("kwds", kwds)
        }

        // Response handling matches the service variant: the three error codes give "0", and
        // success gives parseStudioCount's result.
        ApiTools.sendRequest(
            "business",
            "studio_items_count",
            map
        ) { json: JSONObject ->
            val postDataCode = json.optInt("postDataCode")
            if ((postDataCode == ApiCodes.PostDataCodes.noData()) || postDataCode == ApiCodes.PostDataCodes.networkError() || (postDataCode == ApiCodes.PostDataCodes.failure())) {
                f("0")
            } else if (postDataCode == ApiCodes.PostDataCodes.success()) {
                f(parseStudioCount(json))
            }
        }
    }

    /**
     * Takes total_count from the JSON string stored in data, with the same empty-string and
     * exception behaviour as parseServiceCount.
     */
    fun parseStudioCount(json: JSONObject): String {
        return JSONObject(json.optString("data"))
            .optString("total_count")
    }
}
