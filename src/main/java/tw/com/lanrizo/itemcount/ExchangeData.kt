/*
 * Fetches one page of exchange items for a status filter and passes the server's JSON back through
 * the callback, tagged with notData and dataBottom; an empty cursor ends paging without a request.
 */
package tw.com.lanrizo.itemcount

import android.os.Bundle
import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes
import tw.com.lanrizo.util.ApiTools

class ExchangeData : ExchangeContract {

    override fun loadExchangeItems(paramIn: Bundle, sortOrder: String, f: (JSONObject) -> Unit) {
        // The voucher screen names them paramIn (the "status" filter), sortOrder (the npk cursor)
        // and f (the answer)
        val where = paramIn
        val npk = sortOrder
        val callback = f
        // An empty cursor means the last page was already loaded, so dataBottom true is returned
        // at once and nothing is sent.
        if (npk == "") {
            callback( JSONObject().apply {
                put("dataBottom", true)
            } )
        } else {
            val postData = HashMap<String, String>()
            // The bundle must carry a status string, or the !! throws.
            postData["status"] = where.getString("status")!!
            // "first" leaves npk out so the server starts at the top; any other cursor, say "57",
            // is sent as npk.
            if (npk != "" && npk != "first")
                postData["npk"] = npk

            ApiTools.sendRequest("my_task", "exchange_items", postData) { jsonObject ->
                val responseCode = jsonObject.optInt("postDataCode")
                if (responseCode == ApiCodes.PostDataCodes.noData() || responseCode == ApiCodes.PostDataCodes.failure() || responseCode == ApiCodes.PostDataCodes.networkError()) {
                    callback( jsonObject.apply {
                        put("notData", true)
                        put("dataBottom", false)
                    } )
                } else if (responseCode == ApiCodes.PostDataCodes.success()) {
                    callback( jsonObject.apply {
                        put("notData", false)
                        put("dataBottom", false)
                    } )
                }
            }
        }
    }
}
