/*
 * Asks the "business" API how many items in one of four categories match a filter Bundle, and
 * hands the count back through a callback. Each count method reads optional strings, int flags and
 * nested Bundles from the filter and drops blank or "all" values. It then flattens each nested
 * Bundle's keys into one "l"-joined string and calls ApiTools.sendRequest with its own action
 * name. The response handler maps failure, no-data and network-error codes to "0", and on success
 * a matching parse method pulls total_count out of the nested data JSON. The methods share no
 * fields, so calls may come in any order.
 */
package tw.com.lanrizo.itemcount

import android.os.Bundle
import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes
import tw.com.lanrizo.util.ApiTools

/**
 * Implements TcWhereCountSource with one request per category; each count method has its own parse
 * method, and all four parse methods run identical logic.
 */
class TcWhereCounts : TcWhereCountSource
{
    // Counts business items from w_bt, w_tl, w_tc, w_pr, kwds and the w_bs, w_dv, w_cp and w_st
    // arrays; other keys in where are ignored. A key that is present but maps to null fails at its
    // !! with a NullPointerException, so callers must either omit a key or give it a value.
    override fun countBusinessItems(where: Bundle, callback: (String?) -> Unit)
    {
        // Fields are added only when they carry a value, so an empty where Bundle sends an empty
        // map.
        val postData = HashMap<String, String>()

        var w_bt = ""
        var w_tl = ""
        var w_tc = ""
        var w_pr = ""

        // Starting with empty Bundles lets the isEmpty checks below skip absent arrays without any
        // null handling.
        var w_bs_bdl = Bundle()
        var w_dv_bdl = Bundle()
        var w_cp_bdl = Bundle()
        var w_st_bdl = Bundle()

        var kwds = ""

        if(where.containsKey("kwds"))
        {
            kwds  = where.getString("kwds")!!
        }

        if(where.containsKey("w_bt"))
        {
            w_bt  = where.getString("w_bt")!!
        }

        if(where.containsKey("w_tl")) w_tl  = where.getString("w_tl")!!
        if(where.containsKey("w_tc")) w_tc  = where.getString("w_tc")!!
        if(where.containsKey("w_pr")) w_pr  = where.getString("w_pr")!!
        if(where.containsKey("w_bs_arr")) w_bs_bdl = where.getBundle("w_bs_arr")!!
        if(where.containsKey("w_dv_arr")) w_dv_bdl = where.getBundle("w_dv_arr")!!
        if(where.containsKey("w_cp_arr")) w_cp_bdl = where.getBundle("w_cp_arr")!!
        if(where.containsKey("w_st_arr")) w_st_bdl = where.getBundle("w_st_arr")!!



        // "all" is handled like an empty value: the field is left out of the request rather than
        // sent literally, so w_bt = "all" adds nothing.
        if(w_bt.equals("") == false && w_bt.equals("all") == false)
        {
            postData.put("w_bt",w_bt)
        }

        if(w_tl.equals("") == false && w_tl.equals("all") == false)
        {
            postData.put("w_tl",w_tl)
        }

        if(w_tc.equals("") == false && w_tc.equals("") == false)
        {
            postData.put("w_tc",w_tc)
        }



        if(w_pr.equals("") == false && w_pr.equals("all") == false)
        {
            postData.put("w_pr",w_pr)
        }

        // bundle keys are sent joined with "l"
        if(w_bs_bdl.isEmpty() == false)
        {
            // Only the keys of the nested Bundle are sent; its values are never read. For example,
            // keys "3" and "7" give "3l7", and a single key "5" gives "5" with no separator. The
            // order is whatever keySet iteration yields.
            var ifr_s = ""
            for (key in w_bs_bdl.keySet()) {

                if(ifr_s.equals(""))
                {
                    ifr_s = ifr_s + key
                }
                else
                {
                    ifr_s = ifr_s + "l" + key
                }
            }
            postData.put("w_bs",ifr_s)
        }

        if(w_dv_bdl.isEmpty() == false)
        {
            var ifr_s = ""
            for (key in w_dv_bdl.keySet()) {

                if(ifr_s.equals(""))
                {
                    ifr_s = ifr_s + key
                }
                else
                {
                    ifr_s = ifr_s + "l" + key
                }
            }
            postData.put("w_dv",ifr_s)
        }

        if(w_cp_bdl.isEmpty() == false)
        {
            var ifr_s = ""
            for (key in w_cp_bdl.keySet()) {

                if(ifr_s.equals(""))
                {
                    ifr_s = ifr_s + key
                }
                else
                {
                    ifr_s = ifr_s + "l" + key
                }
            }
            postData.put("w_cp",ifr_s)
        }

        if(w_st_bdl.isEmpty() == false)
        {
            var ifr_s = ""
            for (key in w_st_bdl.keySet()) {

                if(ifr_s.equals(""))
                {
                    ifr_s = ifr_s + key
                }
                else
                {
                    ifr_s = ifr_s + "l" + key
                }
            }
            postData.put("w_st",ifr_s)
        }

        // The keyword text is sent exactly as given, with no trimming, so a string of spaces still
        // counts as non-empty.
        if(kwds.equals("") == false)
        {
            postData.put("kwds",kwds)
        }

        // The lambda receives the response as a JSONObject; optInt yields 0 when postDataCode is
        // absent.
        ApiTools.sendRequest("business","works_items_count",postData)
        {
            //--------------------------fun將回傳data設定由回呼-----------------------------------
            val postDataCode = it.optInt("postDataCode")
            // Failure, no data and network error all collapse to "0", so the caller receives the
            // same value for an empty result and for an error.
            if(postDataCode == ApiCodes.PostDataCodes.failure() || postDataCode == ApiCodes.PostDataCodes.noData() || postDataCode == ApiCodes.PostDataCodes.networkError())
            {
                callback.invoke("0")
            }
            else if(postDataCode == ApiCodes.PostDataCodes.success())
            {
                // Only the success code reaches parsing; a code that matches none of the four
                // checks ends the handler without calling callback.
                val response = parseBusinessCount(it)
                callback.invoke(response)
            }
        }
    }

