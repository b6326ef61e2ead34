/*
 * Builds filtered, paged list requests to the "business" API for works, studios, services and
 * videos, and passes each reply to a caller-supplied callback. Each method reads filter values
 * from a Bundle, drops values that mean "no filter", joins multi-select bundles' keys with "l",
 * adds sort, count and page fields, and posts the map through ApiTools.sendRequest. The npk
 * argument controls paging: an empty string ends the list before any request, "first" asks for the
 * first page without a cursor, and any other value is sent as the cursor. Before the callback
 * runs, each reply is tagged with notData and dataBottom based on its postDataCode. The methods
 * share no fields, and each call builds its own request map.
 */
package tw.com.lanrizo.itemcount

import android.os.Bundle
import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes
import tw.com.lanrizo.util.ApiTools
import tw.com.lanrizo.util.Base64Encoder
import tw.com.lanrizo.util.CacheStore

/**
 * Only getNextWorksItem fulfils NextWorksApi. loadStudios, loadServices and loadVideos are
 * ordinary public methods, but they follow the same npk and callback contract.
 */
class BusinessItemLoader : NextWorksApi {

    //取得接續作品
    override fun getNextWorksItem(where: Bundle, npk: String, top_works_id: String, callback: (JSONObject) -> Unit) {
        // An empty npk means the previous page was the last one. The callback gets an object with
        // only dataBottom=true, no request is sent, and the method returns at once.
        if (npk.equals("")) {
            val obj = JSONObject()
            obj.put("dataBottom", true)
            callback(obj)
            return
        }

        // Request form fields for sendRequest. A key is sent only if it is put here, so a skipped
        // filter means the server gets no value for it at all.
        val data: HashMap<String, String> = hashMapOf()

        var w_bt = ""
        var w_tl = ""
        var w_tc = ""
        var w_pr = ""
        var w_kwds = ""

        // Multi-select filters are Bundles whose keys are the selected ids. Only the keys are read
        // and the values are ignored. Empty defaults let the isEmpty checks below skip filters the
        // caller did not supply.
        var bs_arr = Bundle()
        var dv_arr = Bundle()
        var cp_arr = Bundle()
        var st_arr = Bundle()

        // Every key that is present must hold a non-null String (or Bundle, for the *_arr keys).
        // If it holds null or another type, the getter returns null and !! throws a
        // NullPointerException.
        if (where.containsKey("kwds")) {
            w_kwds = where.getString("kwds")!!
        }

        //取得縣市地區鄉鎮
        if (where.containsKey("w_bt")) {
            w_bt = where.getString("w_bt")!!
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

        //取得廠商服務地區、執行方式、需求類別、作品風格
        if (where.containsKey("w_bs_arr")) {
            bs_arr = where.getBundle("w_bs_arr")!!
        }

        if (where.containsKey("w_dv_arr")) {
            dv_arr = where.getBundle("w_dv_arr")!!
        }

        if (where.containsKey("w_cp_arr")) {
            cp_arr = where.getBundle("w_cp_arr")!!
        }

        if (where.containsKey("w_st_arr")) {
            st_arr = where.getBundle("w_st_arr")!!
        }

        //放進要送出的資料柱列
        if (!w_bt.equals("") && !w_bt.equals("all")) {
            // "" and "all" both mean no location filter, so neither is put in the map here.
            data["w_bt"] = w_bt
        }

        if (!w_tl.equals("") && !w_tl.equals("all")) {
            data["w_tl"] = w_tl
        }

        // For w_tc, the "no filter" value is "0" rather than "all".
        if (!w_tc.equals("") && !w_tc.equals("0")) {
            data["w_tc"] = w_tc
        }

        if (!w_pr.equals("") && !w_pr.equals("all")) {
            data["w_pr"] = w_pr
        }

        //取得廠商服務地區的字串
        if (!bs_arr.isEmpty) {
            // The keys are joined in the bundle's keySet iteration order. The first key is added
            // bare and each later key is prefixed with "l". For example, keys "3" and "7" give "3"
            // and then "3l7".
            var w_bs = ""
            for (key in bs_arr.keySet()) {
                if (w_bs.equals("")) {
                    w_bs += key
                } else {
                    w_bs += "l" + key
                }
            }
            // Only a bundle whose sole key is "all" joins to exactly "all", and in that case the
            // filter is left out. If "all" is mixed with other keys, such as "all" and "3", the
            // result is "alll3", and that string is sent.
            if (!w_bs.equals("all")) {
                data["w_bs"] = w_bs
            }
        }

        //取得執行方式的字串
        if (!dv_arr.isEmpty) {
            var w_dv = ""
            for (key in dv_arr.keySet()) {
                if (w_dv.equals("")) {
                    w_dv += key
                } else {
                    w_dv += "l" + key
                }
            }

            data["w_dv"] = w_dv
        }

        //取得需求類別的字串
        if (!cp_arr.isEmpty) {
            var w_cp = ""
            for (key in cp_arr.keySet()) {
                if (w_cp.equals("")) {
                    w_cp += key
                } else {
                    w_cp += "l" + key
                }
            }
            data["w_cp"] = w_cp
        }

        //取得作品風格的字串
        if (!st_arr.isEmpty) {
            var w_st = ""
            for (key in st_arr.keySet()) {
                if (w_st.equals("")) {
                    w_st += key
                } else {
                    w_st += "l" + key
                }
            }
            data["w_st"] = w_st
        }

        //取得排序字串
        var obop = "00"
        // obop must have at least two characters. With the default "00", or a value like "12", ob
        // becomes "1" and op becomes "2". A shorter string makes get(1) throw
        // StringIndexOutOfBoundsException.
        if (where.containsKey("obop")) {
            obop = where.getString("obop")!!
        }


        //post必要的資料
        data["w_bt"] = w_bt
        // Together with the w_bt line just above, these put w_bt, w_tl and w_pr into the map
        // unconditionally. This replaces the filtered entries from earlier, so "" or "all" is
        // still sent for this request.
        data["w_tl"] = w_tl
        data["w_pr"] = w_pr

        data["kwds"] = w_kwds
        data["ob"] = obop.get(0).toString()
        data["op"] = obop.get(1).toString()
        // is_trim is always "1" and works_count is always "100", so each page asks for up to 100
        // items.
        data["is_trim"] = "1"
        data["top_works_id"] = top_works_id
        data["works_count"] = "100"

        // "first" marks the initial page. It is never sent, so the server starts from the top, and
        // only a real cursor value is posted as npk.
        if (!npk.equals("") && !npk.equals("first")) {
            data["npk"] = npk
        }

        // The callback runs from sendRequest's response handler, not before this method returns.
        // The response object itself is modified and passed on.
        ApiTools.sendRequest("business", "works_items", data){response: JSONObject ->

            val postDataCode = response.optInt("postDataCode")

            // optInt returns 0 when postDataCode is missing. Failure, no-data and network-error
            // codes all give notData=true. Any code that matches neither this branch nor success
            // leads to no callback at all.
            if (postDataCode == ApiCodes.PostDataCodes.failure() ||
                    postDataCode == ApiCodes.PostDataCodes.noData() ||
                    postDataCode == ApiCodes.PostDataCodes.networkError()) {

                // dataBottom stays false here, so a failed page is not treated as the end of the
                // list. Only an empty npk sets dataBottom=true.
                response.put("notData",true)
                response.put("dataBottom",false)
                callback(response)

            } else if (postDataCode == ApiCodes.PostDataCodes.success()) {

                // On success the server fields are passed through unchanged, and only the two
                // flags are added.
                response.put("notData",false)
                response.put("dataBottom",false)

                callback(response)

            }
        }
    }

    //取得接續廠商
    fun loadStudios(where: Bundle, npk: String, callback: (JSONObject) -> Unit){
        var isCache = false
        // The empty-npk short circuit works the same as in getNextWorksItem, returning
        // dataBottom=true without a request.
        if (npk.equals("")) {
            val obj = JSONObject()
            obj.put("dataBottom", true)
            callback(obj)
            return
        }

        val data: HashMap<String, String> = hashMapOf()

        var w_bt = ""
        var w_tl = ""
        var w_tc = ""
        var w_pr = ""
        var is_bid = ""
        var w_kwds = ""

        var bs_arr = Bundle()
        var dv_arr = Bundle()
        var cp_arr = Bundle()
        var st_arr = Bundle()
        var pu_arr = Bundle()
        var pn_arr = Bundle()

        //取得滑動搜尋的文字
        if (where.containsKey("kwds")) {
            w_kwds = where.getString("kwds")!!
        }

        //取得廠商版別
        if (where.containsKey("is_bid")) {
            // is_bid is always posted, even as an empty string when the caller leaves it out (see
            // below, where it is added unconditionally).
            is_bid = where.getString("is_bid")!!
        }

        //取得縣市地區鄉鎮
        if (where.containsKey("w_bt")) {
            w_bt = where.getString("w_bt")!!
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

        //取得廠商服務地區、需求類別
        if (where.containsKey("w_bs_arr")) {
            bs_arr = where.getBundle("w_bs_arr")!!
        }

        if (where.containsKey("w_dv_arr")) {
            dv_arr = where.getBundle("w_dv_arr")!!
        }

        if (where.containsKey("w_cp_arr")) {
            cp_arr = where.getBundle("w_cp_arr")!!
        }

        if (where.containsKey("w_st_arr")) {
            st_arr = where.getBundle("w_st_arr")!!
        }

        if (where.containsKey("w_pu_arr")) {
            pu_arr = where.getBundle("w_pu_arr")!!
        }

        if (where.containsKey("w_pn_arr")) {
            pn_arr = where.getBundle("w_pn_arr")!!
        }

        //放進要送出的資料柱列
        if (!w_bt.equals("") && !w_bt.equals("all")) {
            data["w_bt"] = w_bt
        }

        if (!w_tl.equals("") && !w_tl.equals("all")) {
            data["w_tl"] = w_tl
        }

        if (!w_tc.equals("") && !w_tc.equals("0")) {
            data["w_tc"] = w_tc
        }

        if (!w_pr.equals("") && !w_pr.equals("all")) {
            data["w_pr"] = w_pr
        }

        // Missing keys get these defaults. is_other_not defaults to 1, which turns off the
        // photography flags below; the other flags default to 0. getInt also returns 0 if a key
        // holds a non-int value.
        val is_other_not = if (where.containsKey("is_other_not")) where.getInt("is_other_not") else 1
        val is_wc = if (where.containsKey("is_wc")) where.getInt("is_wc") else 0
        val is_sc = if (where.containsKey("is_sc")) where.getInt("is_sc") else 0
        val is_vc = if (where.containsKey("is_vc")) where.getInt("is_vc") else 0
        val is_video = if (where.containsKey("is_video")) where.getInt("is_video") else 0

        //取出攝影類別
        if (is_other_not == 0) {

            // The w_wc, w_sc and w_vc flags are sent only when is_other_not is 0 and the matching
            // flag is 1. For example, is_other_not=0 and is_sc=1 send only w_sc="1". If
            // is_other_not is 1, every flag is ignored.
            if (is_wc == 1) {
                data["w_wc"] = "1"
            }

            if (is_sc == 1) {
                data["w_sc"] = "1"
            }

            if (is_vc == 1) {
                data["w_vc"] = "1"
            }
        }

        //取得廠商服務地區的字串
        if (!bs_arr.isEmpty) {
            var w_bs = ""
            for (key in bs_arr.keySet()) {
                if (w_bs.equals("")) {
                    w_bs += key
                } else {
                    w_bs += "l" + key
                }
            }
            // The same "all" rule as in getNextWorksItem applies: a single "all" key removes the
            // service-area filter.
            if (!w_bs.equals("all")) {
                data["w_bs"] = w_bs
            }
        }

        //取得執行方式的字串
        if (!dv_arr.isEmpty) {
            var w_dv = ""
            for (key in dv_arr.keySet()) {
                if (w_dv.equals("")) {
                    w_dv += key
                } else {
                    w_dv += "l" + key
                }
            }

            data["w_dv"] = w_dv
        }

        //取得需求類別的字串
        if (!cp_arr.isEmpty) {
            var w_cp = ""
            for (key in cp_arr.keySet()) {
                if (w_cp.equals("")) {
                    w_cp += key
                } else {
                    w_cp += "l" + key
                }
            }
            data["w_cp"] = w_cp
        }

        //取得作品風格的字串
        if (!st_arr.isEmpty) {
            var w_st = ""
            for (key in st_arr.keySet()) {
                if (w_st.equals("")) {
                    w_st += key
                } else {
                    w_st += "l" + key
                }
            }
            data["w_st"] = w_st
        }

        //取得商家類別
        if (!pu_arr.isEmpty) {
            // Merchant categories (w_pu) and service categories (w_pn) use the same "l"-joined key
            // format as the other multi-select filters.
            var w_pu = ""
            for (key in pu_arr.keySet()) {
                if (w_pu.equals("")) {
                    w_pu += key
                } else {
                    w_pu += "l" + key
                }
            }
            data["w_pu"] = w_pu
        }

        //取得服務類別
        if (!pn_arr.isEmpty) {
            var w_pn = ""
            for (key in pn_arr.keySet()) {
                if (w_pn.equals("")) {
                    w_pn += key
                } else {
                    w_pn += "l" + key
                }
            }
            data["w_pn"] = w_pn
        }

        //取得排序字串
        var obop = "00"
        if (where.containsKey("obop")) {
            obop = where.getString("obop")!!
        }


        //post必要的資料
        data["is_bid"] = is_bid
        // is_video is sent only as "1". Any other value, including the default 0, leaves the key
        // out entirely.
        if (is_video == 1) {
            data["is_video"] = "1"
        }

        data["kwds"] = w_kwds
        data["ob"] = obop.get(0).toString()
        data["op"] = obop.get(1).toString()
        // studio_count is fixed at 100 per page. Unlike getNextWorksItem, w_bt, w_tl and w_pr are
        // not added again here, so their "" or "all" values stay filtered out.
        data["studio_count"] = "100"



        // The budget fields are copied verbatim when present, with no "all" or empty-string
        // filtering.
        if(where.containsKey("w_pr_amount")){
            val w_pr_amount = where.getString("w_pr_amount")!!
            data["w_pr_amount"] = w_pr_amount
        }

        if(where.containsKey("is_budget_recommend")){
            val is_budget_recommend = where.getString("is_budget_recommend")!!
            data["is_budget_recommend"] = is_budget_recommend
        }



        //宣告字串用變數
        var storeKey : String = ""
        //宣告下載的字串變數
        var downloadString : String = ""

        if(isCache){

            //建立加密物件
            val encoder = Base64Encoder()
            storeKey = encoder.encodeBase64("business-studio_items["+w_bt+","+w_tl+","+w_pr+","+obop.get(0)+","+obop.get(1)+"]")

            if(npk.equals("first")){
                downloadString = CacheStore.loadCache(storeKey)
            }

        }

        // Paging uses the same rule as the other loaders: "first" is not sent, and any other
        // non-empty npk is sent as the cursor.
        if (!npk.equals("") && !npk.equals("first")) {
            data["npk"] = npk
        }

        if(downloadString.equals("")){

            // Replies are tagged with the same notData/dataBottom scheme as the other loaders. A
            // postDataCode outside the four listed codes produces no callback.
            ApiTools.sendRequest("business", "studio_items", data){response: JSONObject ->

                val postDataCode = response.optInt("postDataCode")

                if (postDataCode == ApiCodes.PostDataCodes.failure() ||
                    postDataCode == ApiCodes.PostDataCodes.noData() ||
                    postDataCode == ApiCodes.PostDataCodes.networkError()) {

                    response.put("notData",true)
                    response.put("dataBottom",false)
                    callback(response)

                } else if (postDataCode == ApiCodes.PostDataCodes.success()) {

                    response.put("notData",false)
                    response.put("dataBottom",false)

                    if(isCache){
                        //換成字串
                        val jsonStr = response.toString()
                        //儲存歷史資料
                        CacheStore.saveCache(storeKey, jsonStr, 600)
                    }

                    callback(response)


                }
            }

        }else{
            //換成JsonObject
            val jsonObject = JSONObject(downloadString)
            //回傳資料
            return callback(jsonObject)

        }
    }

    //取得接續服務
    fun loadServices(where: Bundle, npk: String, callback: (JSONObject) -> Unit){
        var isCache = false
        if (npk.equals("")) {
            val obj = JSONObject()
            obj.put("dataBottom", true)
            callback(obj)
            return
        }

        val data: HashMap<String, String> = hashMapOf()

        var w_bt = ""
        var w_tl = ""
        var w_tc = ""
        var w_pr = ""
        var w_sl = ""
        var w_kwds = ""
        var w_sl_id_top_list = ""

        var dv_arr = Bundle()
        var cp_arr = Bundle()
        var st_arr = Bundle()
        var pu_arr = Bundle()
        var pn_arr = Bundle()
        var is_video = 0

        //取得滑動搜尋文字
        if (where.containsKey("w_sl")) {
            // w_sl is a free-text value sent only when non-empty. It has no "all" sentinel.
            w_sl = where.getString("w_sl")!!
        }
        //取得滑動搜尋文字
        if (where.containsKey("kwds")) {
            w_kwds = where.getString("kwds")!!
        }

        //取得縣市地區鄉鎮
        if (where.containsKey("w_bt")) {
            w_bt = where.getString("w_bt")!!
        }
        if (where.containsKey("w_bt")) {
            w_bt = where.getString("w_bt")!!
        }
        if (where.containsKey("w_bt")) {
            w_bt = where.getString("w_bt")!!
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

        //頂級搜尋，取得必要的w_sl_id列表
        if (where.containsKey("w_sl_id_top_list")) {
            // w_sl_id_top_list is passed as a single string, unlike the multi-select filters, and
            // it is sent only when non-empty.
            w_sl_id_top_list = where.getString("w_sl_id_top_list")!!
        }

        // Unlike loadStudios, this method reads no w_bs_arr, and there are no photography flags.
        // The dv, cp, st, pu and pn bundles are joined the same way.
        if (where.containsKey("w_dv_arr")) {
            dv_arr = where.getBundle("w_dv_arr")!!
        }

        if (where.containsKey("w_cp_arr")) {
            cp_arr = where.getBundle("w_cp_arr")!!
        }

        if (where.containsKey("w_st_arr")) {
            st_arr = where.getBundle("w_st_arr")!!
        }

        if (where.containsKey("w_pu_arr")) {
            pu_arr = where.getBundle("w_pu_arr")!!
        }

        if (where.containsKey("w_pn_arr")) {
            pn_arr = where.getBundle("w_pn_arr")!!
        }

        if (where.containsKey("is_video")) {
            // getInt returns 0 when the value is not an int, which leaves is_video off.
            is_video = where.getInt("is_video")
        }

        //放進要送出的資料柱列
        if (!w_sl.equals("")) {
            data["w_sl"] = w_sl
        }

        if (!w_sl_id_top_list.equals("")) {
            data["w_sl_id_top_list"] = w_sl_id_top_list
        }

        if (!w_bt.equals("") && !w_bt.equals("all")) {
            data["w_bt"] = w_bt
        }

        if (!w_bt.equals("") && !w_bt.equals("all")) {
            data["w_bt"] = w_bt
        }

        if (!w_tl.equals("") && !w_tl.equals("all")) {
            data["w_tl"] = w_tl
        }

        if (!w_tc.equals("") && !w_tc.equals("0")) {
            data["w_tc"] = w_tc
        }

        if (!w_pr.equals("") && !w_pr.equals("all")) {
            data["w_pr"] = w_pr
        }

        //取得執行方式的字串
        if (!dv_arr.isEmpty) {
            var w_dv = ""
            for (key in dv_arr.keySet()) {
                if (w_dv.equals("")) {
                    w_dv += key
                } else {
                    w_dv += "l" + key
                }
            }

            data["w_dv"] = w_dv
        }

        //取得需求類別的字串
        if (!cp_arr.isEmpty) {
            var w_cp = ""
            for (key in cp_arr.keySet()) {
                if (w_cp.equals("")) {
                    w_cp += key
                } else {
                    w_cp += "l" + key
                }
            }
            data["w_cp"] = w_cp
        }

        //取得作品風格的字串
        if (!st_arr.isEmpty) {
            var w_st = ""
            for (key in st_arr.keySet()) {
                if (w_st.equals("")) {
                    w_st += key
                } else {
                    w_st += "l" + key
                }
            }
            data["w_st"] = w_st
        }

        //取得商家類別的文字
        if (!pu_arr.isEmpty) {
            var w_pu = ""
            for (key in pu_arr.keySet()) {
                if (w_pu.equals("")) {
                    w_pu += key
                } else {
                    w_pu += "l" + key
                }
            }
            data["w_pu"] = w_pu
        }

        //取得服務類別的文字
        if (!pn_arr.isEmpty) {
            var w_pn = ""
            for (key in pn_arr.keySet()) {
                if (w_pn.equals("")) {
                    w_pn += key
                } else {
                    w_pn += "l" + key
                }
            }
            data["w_pn"] = w_pn
        }

        //取得排序字串
        var obop = "00"
        if (where.containsKey("obop")) {
            obop = where.getString("obop")!!
        }


        //post必要的資料
        data["kwds"] = w_kwds
        if (is_video == 1) {
            data["is_video"] = "1"
        }

        data["ob"] = obop.get(0).toString()
        data["op"] = obop.get(1).toString()
        // service_count is fixed at 100. ob and op come from obop, following the same
        // two-character rule.
        data["service_count"] = "100"


        //宣告字串用變數
        var storeKey : String = ""
        //宣告下載的字串變數
        var downloadString : String = ""

        if(isCache){

            //建立加密物件
            val encoder = Base64Encoder()
            storeKey = encoder.encodeBase64("business-service_items["+w_bt+","+w_tl+","+w_pr+","+obop.get(0)+","+obop.get(1)+"]")

            if(npk.equals("first")){
                downloadString = CacheStore.loadCache(storeKey)
            }

        }

        // npk is posted only for pages after the first. An empty npk has already returned earlier
        // in the method.
        if (!npk.equals("") && !npk.equals("first")) {
            data["npk"] = npk
        }

        if(downloadString.equals("")){

            ApiTools.sendRequest("business", "service_items", data){response: JSONObject ->

                val postDataCode = response.optInt("postDataCode")

                // Failure, no-data and network-error codes give notData=true and success gives
                // notData=false. Both keep dataBottom false, and the response object is modified
                // before being handed to the callback.
                if (postDataCode == ApiCodes.PostDataCodes.failure() ||
                    postDataCode == ApiCodes.PostDataCodes.noData() ||
                    postDataCode == ApiCodes.PostDataCodes.networkError()) {

                    response.put("notData",true)
                    response.put("dataBottom",false)
                    callback(response)

                } else if (postDataCode == ApiCodes.PostDataCodes.success()) {

                    response.put("notData",false)
                    response.put("dataBottom",false)

                    if(isCache){
                        //換成字串
                        val jsonStr = response.toString()
                        //儲存歷史資料
                        CacheStore.saveCache(storeKey, jsonStr, 600)
                    }

                    callback(response)
                }

            }

        }else{
            //換成JsonObject
            val jsonObject = JSONObject(downloadString)
            //回傳資料
            return callback(jsonObject)

        }


    }

    //取得接續影音
    fun loadVideos(where: Bundle, npk: String, callback: (JSONObject) -> Unit){
        var isCache = false
        if (npk.equals("")) {
            val obj = JSONObject()
            obj.put("dataBottom", true)
            callback(obj)
            return
        }

        val data: HashMap<String, String> = hashMapOf()

        var w_bt = ""
        var w_tl = ""
        var w_tc = ""
        var w_pr = ""
        var w_kwds = ""

        var dv_arr = Bundle()
        var cp_arr = Bundle()
        var st_arr = Bundle()

        // is_video starts at 0 and is sent only when the caller passes exactly 1.
        var is_video = 0

        //取得滑動搜尋的文字
        if (where.containsKey("kwds")) {
            w_kwds = where.getString("kwds")!!
        }

        //取得縣市地區鄉鎮
        if (where.containsKey("w_bt")) {
            w_bt = where.getString("w_bt")!!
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

        // Videos accept only the execution-method, category and style bundles. Service area,
        // merchant and service categories are not read here.
        if (where.containsKey("w_dv_arr")) {
            dv_arr = where.getBundle("w_dv_arr")!!
        }

        if (where.containsKey("w_cp_arr")) {
            cp_arr = where.getBundle("w_cp_arr")!!
        }

        if (where.containsKey("w_st_arr")) {
            st_arr = where.getBundle("w_st_arr")!!
        }

        if (where.containsKey("is_video")) {
            is_video = where.getInt("is_video")
        }

        //放進要送出的資料柱列
        if (!w_bt.equals("") && !w_bt.equals("all")) {
            data["w_bt"] = w_bt
        }

        if (!w_tl.equals("") && !w_tl.equals("all")) {
            data["w_tl"] = w_tl
        }

        if (!w_tc.equals("") && !w_tc.equals("0")) {
            data["w_tc"] = w_tc
        }

        if (!w_pr.equals("") && !w_pr.equals("all")) {
            data["w_pr"] = w_pr
        }

        //取得執行方式的字串
        if (!dv_arr.isEmpty) {
            var w_dv = ""
            for (key in dv_arr.keySet()) {
                if (w_dv.equals("")) {
                    w_dv += key
                } else {
                    w_dv += "l" + key
                }
            }

            data["w_dv"] = w_dv
        }

        //取得需求類別的字串
        if (!cp_arr.isEmpty) {
            var w_cp = ""
            for (key in cp_arr.keySet()) {
                if (w_cp.equals("")) {
                    w_cp += key
                } else {
                    w_cp += "l" + key
                }
            }
            data["w_cp"] = w_cp
        }

        //取得作品風格的字串
        if (!st_arr.isEmpty) {
            var w_st = ""
            for (key in st_arr.keySet()) {
                if (w_st.equals("")) {
                    w_st += key
                } else {
                    w_st += "l" + key
                }
            }
            data["w_st"] = w_st
        }

        //取得排序字串
        var obop = "00"
        if (where.containsKey("obop")) {
            obop = where.getString("obop")!!
        }


        //post必要的資料
        data["kwds"] = w_kwds
        data["ob"] = obop.get(0).toString()
        data["op"] = obop.get(1).toString()
        // video_count is fixed at 100 per page. kwds is always sent, as an empty string when
        // missing.
        data["video_count"] = "100"

        //宣告字串用變數
        var storeKey : String = ""
        //宣告下載的字串變數
        var downloadString : String = ""

        if(isCache){

            //建立加密物件
            val encoder = Base64Encoder()
            storeKey = encoder.encodeBase64("business-video_items["+w_bt+","+w_tl+","+w_pr+","+obop.get(0)+","+obop.get(1)+"]")

            if(npk.equals("first")){
                downloadString = CacheStore.loadCache(storeKey)
            }

        }

        // Only a real cursor is sent. "first" leaves npk out so the server returns the first page.
        if (!npk.equals("") && !npk.equals("first")) {
            data["npk"] = npk
        }

        if(downloadString.equals("")){

            // The callback runs only for the failure, no-data, network-error or success codes.
            // Each reply is tagged with notData, and dataBottom is set to false.
            ApiTools.sendRequest("business", "video_items", data){response: JSONObject ->
                val postDataCode = response.optInt("postDataCode")

                if (postDataCode == ApiCodes.PostDataCodes.failure() ||
                    postDataCode == ApiCodes.PostDataCodes.noData() ||
                    postDataCode == ApiCodes.PostDataCodes.networkError()) {

                    response.put("notData",true)
                    response.put("dataBottom",false)
                    callback(response)

                } else if (postDataCode == ApiCodes.PostDataCodes.success()) {

                    response.put("notData",false)
                    response.put("dataBottom",false)

                    if(isCache){
                        //換成字串
                        val jsonStr = response.toString()
                        //儲存歷史資料
                        CacheStore.saveCache(storeKey, jsonStr, 600)
                    }

                    callback(response)

                }
            }

        }else{
            //換成JsonObject
            val jsonObject = JSONObject(downloadString)
            //回傳資料
            return callback(jsonObject)
        }
    }
}
