/*
 * Pages through offer items and deletes a single offer, both through the "member" API group, and
 * returns each response JSON to the caller with notData and dataBottom flags added. loadOfferItems
 * pages by cursor: an empty npk ends paging without a request, "first" omits the cursor, and any
 * other value is sent as npk. Every handled response sets dataBottom false, so only the
 * empty-cursor path marks the bottom of the list.
 */
package tw.com.lanrizo.itemcount

import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes
import tw.com.lanrizo.util.ApiTools

class OfferItemRepository : OfferItemApi {

    override fun loadOfferItems(
        npk: String,
        callback: (JSONObject) -> Unit
    ) {

        // An empty npk means the last page was already loaded, so the callback gets only
        // dataBottom true and no network call is made.
        if (npk == "") {
            val data = JSONObject()
            data.put("dataBottom", true)
            callback(data)
            return
        }

        val params = HashMap<String, String>()

        // The page size is fixed at 30 items per request.
        params["offer_count"] = 30.toString()
        if (npk != "" && npk != "first") params["npk"] = npk

        ApiTools.sendRequest(
            "member",
            "offer_items",
            params,
            callback = {

                if (it.optInt("postDataCode") == ApiCodes.PostDataCodes.noData()) {

                    it.put("notData", true)
                    it.put("dataBottom", false)
                    callback(it)

                } else if (it.optInt("postDataCode") == ApiCodes.PostDataCodes.failure()) {

                    it.put("notData", true)
                    it.put("dataBottom", false)
                    callback(it)

                } else if (it.optInt("postDataCode") == ApiCodes.PostDataCodes.success()) {

                    // notData is false only on success; every other handled code sets it true.
                    it.put("notData", false)
                    it.put("dataBottom", false)
                    callback(it)

                } else if (it.optInt("postDataCode") == ApiCodes.PostDataCodes.networkError()) {

                    it.put("notData", true)
                    it.put("dataBottom", false)
                    callback(it)

                }

            })
    }

    /**
     * Sends target_o_id to del_offer_info and passes the response through with the same flags as a
     * list page, so notData false marks a successful delete and dataBottom is always false here.
     */
    override fun deleteOfferInfo(
        o_id: String,
        callback: (JSONObject) -> Unit
    ) {

        val params = HashMap<String, String>()

        params["target_o_id"] = o_id

        ApiTools.sendRequest(
            "member",
            "del_offer_info",
            params,
            callback = {

                if (it.optInt("postDataCode") == ApiCodes.PostDataCodes.noData()) {

                    it.put("notData", true)
                    it.put("dataBottom", false)
                    callback(it)

                } else if (it.optInt("postDataCode") == ApiCodes.PostDataCodes.failure()) {

                    it.put("notData", true)
                    it.put("dataBottom", false)
                    callback(it)

                } else if (it.optInt("postDataCode") == ApiCodes.PostDataCodes.success()) {

                    it.put("notData", false)
                    it.put("dataBottom", false)
                    callback(it)

                } else if (it.optInt("postDataCode") == ApiCodes.PostDataCodes.networkError()) {

                    // A postDataCode that matches none of the four branches leaves the callback
                    // uncalled.
                    it.put("notData", true)
                    it.put("dataBottom", false)
                    callback(it)

                }

            })
    }
}
