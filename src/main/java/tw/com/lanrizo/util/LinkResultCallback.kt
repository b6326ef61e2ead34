/*
 * Converts a postData response into a single link_result string for the callback. Unlike the
 * payload-forwarding callbacks, it calls back even on failure or unknown codes, passing an empty
 * string then.
 */
package tw.com.lanrizo.util

import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes.PostDataCodes

class LinkResultCallback(private val callback: (String) -> Unit) : (JSONObject) -> Unit {
    override fun invoke(json: JSONObject) {
        handleResponse(json)
    }

    fun handleResponse(json: JSONObject) {
        val postDataCode = json.optInt("postDataCode")

        // Starts empty so that every code other than success, known or not, still reaches the
        // callback with an empty string.
        var linkResult = ""

        if (postDataCode == PostDataCodes.networkError() ||
            postDataCode == PostDataCodes.noData() ||
            postDataCode == PostDataCodes.failure()
        ) {
            // Failure codes leave the result empty
        } else if (postDataCode == PostDataCodes.success()) {
            val jsonString = json.optString("data").toString()
            val jsonInput = JSONObject(jsonString)
            // optString returns an empty string when link_result is missing. For example, data
            // {"link_result":"abc"} passes "abc".
            linkResult = jsonInput.optString("link_result")
        }
        callback(linkResult)
    }
}
