/*
 * Reduces a post response to its send_msg string for onResult, and reports an empty string for the
 * three failure codes.
 */
package tw.com.lanrizo.itemcount

import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes

class SendMsgCallback(
    private val onResult: (String) -> Unit
) : (JSONObject) -> Unit {

    override operator fun invoke(response: JSONObject) {
        handleResponse(response)
    }

    private fun handleResponse(response: JSONObject) {
        val postCode = response.optInt("postDataCode")
        // optInt reads a missing postDataCode as 0; a code matching none of the four checked
        // values leaves onResult uncalled.
        if (postCode == ApiCodes.PostDataCodes.failure() || postCode == ApiCodes.PostDataCodes.networkError() || postCode == ApiCodes.PostDataCodes.noData()) {
            onResult("")
        } else if (postCode == ApiCodes.PostDataCodes.success()) {
            // data carries JSON text inside a string field and is parsed on its own; a missing
            // send_msg yields an empty string.
            val jsonData = JSONObject(response.optString("data"))
            val updateStatus = jsonData.optString("update_status")
            val sendMsg = jsonData.optString("send_msg")
            onResult(if (updateStatus == "ok") sendMsg else sendMsg)
        }
    }
}
