/*
 * Builds a filtered query for a paged list of service items and hands the result to a callback.
 * loadServiceItems reads optional filters from the where Bundle and drops empty or "all" values.
 * It joins the keys of three nested Bundles into strings and sends the map to ApiTools.sendRequest
 * for the business/service_items endpoint. The npk cursor drives paging: empty ends the list
 * without a request, "first" starts a fresh one, and any other value is forwarded. A response
 * whose postDataCode is recognised gets notData and dataBottom flags before it reaches the
 * callback; fetchList simply forwards to loadServiceItems.
 */
package tw.com.lanrizo.itemcount

import android.os.Bundle
import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes
import tw.com.lanrizo.util.ApiTools
import tw.com.lanrizo.util.Base64Encoder
import tw.com.lanrizo.util.CacheStore

// Business item list

class BusinessServiceModelImpl : DeviceInfo {
    /**
     * Calls f synchronously only when npk is empty. Otherwise f runs from the request callback, or
     * from parsed JSON when a cache string was loaded.
     */
    override fun loadServiceItems(
        where: Bundle,
        npk: String,
        f: (data: JSONObject) -> Unit
    ) {
        // No more data ，return to the view layer
        if (npk.equals("")) {
            // An empty cursor means the previous page was the last, so the callback gets an object
            // holding only dataBottom true and no request is sent.
            val jsonData = JSONObject()
            jsonData.put("dataBottom", true)
            f(jsonData)
        } else {
            val params = HashMap<String, String>()
            var bt = ""
            var tl = ""
            var pr = ""
            var sl = ""
            var slIdTopList = ""
            var dvArray = Bundle()
            var cpArray = Bundle()
            var stArray = Bundle()
            var kwds = ""
            if (where.containsKey("kwds")) {
                kwds = where.getString("kwds")!!
            }
            if (where.containsKey("w_bt")) {
                bt = where.getString("w_bt")!!
            }
            if (where.containsKey("w_tl")) {
                tl = where.getString("w_tl")!!
            }
            if (where.containsKey("w_pr")) {
                pr = where.getString("w_pr")!!
            }
            if (where.containsKey("w_sl")) {
                sl = where.getString("w_sl")!!
            }
            if (where.containsKey("w_sl_id_top_list")) {
                slIdTopList = where.getString("w_sl_id_top_list")!!
            }
            if (where.containsKey("w_dv_arr")) {
                dvArray = where.getBundle("w_dv_arr")!!
            }
            if (where.containsKey("w_cp_arr")) {
                cpArray = where.getBundle("w_cp_arr")!!
            }
            if (where.containsKey("w_st_arr")) {
                stArray = where.getBundle("w_st_arr")!!
            }
            // obop packs two single-character settings: the first becomes ob and the second op, so
            // the default "00" yields ob "0" and op "0". A value shorter than two characters would
            // throw at the indexing below.
            var obop = "00"
            if (where.containsKey("obop")) {
                obop = where.getString("obop")!!
            }

            // Assemble the request parameters
            if (!bt.equals("") && !bt.equals("all")) {
                params["w_bt"] = bt
            }

            if (!tl.equals("") && !tl.equals("all")) {
                params["w_tl"] = tl
            }

            if (!pr.equals("") && !pr.equals("all")) {
                params["w_pr"] = pr
            }

            if (!sl.equals("")) {
                params["w_sl"] = sl
            }

            if (!slIdTopList.equals("")) {
                params["w_sl_id_top_list"] = slIdTopList
            }

            // Only the keys of each Bundle are used, not their values. They are joined with the
            // letter l, so keys 3 and 7 give "3l7", in keySet iteration order.
            if (!dvArray.isEmpty) {
                var dvStr = ""
                // Traverse Bundle
                for (dvKey in dvArray.keySet()) {
                    dvStr += if (dvStr.equals("")) {
                        dvKey
                    } else {
                        "l" + dvKey
                    }
                }
                params["w_dv"] = dvStr
            }

            if (!cpArray.isEmpty) {
                var cpStr = ""
                // Traverse Bundle
                for (cpKey in cpArray.keySet()) {
                    cpStr += if (cpStr.equals("")) {
                        cpKey
                    } else {
                        "l" + cpKey
                    }
                }
                params["w_cp"] = cpStr
            }

            if (!stArray.isEmpty) {
                var stStr = ""
                // Traverse Bundle
                for (stKey in stArray.keySet()) {
                    stStr += if (stStr.equals("")) {
                        stKey
                    } else {
                        "l" + stKey
                    }
                }
                params["w_st"] = stStr
            }

            // kwds is always sent, even as an empty string, unlike the filters above.
            params["kwds"] = kwds
            params["ob"] = obop[0].toString()
            params["op"] = obop[1].toString()
            // A bt of "2018" asks for 200 items; every other value, including empty or "all", asks
            // for 100.
            if (bt == "2018") {
                params["service_count"] = "200"
            } else {
                params["service_count"] = "100"
            }

            // Cache
            var cacheStr = ""
            var cempStr = ""
            var openCache = false
            if (openCache) {
                val encoder = Base64Encoder()
                cempStr =
                    encoder.encodeBase64("business-service_items[$bt,$tl,$pr,${obop[0]},${obop[1]}]")
                // npk为first 是新请求
                if (npk.equals("first")) {
                    cacheStr = CacheStore.loadCache(cempStr)
                }
            }
            // first 是新请求 跳过
            if (!npk.equals("") && !npk.equals("first")) {
                params["npk"] = npk
            }
            if (cacheStr.equals("")) {
                ApiTools.sendRequest("business", "service_items", params) { event ->
                    if (event.optInt("postDataCode") == ApiCodes.PostDataCodes.noData()) {
                        // 无资料
                        event.put("notData", true)
                        // No data, failure and network error all give the callback notData true
                        // and dataBottom false. Only an empty npk sets dataBottom true.
                        event.put("dataBottom", false)
                        f(event)
                    } else if (event.optInt("postDataCode") == ApiCodes.PostDataCodes.failure()
                        || event.optInt("postDataCode") == ApiCodes.PostDataCodes.networkError()
                    ) {
                        // 无资料
                        event.put("notData", true)
                        event.put("dataBottom", false)
                        f(event)
                    } else {
                        if (event.optInt("postDataCode") == ApiCodes.PostDataCodes.success()) {
                            // 有资料
                            event.put("notData", false)
                            // On success the server's object is passed through with notData false
                            // and dataBottom false added to its own fields.
                            event.put("dataBottom", false)
                            if (openCache) {
                                CacheStore.saveCache(cempStr, event.toString(), 600)
                            }
                            f(event)
                        }
                    }
                }
            } else {
                val event = JSONObject(cacheStr)
                f(event)
            }
        }
    }

    /** A page of services for the filters in where, after the npk cursor. */
    fun fetchList(where: Bundle, npk: String, f: (data: JSONObject) -> Unit) = loadServiceItems(where, npk, f)
}
