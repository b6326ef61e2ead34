/*
 * Builds count requests for works and studios from a filter Bundle and hands the server's total to
 * a callback as a string. Each count method reads optional filter entries, drops empty or "all"
 * text filters, joins the keys of each nested selection Bundle with "l", and sends the map through
 * ApiTools.sendRequest under "business". The reply's postDataCode picks the result: the three
 * listed error codes give "0", and success gives total_count parsed from the nested data JSON. The
 * two methods differ only in endpoint name and the extra studio flags.
 */
package tw.com.lanrizo.itemcount

import android.os.Bundle
import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes.PostDataCodes
import tw.com.lanrizo.util.ApiTools

/**
 * Keeps no state; each call builds its own request map, so calls do not affect each other.
 */
class BtWhereCounts : BtWhereCountSource {

    /**
     * Every filter key is optional; a missing key keeps the empty default, which is later treated
     * as no filter.
     */
    override fun countWorks(where: Bundle, f: (String) -> Unit) {
        val requestData: HashMap<String, String> = HashMap()

        var bt_str: String = ""
        var tl_str: String = ""
        var pr_str: String = ""
        var bs_arr: Bundle = Bundle()
        var dv_arr: Bundle = Bundle()
        var cp_arr: Bundle = Bundle()
        var st_arr: Bundle = Bundle()

        // A key that is present but holds null fails the !! check and throws, so a caller must
        // either omit a filter or give it a value.
        if(where.containsKey("w_bt")) {
            bt_str = where.getString("w_bt")!!
        }
        if(where.containsKey("w_tl")) {
            tl_str = where.getString("w_tl")!!
        }
        if(where.containsKey("w_pr")) {
            pr_str = where.getString("w_pr")!!
        }
        if(where.containsKey("w_bs_arr")) {
            bs_arr = where.getBundle("w_bs_arr")!!
        }
        if(where.containsKey("w_dv_arr")) {
            dv_arr = where.getBundle("w_dv_arr")!!
        }
        if(where.containsKey("w_cp_arr")) {
            cp_arr = where.getBundle("w_cp_arr")!!
        }
        if(where.containsKey("w_st_arr")) {
            st_arr = where.getBundle("w_st_arr")!!
        }

        // Text filters are sent only with a real value; both "" and "all" leave the key out of the
        // request entirely.
        if(bt_str != "" && bt_str != "all") {
            requestData["w_bt"] = bt_str
        }
        if(tl_str != "" && tl_str != "all") {
            requestData["w_tl"] = tl_str
        }
        if(pr_str != "" && pr_str != "all") {
            requestData["w_pr"] = pr_str
        }
        // Only the keys of each nested Bundle are sent, and their values are ignored. Keys are
        // joined with "l" in keySet order: keys "3" and "7" give "3l7", a single key "5" gives
        // "5", and an empty Bundle sends no w_bs.
        if(!bs_arr.isEmpty) {
            var bs_str: String = ""
            for(key : String in bs_arr.keySet()) {
                bs_str = bs_str + (if(bs_str == "") key else "l" + key)
            }
            requestData["w_bs"] = bs_str
        }
        if(!dv_arr.isEmpty) {
            var dv_str: String = ""
            for(key : String in dv_arr.keySet()) {
                dv_str = dv_str + (if(dv_str == "") key else "l" + key)
            }
            requestData["w_dv"] = dv_str
        }
        if(!cp_arr.isEmpty) {
            var cp_str: String = ""
            for(key : String in cp_arr.keySet()) {
                cp_str = cp_str + (if(cp_str == "") key else "l" + key)
            }
            requestData["w_cp"] = cp_str
        }
        if(!st_arr.isEmpty) {
            var st_str: String = ""
            for(key : String in st_arr.keySet()) {
                st_str = st_str + (if(st_str == "") key else "l" + key)
            }
            requestData["w_st"] = st_str
        }

        // f is called only inside this reply lambda, never before the request answers.
        ApiTools.sendRequest("business", "works_items_count", requestData) {
            // optInt gives 0 when postDataCode is missing; a code outside the four listed values
            // matches no branch, so f is not called.
            when(it.optInt("postDataCode")) {
                PostDataCodes.noData(),
                PostDataCodes.failure(),
                PostDataCodes.networkError() -> {
                    f("0")
                }

                PostDataCodes.success() -> {
                    f(parseWorksTotal(it))
                }
            }//when
        }
    }//countWorks

    /**
     * data holds JSON as a string, so it is parsed again. A data value that is not valid JSON
     * makes the constructor throw, and a missing total_count yields "".
     */
    fun parseWorksTotal(it: JSONObject): String {
        return JSONObject(it.optString("data")).optString("total_count")
    }//parseWorksTotal

