package tw.com.lanrizo.itemcount

import android.os.Bundle
import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes
import tw.com.lanrizo.util.ApiTools

class InvitationData : InvitationContract {

    override fun loadTypeItems(where: Bundle, npk: String, callback: (JSONObject) -> Unit) {
        // Empty npk means no more pages, so dataBottom true is returned without a request; "first"
        // sends an empty map and any other cursor is sent as npk.
        if (npk == "") {
            callback( JSONObject().apply {
                put("dataBottom", true)
            })
        } else {
            val postData = HashMap<String, String>()
            if (npk != "" && npk != "first")
                postData["npk"] = npk

            ApiTools.sendRequest("invitation", "type_items", postData) { jsonObject ->
                val responseCode = jsonObject.optInt("postDataCode")
                // No data, failure and network error all set notData true; the reply object itself
                // is changed and passed on, so the caller still sees postDataCode. A code matching
                // none of the four leaves the callback uncalled.
                if (responseCode == ApiCodes.PostDataCodes.noData() || responseCode == ApiCodes.PostDataCodes.failure() || responseCode == ApiCodes.PostDataCodes.networkError() ){
                    callback( jsonObject.apply {
                        put("notData", true)
                        put("dataBottom", false)
                    })
                } else if (responseCode == ApiCodes.PostDataCodes.success()) {
                    callback( jsonObject.apply {
                        put("notData", false)
                        put("dataBottom", false)
                    })
                }
            }
        }
    }

    override fun loadSetTypeItems(where: Bundle, npk: String, callback: (JSONObject) -> Unit) {
        // Same cursor and tagging rules as loadTypeItems, only against set_type_items.
        if (npk == "") {
            callback( JSONObject().apply {
                put("dataBottom", true)
            })
        } else {
            val postData = HashMap<String, String>()
            if (npk != "" && npk != "first")
                postData["npk"] = npk

            ApiTools.sendRequest("invitation", "set_type_items", postData) { jsonObject ->
                val responseCode = jsonObject.optInt("postDataCode")
                if (responseCode == ApiCodes.PostDataCodes.noData() || responseCode == ApiCodes.PostDataCodes.failure() || responseCode == ApiCodes.PostDataCodes.networkError() ){
                    callback( jsonObject.apply {
                        put("notData", true)
                        put("dataBottom", false)
                    })
                } else if (responseCode == ApiCodes.PostDataCodes.success()) {
                    callback( jsonObject.apply {
                        put("notData", false)
                        put("dataBottom", false)
                    })
                }
            }
        }
    }

    override fun getReplyStatus(callback: (Boolean) -> Unit) {
        val postData = HashMap<String, String>()

        ApiTools.sendRequest("invitation", "get_reply_status", postData) { jsonObject ->
            val responseCode = jsonObject.optInt("postDataCode")
            if (responseCode == ApiCodes.PostDataCodes.noData() || responseCode == ApiCodes.PostDataCodes.failure() || responseCode == ApiCodes.PostDataCodes.networkError() ){
                callback(false)
            } else if (responseCode == ApiCodes.PostDataCodes.success()) {
                // On success, data must hold JSON object text, since JSONObject throws on anything
                // else. A new_reply_count of 3 gives true; 0 or a missing count gives false.
                val data = jsonObject.optString("data")
                val jData = JSONObject(data)
                val newReplyCount = jData.optInt("new_reply_count")

                callback(newReplyCount > 0)
            }
        }
    }
}
