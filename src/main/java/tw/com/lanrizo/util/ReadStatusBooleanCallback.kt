/*
 * Turns a postData response into a Boolean read status for the callback. The three failure codes
 * report false. A code matching none of the four returns without calling back.
 */
package tw.com.lanrizo.util

import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes.PostDataCodes

class ReadStatusBooleanCallback(private val callback: (Boolean) -> Unit) : (JSONObject) -> Unit {
    override fun invoke(json: JSONObject) {
        handleResponse(json)
    }

    fun handleResponse(json: JSONObject) {
        val postDataCode = json.optInt("postDataCode")

        if (postDataCode == PostDataCodes.networkError() ||
            postDataCode == PostDataCodes.noData() ||
            postDataCode == PostDataCodes.failure()
        ) {
            // Failure codes still call back, with false.
            callback(false)
        } else if (postDataCode == PostDataCodes.success()) {
            val dataString = json.optString("data")
            val data = JSONObject(dataString)
            val readStatus = data.optString("read_status")
            // Only the exact string "ok" yields true. A missing read_status reads as an empty
            // string and gives false, as does any other value.
            callback(readStatus == "ok")
        }
    }
}
