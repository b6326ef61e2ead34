/*
 * Reduces a post response to its receive_status string for onResult, and reports an empty string
 * for the three failure codes.
 */
package tw.com.lanrizo.itemcount

import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes

class ReceiveStatusCallback(
    private val onResult: (String) -> Unit
) : (JSONObject) -> Unit {

    override operator fun invoke(response: JSONObject) {
        handleResponse(response)
    }

    private fun handleResponse(response: JSONObject) {
        // optInt reads a missing postDataCode as 0; a code matching none of the four checked
        // values leaves onResult uncalled.
        val postCode = response.optInt("postDataCode")
        // Any failure code reports an empty status
        if (postCode == ApiCodes.PostDataCodes.failure() || postCode == ApiCodes.PostDataCodes.networkError() || postCode == ApiCodes.PostDataCodes.noData()) {
            onResult("")
        } else if (postCode == ApiCodes.PostDataCodes.success()) {
            // data carries JSON text inside a string field; a missing receive_status also yields
            // an empty string, the same value reported for failure.
            val jsonData = JSONObject(response.optString("data"))
            val receiveStatus = jsonData.optString("receive_status")
            onResult(receiveStatus)
        }
    }
}
