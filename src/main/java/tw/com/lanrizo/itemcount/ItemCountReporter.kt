/*
 * Counts items for a search by sending the caller's filter conditions to the "business" API and
 * passing back the reported total as a string through a callback. Each report method reads
 * optional string, int and nested-Bundle entries from the caller's Bundle. It leaves out empty or
 * "all" values and joins each nested Bundle's keys into one "l"-separated string in a form map.
 * ApiTools.sendRequest receives the module, the action and that map, and its response block turns
 * the postDataCode into either "0" or the count taken by the matching parse method. The methods
 * keep no shared state, and each call builds a fresh map.
 */
package tw.com.lanrizo.itemcount

import android.os.Bundle
import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes
import tw.com.lanrizo.util.ApiTools

/**
 * Implements both ItemCountSource counts, which differ in action name, accepted filters and parse
 * method.
 */
class ItemCountReporter : ItemCountSource {
    /**
     * 從 API 取得商家數
     *
     * @param where 控制參數
     * @param callback 總計結果數量，失敗時為 "0"
     */
    override fun reportServiceItemsCount(where: Bundle, callback: (String)->Unit) {
        // Defaults stand for "not given": empty strings and empty Bundles later send nothing for
        // that filter.
        var bt = ""
        var tl = ""
        var pr = ""
        var bs_arr = Bundle()
        var dv_arr = Bundle()
        var cp_arr = Bundle()
        var st_arr = Bundle()

        var pu_arr = Bundle()
        var pn_arr = Bundle()
        var kwds = ""
        // Form fields for the request; a key is added only when its filter has a usable value, so
        // an empty where Bundle posts an empty map.
        val post = HashMap<String, String>()

        // A key that is present but holds null or a non-String value makes getString return null
        // and throws at the !!.
        if (where.containsKey("kwds")) kwds = where.getString("kwds")!!
        if (where.containsKey("w_bt")) bt = where.getString("w_bt")!!
        if (where.containsKey("w_tl")) tl = where.getString("w_tl")!!
        if (where.containsKey("w_pr")) pr = where.getString("w_pr")!!

        if (where.containsKey("w_bs_arr")) bs_arr = where.getBundle("w_bs_arr")!!
        if (where.containsKey("w_dv_arr")) dv_arr = where.getBundle("w_dv_arr")!!
        if (where.containsKey("w_cp_arr")) cp_arr = where.getBundle("w_cp_arr")!!
        if (where.containsKey("w_st_arr")) st_arr = where.getBundle("w_st_arr")!!

        if (where.containsKey("w_pu_arr")) pu_arr = where.getBundle("w_pu_arr")!!
        if (where.containsKey("w_pn_arr")) pn_arr = where.getBundle("w_pn_arr")!!

        // Both "" and "all" mean no business-type filter, so w_bt is omitted.
        if (!bt.equals("") && !bt.equals("all")) {
            // Only this exact code is rewritten: substring(0, 4) sends "2002" as w_bt and adds
            // is_video=1; every other value goes through unchanged.
            if(bt == "200202"){
                val bt_split = bt.substring(0, 4)
                post.put("w_bt", bt_split)
                post.put("is_video", "1")
            }else{
                post.put("w_bt", bt)
            }
        }
        if (!tl.equals("") && !tl.equals("all")) post.put("w_tl", tl)
        if (!pr.equals("") && !pr.equals("all")) post.put("w_pr", pr)
        // Only the nested Bundle's keys are used, and its values are ignored. For example, keys a,
        // b, c become "alblc", with the lowercase letter l as separator and the first key
        // unprefixed. The key order follows the Bundle's keySet.
        if (!bs_arr.isEmpty()) {
            var bs = ""
            for (key in bs_arr.keySet()) {
                bs += if (bs.equals("")) {
                    key
                } else {
                    "l$key"
                }
            }
            // Only a single key named "all" matches here. Any joined list that contains "all"
            // among other keys is still sent.
            if (!bs.equals("all")) post.put("w_bs", bs)
        }
        if (!dv_arr.isEmpty()) {
            var dv = ""
            for (key in dv_arr.keySet()) {
                dv += if (dv.equals("")) {
                    key
                } else {
                    "l$key"
                }
            }
            post.put("w_dv", dv)
        }
        if (!cp_arr.isEmpty()) {
            var cp = ""
            for (key in cp_arr.keySet()) {
                cp += if (cp.equals("")) {
                    key
                } else {
                    "l$key"
                }
            }
            post.put("w_cp", cp)
        }
        if (!st_arr.isEmpty()) {
            var st = ""
            for (key in st_arr.keySet()) {
                st += if (st.equals("")) {
                    key.toString()
                } else {
                    "l$key"
                }
            }
            post.put("w_st", st)
        }
        // The pu and pn Bundles are flattened the same way as the keys above.
        if (!pu_arr.isEmpty()) {
            var pu = ""
            for (key in pu_arr.keySet()) {
                pu += if (pu.equals("")) {
                    key.toString()
                } else {
                    "l$key"
                }
            }
            post.put("w_pu", pu)
        }
        if (!pn_arr.isEmpty()) {
            var pn = ""
            for (key in pn_arr.keySet()) {
                pn += if (pn.equals("")) {
                    key.toString()
                } else {
                    "l$key"
                }
            }
            post.put("w_pn", pn)
        }
        // Keywords are sent as given, with no "all" check.
        if (!kwds.equals("")) post.put("kwds", kwds)

        // Only the codes handled here invoke the callback, so any other postDataCode leaves the
        // caller without a result.
        ApiTools.sendRequest("business", "service_items_count", post) {
            val postDataCode = it.optInt("postDataCode")
            // No data, a network error and failure all report "0", so callers cannot tell an empty
            // result from a failed call.
            if (postDataCode == ApiCodes.PostDataCodes.noData() || postDataCode == ApiCodes.PostDataCodes.networkError() || postDataCode == ApiCodes.PostDataCodes.failure()) {
                callback("0")
            } else if (postDataCode == ApiCodes.PostDataCodes.success()) {
                // The count is passed through as a string, unparsed, so it may be "" if the
                // response lacks total_count.
                callback(parseServiceTotalCount(it))
            }
        }
    }

