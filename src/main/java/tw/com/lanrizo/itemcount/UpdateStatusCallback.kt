/*
 * Reduces a post response to whether update_status equals ok. It reports false for the three
 * failure codes and, on success, saves a refresh flag through PreferenceStore.
 */
package tw.com.lanrizo.itemcount

import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes
import tw.com.lanrizo.util.PreferenceStore

class UpdateStatusCallback(
    private val onResult: (Boolean) -> Unit
) : (JSONObject) -> Unit {

    override operator fun invoke(response: JSONObject) {
        handleResponse(response)
    }

    private fun handleResponse(response: JSONObject) {
        val postCode = response.optInt("postDataCode")
        // optInt reads a missing postDataCode as 0; a code matching none of the four checked
        // values leaves onResult uncalled.
        if (postCode == ApiCodes.PostDataCodes.failure() || postCode == ApiCodes.PostDataCodes.networkError() || postCode == ApiCodes.PostDataCodes.noData()) {
            onResult(false)
        } else if (postCode == ApiCodes.PostDataCodes.success()) {
            // Mark the message list for refresh
            PreferenceStore.saveSetting("refData", "is_ref_data_msg_list", "1")
            // The flag is saved before data is parsed, so it is set even when update_status is not
            // ok.
            val jsonData = JSONObject(response.optString("data"))
            val updateStatus = jsonData.optString("update_status")
            onResult(updateStatus == "ok")
        }
    }
}