    /**
     * Follows the same flow as countWorks but targets studio_items_count and can add three studio
     * flags.
     */
    override fun countStudios(where: Bundle, f: (String) -> Unit) {
        val requestData: HashMap<String, String> = HashMap()

        var bt_str: String = ""
        var tl_str: String = ""
        var pr_str: String = ""
        // is_other_not defaults to 1, which keeps the three studio flags off unless the caller
        // passes 0.
        var is_other_not: Int = 1
        var is_wc: Int = 0
        var is_sc: Int = 0
        var is_vc: Int = 0
        var bs_arr: Bundle = Bundle()
        var dv_arr: Bundle = Bundle()
        var cp_arr: Bundle = Bundle()
        var st_arr: Bundle = Bundle()

        if(where.containsKey("w_bt")) {
            bt_str = where.getString("w_bt")!!
        }
        if(where.containsKey("w_tl")) {
            tl_str = where.getString("w_tl")!!
        }
        if(where.containsKey("w_pr")) {
            pr_str = where.getString("w_pr")!!
        }
        if(where.containsKey("is_other_not")) {
            is_other_not = where.getInt("is_other_not")
        }
        if(where.containsKey("is_wc")) {
            is_wc = where.getInt("is_wc")
        }
        if(where.containsKey("is_sc")) {
            is_sc = where.getInt("is_sc")
        }
        if(where.containsKey("is_vc")) {
            is_vc = where.getInt("is_vc")
        }
        if(where.containsKey("w_bs_arr")) {
            bs_arr = where.getBundle("w_bs_arr")!!
        }
        if(where.containsKey("w_dv_arr")) {
            dv_arr = where.getBundle("w_dv_arr")!!
        }
        if(where.containsKey("w_cp_arr")) {
            cp_arr = where.getBundle("w_cp_arr")!!
        }
        if(where.containsKey("w_st_arr")) {
            st_arr = where.getBundle("w_st_arr")!!
        }

        if(bt_str != "" && bt_str != "all") {
            requestData["w_bt"] = bt_str
        }
        if(tl_str != "" && tl_str != "all") {
            requestData["w_tl"] = tl_str
        }
        if(pr_str != "" && pr_str != "all") {
            requestData["w_pr"] = pr_str
        }
        // Each flag is sent as "1" only when is_other_not is 0 and that flag is exactly 1. For
        // example, is_other_not 0 with is_wc 1 and is_sc 2 sends only w_wc.
        if(is_other_not == 0) {
            if(is_wc == 1) {
                requestData["w_wc"] = "1"
            }
            if(is_sc == 1) {
                requestData["w_sc"] = "1"
            }
            if(is_vc == 1) {
                requestData["w_vc"] = "1"
            }
        }
        if(!bs_arr.isEmpty) {
            var bs_str: String = ""
            for(key : String in bs_arr.keySet()) {
                bs_str = bs_str + (if(bs_str == "") key else "l" + key)
            }
            requestData["w_bs"] = bs_str
        }
        if(!dv_arr.isEmpty) {
            var dv_str: String = ""
            for(key : String in dv_arr.keySet()) {
                dv_str = dv_str + (if(dv_str == "") key else "l" + key)
            }
            requestData["w_dv"] = dv_str
        }
        if(!cp_arr.isEmpty) {
            var cp_str: String = ""
            for(key : String in cp_arr.keySet()) {
                cp_str = cp_str + (if(cp_str == "") key else "l" + key)
            }
            requestData["w_cp"] = cp_str
        }
        if(!st_arr.isEmpty) {
            var st_str: String = ""
            for(key : String in st_arr.keySet()) {
                st_str = st_str + (if(st_str == "") key else "l" + key)
            }
            requestData["w_st"] = st_str
        }

        // Uses the same reply handling as countWorks, including no call to f for an unlisted
        // postDataCode.
        ApiTools.sendRequest("business", "studio_items_count", requestData) {
            when(it.optInt("postDataCode")) {
                PostDataCodes.noData(),
                PostDataCodes.failure(),
                PostDataCodes.networkError() -> {
                    f("0")
                }

                PostDataCodes.success() -> {
                    f(parseStudiosTotal(it))
                }
            }//when
        }
    }//countStudios

    /**
     * Parses the reply the same way parseWorksTotal does: data as a JSON string, then total_count,
     * or "" when that key is absent.
     */
    fun parseStudiosTotal(it: JSONObject): String {
        return JSONObject(it.optString("data")).optString("total_count")
    }//parseStudiosTotal

}//BtWhereCounts
