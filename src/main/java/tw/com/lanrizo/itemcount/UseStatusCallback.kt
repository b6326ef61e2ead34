/*
 * Reduces a post response to its use_status string for onResult, and reports an empty string for
 * the three failure codes.
 */
package tw.com.lanrizo.itemcount

import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes

class UseStatusCallback(
    private val onResult: (String) -> Unit
) : (JSONObject) -> Unit {

    override operator fun invoke(response: JSONObject) {
        handleResponse(response)
    }

    private fun handleResponse(response: JSONObject) {
        // optInt reads a missing postDataCode as 0; a code matching none of the four checked
        // values leaves onResult uncalled.
        val postCode = response.optInt("postDataCode")
        if (postCode == ApiCodes.PostDataCodes.failure() || postCode == ApiCodes.PostDataCodes.networkError() || postCode == ApiCodes.PostDataCodes.noData()) {
            onResult("")
        } else if (postCode == ApiCodes.PostDataCodes.success()) {
            // data carries JSON text inside a string field; a missing use_status also yields an
            // empty string.
            val jsonData = JSONObject(response.optString("data"))
            val useStatus = jsonData.optString("use_status")
            onResult(useStatus)
        }
    }
}