    /**
     * Reads "data" with optString, which yields either a JSON string or the text of a nested
     * object, then parses it again. For example, data {"total_count":"12"} returns "12".
     */
    fun parseServiceTotalCount(it: JSONObject): String{
        val data = it.optString("data")
        // JSONObject throws JSONException when data is missing, since optString gives "", or when
        // it is not valid JSON.
        val dataObj = JSONObject(data)
        val total_count = dataObj.optString("total_count")
        return total_count
    }

    /**
     * 從 API 取得攝影家數
     *
     * @param where 控制參數
     * @param callback 攝影家數，失敗時為 "0"
     */
    override fun reportStudioItemsCount(where: Bundle, callback: (String)->Unit) {
        // Same flow as the service count, but it also accepts ts, sl, tc and the wc/sc/vc flags.
        val post = HashMap<String, String>()
        var ts: String = ""
        var sl: String = ""

        var bt = ""
        var tc = ""
        var tl: String = ""
        var pr: String = ""
        var kwds = ""

        var pu_arr = Bundle()
        var pn_arr = Bundle()
        var is_other_not = 1 // 為 0 時才送出 w_wc、w_sc、w_vc
        var is_wc = 0
        var is_sc = 0
        var is_vc = 0

        var bs_arr = Bundle()
        var dv_arr = Bundle()
        var cp_arr = Bundle()
        var st_arr = Bundle()

        if (where.containsKey("kwds")) kwds = where.getString("kwds")!!
        if (where.containsKey("w_bt")) bt = where.getString("w_bt")!!
        if (where.containsKey("w_ts")) ts = where.getString("w_ts")!!
        if (where.containsKey("w_sl")) sl = where.getString("w_sl")!!
        if (where.containsKey("w_tl")) tl = where.getString("w_tl")!!
        if (where.containsKey("w_tc")) tc = where.getString("w_tc")!!
        if (where.containsKey("w_pr")) pr = where.getString("w_pr")!!
        if (where.containsKey("w_pu_arr")) pu_arr = where.getBundle("w_pu_arr")!!
        if (where.containsKey("w_pn_arr")) pn_arr = where.getBundle("w_pn_arr")!!

        // getInt returns 0 for a key holding a non-int value, so such an is_other_not still
        // enables the flags below.
        if (where.containsKey("is_other_not")) is_other_not = where.getInt("is_other_not")
        if (where.containsKey("is_wc")) is_wc = where.getInt("is_wc")
        if (where.containsKey("is_sc")) is_sc = where.getInt("is_sc")
        if (where.containsKey("is_vc")) is_vc = where.getInt("is_vc")

        if (where.containsKey("w_bs_arr")) bs_arr = where.getBundle("w_bs_arr")!!
        if (where.containsKey("w_dv_arr")) dv_arr = where.getBundle("w_dv_arr")!!
        if (where.containsKey("w_cp_arr")) cp_arr = where.getBundle("w_cp_arr")!!
        if (where.containsKey("w_st_arr")) st_arr = where.getBundle("w_st_arr")!!

        // Same business-type rule as the service count: "200202" becomes w_bt "2002" plus
        // is_video=1.
        if (!bt.equals("") && !bt.equals("all")) {
            if(bt == "200202"){
                val bt_split = bt.substring(0, 4)
                post.put("w_bt", bt_split)
                post.put("is_video", "1")
            }else{
                post.put("w_bt", bt)
            }
        }
        // Unlike tl and pr, the values ts, sl and tc have no "all" exclusion and are sent whenever
        // they are non-empty.
        if (!ts.equals("")) post.put("w_ts", ts)
        if (!sl.equals("")) post.put("w_sl", sl)
        if (!tc.equals("")) post.put("w_tc", tc)
        if (!tl.equals("") && !tl.equals("all")) post.put("w_tl", tl)
        if (!pr.equals("") && !pr.equals("all")) post.put("w_pr", pr)

        // The three flags are sent only when is_other_not is exactly 0. Each one is sent as "1"
        // only when its own value is exactly 1, so with the default of 1 none of them are posted.
        if (is_other_not == 0) {

            if (is_wc == 1) post.put("w_wc", "1")
            if (is_sc == 1) post.put("w_sc", "1")
            if (is_vc == 1) post.put("w_vc", "1")
        }

        // In this method a joined bs of "all" is still sent as w_bs.
        if (!bs_arr.isEmpty()) {
            var bs = ""
            for (key in bs_arr.keySet()) {
                bs += if (bs.equals("")) {
                    key.toString()
                } else {
                    "l$key"
                }
            }
            post.put("w_bs", bs)
        }
        if (!dv_arr.isEmpty()) {
            var dv = ""
            for (key in dv_arr.keySet()) {
                dv += if (dv.equals("")) {
                    key
                } else {
                    "l$key"
                }
            }
            post.put("w_dv", dv)
        }
        if (!cp_arr.isEmpty()) {
            var cp = ""
            for (key in cp_arr.keySet()) {
                cp += if (cp.equals("")) {
                    key
                } else {
                    "l$key"
                }
            }
            post.put("w_cp", cp)
        }
        if (!st_arr.isEmpty()) {
            var st = ""
            for (key in st_arr.keySet()) {
                st += if (st.equals("")) {
                    key
                } else {
                    "l$key"
                }
            }
            post.put("w_st", st)
        }

        if (!pu_arr.isEmpty()) {
            var pu = ""
            for (key in pu_arr.keySet()) {
                pu += if (pu.equals("")) {
                    key.toString()
                } else {
                    "l$key"
                }
            }
            post.put("w_pu", pu)
        }

        if (!pn_arr.isEmpty()) {
            var pn = ""
            for (key in pn_arr.keySet()) {
                pn += if (pn.equals("")) {
                    key.toString()
                } else {
                    "l$key"
                }
            }
            post.put("w_pn", pn)
        }

        if (!cp_arr.isEmpty()) {
            var cp = ""
            for (key in cp_arr.keySet()) {
                cp += if (cp.equals("")) {
                    key
                } else {
                    "l$key"
                }
            }
            post.put("w_cp", cp)
        }

        // Keywords go last, but order does not matter because the form is a map keyed by field
        // name.
        if (!kwds.equals("")) post.put("kwds", kwds)

        // Same response handling as the service count, but with the studio_items_count action and
        // its own parse method.
        ApiTools.sendRequest("business", "studio_items_count", post) {
            val postDataCode = it.optInt("postDataCode")
            if (postDataCode == ApiCodes.PostDataCodes.noData() || postDataCode == ApiCodes.PostDataCodes.networkError() || postDataCode == ApiCodes.PostDataCodes.failure()) {
                callback("0")
            } else if (postDataCode == ApiCodes.PostDataCodes.success()) {
                callback(parseStudioTotalCount(it))
            }
        }
    }

    /**
     * Same as parseServiceTotalCount: it reads total_count from the JSON in "data", and the same
     * exceptions apply when that is missing or invalid.
     */
    fun parseStudioTotalCount(it: JSONObject): String{
        val data = it.optString("data")
        val dataObj = JSONObject(data)
        val total_count = dataObj.optString("total_count")
        return total_count
    }



}