    // Reads data as JSON text, either a nested object or a string holding one, because optString
    // turns both into text. For example, {"data":"{\"total_count\":12}"} yields "12". If data is
    // missing, optString gives "" and the JSONObject constructor throws JSONException; a missing
    // total_count returns "".
    fun parseBusinessCount(it: JSONObject):String
    {
        val dataStrJbjStr = it.optString("data")

        val dataJbj = JSONObject(dataStrJbjStr)

        val total_count = dataJbj.optString("total_count")

        return total_count
    }

    // Counts studio items. It reads the same filters as the business count plus w_sl, w_ts and the
    // int flags is_wc, is_sc, is_vc and is_other_not. getInt returns 0 for a key whose value is
    // not an Int.
    override fun countStudioItems(where: Bundle, callback: (String?) -> Unit)
    {
        val postData = HashMap<String, String>()

        var w_bt = ""
        var w_sl = ""
        var w_tl = ""
        var w_ts = ""
        var w_tc = ""
        var w_pr = ""

        var is_wc = 0
        var is_sc = 0
        var is_vc = 0
        // Because is_other_not starts at 1, the w_wc, w_sc and w_vc fields are sent only when the
        // caller passes is_other_not = 0 explicitly.
        var is_other_not = 1

        var w_bs_bdl = Bundle()
        var w_dv_bdl = Bundle()
        var w_cp_bdl = Bundle()
        var w_st_bdl = Bundle()

        var kwds = ""

        if(where.containsKey("kwds"))
        {
            kwds  = where.getString("kwds")!!
        }

        if(where.containsKey("w_bt"))
        {
            w_bt  = where.getString("w_bt")!!
        }

        if(where.containsKey("w_sl"))
        {
            w_sl  = where.getString("w_sl")!!
        }

        if(where.containsKey("w_tl"))
        {
            w_tl  = where.getString("w_tl")!!
        }

        if(where.containsKey("w_ts"))
        {
            w_ts  = where.getString("w_ts")!!
        }

        if(where.containsKey("w_tc"))
        {
            w_tc  = where.getString("w_tc")!!
        }

        if(where.containsKey("w_pr"))
        {
            w_pr  = where.getString("w_pr")!!
        }

        if(where.containsKey("is_other_not"))
        {
            is_other_not  = where.getInt("is_other_not")
        }

        if(where.containsKey("is_wc"))
        {
            is_wc  = where.getInt("is_wc")
        }

        if(where.containsKey("is_sc"))
        {
            is_sc  = where.getInt("is_sc")
        }

        if(where.containsKey("is_vc"))
        {
            is_vc  = where.getInt("is_vc")
        }

        if(where.containsKey("w_bs_arr")) w_bs_bdl = where.getBundle("w_bs_arr")!!
        if(where.containsKey("w_dv_arr")) w_dv_bdl = where.getBundle("w_dv_arr")!!
        if(where.containsKey("w_cp_arr")) w_cp_bdl = where.getBundle("w_cp_arr")!!
        if(where.containsKey("w_st_arr")) w_st_bdl = where.getBundle("w_st_arr")!!



        if(w_bt.equals("") == false && w_bt.equals("all") == false)
        {
            // "200202" is sent as its first four digits plus the video flag
            if(w_bt.equals("200202"))
            {
                // For "200202", substring(0,4) gives "2002", which is sent alongside is_video =
                // "1". Every other value passes through unchanged, for example "3001" stays
                // "3001".
                var sub_w_bt = w_bt.substring(0,4)
                postData.put("w_bt",sub_w_bt)
                postData.put("is_video","1")
            }
            else
            {
                postData.put("w_bt",w_bt)
            }
        }

        if(w_tl.equals("") == false && w_tl.equals("all") == false)
        {
            postData.put("w_tl",w_tl)
        }

        // Here w_tc, w_ts and w_sl are sent whenever they are non-empty; unlike w_bt, w_tl and
        // w_pr, a value of "all" is sent literally.
        if(w_tc.equals("") == false)
        {
            postData.put("w_tc",w_tc)
        }

        if(w_ts.equals("") == false)
        {
            postData.put("w_ts",w_ts)
        }

        if(w_sl.equals("") == false)
        {
            postData.put("w_sl",w_sl)
        }

        if(w_pr.equals("") == false && w_pr.equals("all") == false)
        {
            postData.put("w_pr",w_pr)
        }

        // Each flag is sent as "1" only when its int is exactly 1, so 0 or any other number leaves
        // that field out.
        if(is_other_not == 0)
        {
            if(is_wc == 1)
            {
                postData.put("w_wc","1")
            }

            if(is_sc == 1)
            {
                postData.put("w_sc","1")
            }

            if(is_vc == 1)
            {
                postData.put("w_vc","1")
            }
        }

        // Same key flattening as the business count; the studio request carries the same four
        // array fields.
        if(w_bs_bdl.isEmpty() == false)
        {
            var ifr_s = ""
            for (key in w_bs_bdl.keySet()) {

                if(ifr_s.equals(""))
                {
                    ifr_s = ifr_s + key
                }
                else
                {
                    ifr_s = ifr_s + "l" + key
                }
            }
            postData.put("w_bs",ifr_s)
        }

        if(w_dv_bdl.isEmpty() == false)
        {
            var ifr_s = ""
            for (key in w_dv_bdl.keySet()) {

                if(ifr_s.equals(""))
                {
                    ifr_s = ifr_s + key
                }
                else
                {
                    ifr_s = ifr_s + "l" + key
                }
            }
            postData.put("w_dv",ifr_s)
        }

        if(w_cp_bdl.isEmpty() == false)
        {
            var ifr_s = ""
            for (key in w_cp_bdl.keySet()) {

                if(ifr_s.equals(""))
                {
                    ifr_s = ifr_s + key
                }
                else
                {
                    ifr_s = ifr_s + "l" + key
                }
            }
            postData.put("w_cp",ifr_s)
        }

        if(w_st_bdl.isEmpty() == false)
        {
            var ifr_s = ""
            for (key in w_st_bdl.keySet()) {

                if(ifr_s.equals(""))
                {
                    ifr_s = ifr_s + key
                }
                else
                {
                    ifr_s = ifr_s + "l" + key
                }
            }
            postData.put("w_st",ifr_s)
        }

        if(kwds.equals("") == false)
        {
            postData.put("kwds",kwds)
        }

        // Posts to the studio_items_count action; the response is handled exactly as in the
        // business count.
        ApiTools.sendRequest("business","studio_items_count",postData)
        {
            //--------------------------fun將回傳data設定由回呼-----------------------------------
            val postDataCode = it.optInt("postDataCode")
            if(postDataCode == ApiCodes.PostDataCodes.failure() || postDataCode == ApiCodes.PostDataCodes.noData() || postDataCode == ApiCodes.PostDataCodes.networkError())
            {
                callback.invoke("0")
            }
            else if(postDataCode == ApiCodes.PostDataCodes.success())
            {
                val response = parseStudioCount(it)
                callback.invoke(response)
            }
        }
    }

