/*
 * Turns a Bundle of filter selections and a paging key into request parameters for
 * business/works_items and returns the raw reply to the callback, marked with "notData" and
 * "dataBottom". An empty npk ends paging at once, with no request. Sub-bundle filters are sent as
 * their keys joined with "l".
 */
package tw.com.lanrizo.itemcount

import android.os.Bundle
import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes
import tw.com.lanrizo.util.ApiTools

class WorkListLoader : WorkListSource {

    override fun loadWorkList(
        where: Bundle,
        npk: String,
        callback: (JSONObject) -> Unit
    ) {
        // This reply holds only dataBottom true and no notData key.
        if (npk == "") {
            val postData = JSONObject()
            postData.put("dataBottom", true)
            callback(postData)
            return
        }

        val dataMap = HashMap<String, String>()

        var w_bt = ""
        var w_tl = ""
        var w_pr = ""
        var w_bs_arr = Bundle()
        var w_dv_arr = Bundle()
        var w_cp_arr = Bundle()
        var w_st_arr = Bundle()

        if (where.containsKey("w_bt")) {
            // containsKey guards absent keys only; a key mapped to null still fails the !! check
            // with NullPointerException.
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

        if (w_bt != "" && w_bt != "all") {
            dataMap.put("w_bt", w_bt)
        }

        if (w_tl != "" && w_tl != "all") {
            dataMap.put("w_tl", w_tl)
        }

        if (w_pr != "" && w_pr != "all") {
            dataMap.put("w_pr", w_pr)
        }

        // Joins the sub-bundle's keys, not its values, in keySet iteration order: keys "3" and "7"
        // give "3l7".
        if (!w_bs_arr.isEmpty) {
            var w_bs_str = ""
            for (w_bs_key in w_bs_arr.keySet()) {
                w_bs_str += if (w_bs_str == "") {
                    w_bs_key
                } else {
                    "l" + w_bs_key
                }
            }
            // Only w_bs is dropped when the joined string is exactly "all", which happens when the
            // sole key is "all".
            if (w_bs_str != "all") {
                dataMap.put("w_bs", w_bs_str)
            }
        }

        if (!w_dv_arr.isEmpty) {
            var w_dv_str = ""
            for (w_dv_key in w_dv_arr.keySet()) {
                w_dv_str += if (w_dv_str == "") {
                    w_dv_key
                } else {
                    "l" + w_dv_key
                }
            }
            dataMap.put("w_dv", w_dv_str)
        }

        if (!w_cp_arr.isEmpty) {
            var w_cp_str = ""
            for (w_cp_key in w_cp_arr.keySet()) {
                w_cp_str += if (w_cp_str == "") {
                    w_cp_key
                } else {
                    "l" + w_cp_key
                }
            }
            dataMap.put("w_cp", w_cp_str)
        }

        if (!w_st_arr.isEmpty) {
            var w_st_str = ""
            for (w_st_key in w_st_arr.keySet()) {
                w_st_str += if (w_st_str == "") {
                    w_st_key
                } else {
                    "l" + w_st_key
                }
            }
            dataMap.put("w_st", w_st_str)
        }

        // obop must be present and at least two characters long; "12" sends ob "1" and op "2",
        // while a shorter string throws StringIndexOutOfBoundsException.
        var obop = where.getString("obop")!!


        // These three keys are sent with whatever value was read, including "" or "all", replacing
        // any entries put above.
        dataMap.put("w_bt", w_bt)
        dataMap.put("w_tl", w_tl)
        dataMap.put("w_pr", w_pr)
        dataMap.put("ob", obop[0].toString())
        dataMap.put("op", obop[1].toString())
        dataMap.put("works_count", "100")

        // The value "first" requests the opening page by leaving npk out.
        if (npk != "" && npk != "first") {
            dataMap.put("npk", npk)
        }

        // The callback gets the reply object itself with the flags added; dataBottom is false in
        // both branches, and other codes produce no callback.
        ApiTools.sendRequest("business", "works_items", dataMap) { response ->
            val postCode = response.optInt("postDataCode")
            if (postCode == ApiCodes.PostDataCodes.failure() || postCode == ApiCodes.PostDataCodes.noData() || postCode == ApiCodes.PostDataCodes.networkError()) {
                response.put("notData", true)
                response.put("dataBottom", false)
                callback(response)
            } else if (postCode == ApiCodes.PostDataCodes.success()) {
                response.put("notData", false)
                response.put("dataBottom", false)
                callback(response)
            }

        }
    }
}
