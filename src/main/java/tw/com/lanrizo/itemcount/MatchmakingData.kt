package tw.com.lanrizo.itemcount

import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes
import tw.com.lanrizo.util.ApiTools

class MatchmakingData : MatchmakingContract {

    override fun loadItems(callback: (JSONObject) -> Unit) {
        val postData = HashMap<String, String>()

        ApiTools.sendRequest("matchmaking", "items", postData) { jsonObject ->
            val responseCode = jsonObject.optInt("postDataCode")

            // Error codes set notData true on the same reply object; a code outside the four
            // branches produces no callback.
            if (responseCode == ApiCodes.PostDataCodes.noData() || responseCode == ApiCodes.PostDataCodes.failure() || responseCode == ApiCodes.PostDataCodes.networkError() ){
                callback(jsonObject.apply {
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

    override fun setClose(
        matchmakingId: Int, flag: Int, target_id_by_flag1: String, flag_99_descri: String,
        callback: (Boolean) -> Unit
    ) {
        val postData = HashMap<String, String>()
        // Ints are sent as decimal strings; target_id_by_flag1 and flag_99_descri go through as
        // given, even when empty.
        postData["matchmaking_id"] = matchmakingId.toString()
        postData["flag"] = flag.toString()
        postData["target_id"] = target_id_by_flag1
        postData["flag_99_descri"] = flag_99_descri

        ApiTools.sendRequest("matchmaking", "set_close", postData) { jsonObject ->
            val responseCode = jsonObject.optInt("postDataCode")

            if (responseCode == ApiCodes.PostDataCodes.noData() || responseCode == ApiCodes.PostDataCodes.failure() || responseCode == ApiCodes.PostDataCodes.networkError() ){
                callback(false)
            } else if (responseCode == ApiCodes.PostDataCodes.success()) {
                // True only when the parsed data has close_status exactly "ok"; any other text, or
                // a missing field read as "", gives false.
                val data = jsonObject.optString("data")
                val jData = JSONObject(data)
                val closeStatus = jData.optString("close_status")

                callback(closeStatus == "ok")
            }
        }
    }

    override fun loadStudioItems(
        matchmaking_id: String, kwds: String, w_bt: String,
        callback: (JSONObject) -> Unit
    ) {
        val postData = HashMap<String, String>()
        var apiPo = ""
        // An empty kwds picks matchmaking_studio_items keyed by matchmaking_id; any keyword
        // switches to studio_items with w_bt and kwds, and matchmaking_id is then not sent. For
        // kwds "tea" the map holds w_bt, kwds and studio_count.
        if (kwds == "") {
            postData["matchmaking_id"] = matchmaking_id
            apiPo = "matchmaking_studio_items"
        } else {
            postData["w_bt"] = w_bt
            postData["kwds"] = kwds
            apiPo = "studio_items"
        }
        // Sent on both paths as a fixed string.
        postData["studio_count"] = "120"

        ApiTools.sendRequest("business", apiPo, postData) { jsonObject ->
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