    // Extracts total_count the same way parseBusinessCount does, with the same JSONException when
    // data is missing.
    fun parseStudioCount(it: JSONObject):String
    {
        val dataStrJbjStr = it.optString("data")

        val dataJbj = JSONObject(dataStrJbjStr)

        val total_count = dataJbj.optString("total_count")

        return total_count
    }

    // Counts service items. It takes the business filters plus the w_pu_arr and w_pn_arr Bundles,
    // and applies the same "200202" rewrite as the studio count.
    override fun countServiceItems(where: Bundle, callback: (String?) -> Unit)
    {
        val postData = HashMap<String, String>()

        var w_bt = ""
        var w_tl = ""
        var w_tc = ""
        var w_pr = ""

        var w_bs_bdl = Bundle()
        var w_dv_bdl = Bundle()
        var w_cp_bdl = Bundle()
        var w_st_bdl = Bundle()

        // These two arrays are read only by the service count.
        var w_pu_bdl = Bundle()
        var w_pn_bdl = Bundle()

        var kwds = ""

        if(where.containsKey("kwds"))
        {
            kwds  = where.getString("kwds")!!
        }

        if(where.containsKey("w_bt"))
        {
            w_bt  = where.getString("w_bt")!!
        }

        if(where.containsKey("w_tl")) w_tl  = where.getString("w_tl")!!
        if(where.containsKey("w_tc")) w_tc  = where.getString("w_tc")!!
        if(where.containsKey("w_pr")) w_pr  = where.getString("w_pr")!!
        if(where.containsKey("w_bs_arr")) w_bs_bdl = where.getBundle("w_bs_arr")!!
        if(where.containsKey("w_dv_arr")) w_dv_bdl = where.getBundle("w_dv_arr")!!
        if(where.containsKey("w_cp_arr")) w_cp_bdl = where.getBundle("w_cp_arr")!!
        if(where.containsKey("w_st_arr")) w_st_bdl = where.getBundle("w_st_arr")!!
        if(where.containsKey("w_pu_arr")) w_pu_bdl = where.getBundle("w_pu_arr")!!
        if(where.containsKey("w_pn_arr")) w_pn_bdl = where.getBundle("w_pn_arr")!!



        if(w_bt.equals("") == false && w_bt.equals("all") == false)
        {
            // "200202" is sent as its first four digits plus the video flag
            if(w_bt.equals("200202"))
            {
                var sub_w_bt = w_bt.substring(0,4)
                postData.put("w_bt",sub_w_bt)
                postData.put("is_video","1")
            }
            else
            {
                postData.put("w_bt",w_bt)
            }
        }

        if(w_tl.equals("") == false && w_tl.equals("all") == false)
        {
            postData.put("w_tl",w_tl)
        }

        if(w_tc.equals("") == false && w_tc.equals("") == false)
        {
            postData.put("w_tc",w_tc)
        }



        if(w_pr.equals("") == false && w_pr.equals("all") == false)
        {
            postData.put("w_pr",w_pr)
        }

        if(w_bs_bdl.isEmpty() == false)
        {
            var ifr_s = ""
            for (key in w_bs_bdl.keySet()) {

                if(ifr_s.equals(""))
                {
                    ifr_s = ifr_s + key
                }
                else
                {
                    ifr_s = ifr_s + "l" + key
                }
            }
            postData.put("w_bs",ifr_s)
        }

        if(w_dv_bdl.isEmpty() == false)
        {
            var ifr_s = ""
            for (key in w_dv_bdl.keySet()) {

                if(ifr_s.equals(""))
                {
                    ifr_s = ifr_s + key
                }
                else
                {
                    ifr_s = ifr_s + "l" + key
                }
            }
            postData.put("w_dv",ifr_s)
        }

        if(w_cp_bdl.isEmpty() == false)
        {
            var ifr_s = ""
            for (key in w_cp_bdl.keySet()) {

                if(ifr_s.equals(""))
                {
                    ifr_s = ifr_s + key
                }
                else
                {
                    ifr_s = ifr_s + "l" + key
                }
            }
            postData.put("w_cp",ifr_s)
        }

        if(w_st_bdl.isEmpty() == false)
        {
            var ifr_s = ""
            for (key in w_st_bdl.keySet()) {

                if(ifr_s.equals(""))
                {
                    ifr_s = ifr_s + key
                }
                else
                {
                    ifr_s = ifr_s + "l" + key
                }
            }
            postData.put("w_st",ifr_s)
        }

        // Flattened like the other arrays; for example, keys "a" and "b" become w_pu = "alb".
        if(w_pu_bdl.isEmpty() == false)
        {
            var ifr_s = ""
            for (key in w_pu_bdl.keySet()) {

                if(ifr_s.equals(""))
                {
                    ifr_s = ifr_s + key
                }
                else
                {
                    ifr_s = ifr_s + "l" + key
                }
            }
            postData.put("w_pu",ifr_s)
        }

        if(w_pn_bdl.isEmpty() == false)
        {
            var ifr_s = ""
            for (key in w_pn_bdl.keySet()) {

                if(ifr_s.equals(""))
                {
                    ifr_s = ifr_s + key
                }
                else
                {
                    ifr_s = ifr_s + "l" + key
                }
            }
            postData.put("w_pn",ifr_s)
        }

        if(kwds.equals("") == false)
        {
            postData.put("kwds",kwds)
        }

        // Posts to the service_items_count action; any code outside the four checked ones leaves
        // callback uninvoked.
        ApiTools.sendRequest("business","service_items_count",postData)
        {
            //--------------------------fun將回傳data設定由回呼-----------------------------------
            val postDataCode = it.optInt("postDataCode")
            if(postDataCode == ApiCodes.PostDataCodes.failure() || postDataCode == ApiCodes.PostDataCodes.noData() || postDataCode == ApiCodes.PostDataCodes.networkError())
            {
                callback.invoke("0")
            }
            else if(postDataCode == ApiCodes.PostDataCodes.success())
            {
                val response = parseServiceCount(it)
                callback.invoke(response)
            }
        }
    }

    // Extracts total_count the same way as the other parse methods; an absent data field throws
    // JSONException.
    fun parseServiceCount(it: JSONObject):String
    {
        val dataStrJbjStr = it.optString("data")

        val dataJbj = JSONObject(dataStrJbjStr)

        val total_count = dataJbj.optString("total_count")

        return total_count
    }

    // Counts video items. It reads neither w_pr nor w_bs_arr, so those filters have no effect here
    // even when present in where.
    override fun countVideoItems(where: Bundle, callback: (String?) -> Unit)
    {
        val postData = HashMap<String, String>()

        var w_bt = ""
        var w_tl = ""
        var w_tc = ""


        var w_dv_bdl = Bundle()
        var w_cp_bdl = Bundle()
        var w_st_bdl = Bundle()

        var kwds = ""

        if(where.containsKey("kwds"))
        {
            kwds  = where.getString("kwds")!!
        }

        if(where.containsKey("w_bt"))
        {
            w_bt  = where.getString("w_bt")!!
        }

        if(where.containsKey("w_tl")) w_tl  = where.getString("w_tl")!!
        if(where.containsKey("w_tc")) w_tc  = where.getString("w_tc")!!
        if(where.containsKey("w_dv_arr")) w_dv_bdl = where.getBundle("w_dv_arr")!!
        if(where.containsKey("w_cp_arr")) w_cp_bdl = where.getBundle("w_cp_arr")!!
        if(where.containsKey("w_st_arr")) w_st_bdl = where.getBundle("w_st_arr")!!



        if(w_bt.equals("") == false && w_bt.equals("all") == false)
        {
            // Every non-blank, non-"all" w_bt is cut to its first four characters, and no is_video
            // flag is added: "200202" becomes "2002" and "3001" stays "3001". A value shorter than
            // four characters makes substring throw StringIndexOutOfBoundsException.
            var w_bt_sub = w_bt.substring(0,4)
            postData.put("w_bt",w_bt_sub)
        }

        if(w_tl.equals("") == false && w_tl.equals("all") == false)
        {
            postData.put("w_tl",w_tl)
        }

        if(w_tc.equals("") == false && w_tc.equals("") == false)
        {
            postData.put("w_tc",w_tc)
        }



        // Only the w_dv, w_cp and w_st arrays are flattened for videos, with the same "l" joining.
        if(w_dv_bdl.isEmpty() == false)
        {
            var ifr_s = ""
            for (key in w_dv_bdl.keySet()) {

                if(ifr_s.equals(""))
                {
                    ifr_s = ifr_s + key
                }
                else
                {
                    ifr_s = ifr_s + "l" + key
                }
            }
            postData.put("w_dv",ifr_s)
        }

        if(w_cp_bdl.isEmpty() == false)
        {
            var ifr_s = ""
            for (key in w_cp_bdl.keySet()) {

                if(ifr_s.equals(""))
                {
                    ifr_s = ifr_s + key
                }
                else
                {
                    ifr_s = ifr_s + "l" + key
                }
            }
            postData.put("w_cp",ifr_s)
        }

        if(w_st_bdl.isEmpty() == false)
        {
            var ifr_s = ""
            for (key in w_st_bdl.keySet()) {

                if(ifr_s.equals(""))
                {
                    ifr_s = ifr_s + key
                }
                else
                {
                    ifr_s = ifr_s + "l" + key
                }
            }
            postData.put("w_st",ifr_s)
        }

        if(kwds.equals("") == false)
        {
            postData.put("kwds",kwds)
        }

        // Posts to the video_items_count action; the codes are handled exactly as in the other
        // three counts.
        ApiTools.sendRequest("business","video_items_count",postData)
        {
            //--------------------------fun將回傳data設定由回呼-----------------------------------
            val postDataCode = it.optInt("postDataCode")
            if(postDataCode == ApiCodes.PostDataCodes.failure() || postDataCode == ApiCodes.PostDataCodes.noData() || postDataCode == ApiCodes.PostDataCodes.networkError())
            {
                callback.invoke("0")
            }
            else if(postDataCode == ApiCodes.PostDataCodes.success())
            {
                val response = parseVideoCount(it)
                callback.invoke(response)
            }
        }
    }

    // Extracts total_count the same way as the other parse methods; for example, data holding
    // {"total_count":0} yields "0".
    fun parseVideoCount(it: JSONObject):String
    {
        val dataStrJbjStr = it.optString("data")

        val dataJbj = JSONObject(dataStrJbjStr)

        val total_count = dataJbj.optString("total_count")

        return total_count
    }
}
