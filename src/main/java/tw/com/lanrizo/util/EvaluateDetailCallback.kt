/*
 * Passes the payload of a successful postData response, parsed into a JSONObject, to the wrapped
 * callback. Every other code, including unknown ones, returns without calling it. invoke delegates
 * to handleResponse.
 */
package tw.com.lanrizo.util

import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes.PostDataCodes

/**
 * 處理 postData API JSON response 的回應
 */
class EvaluateDetailCallback(private val callback: (JSONObject) -> Unit) : (JSONObject) -> Unit {
    override fun invoke(json: JSONObject) {
        handleResponse(json)
    }

    fun handleResponse(json: JSONObject) {
        // optInt turns a missing or non-numeric code into 0 before matching.
        val postDataCode = json.optInt("postDataCode")
        when (postDataCode) {
            PostDataCodes.networkError() -> {}
            PostDataCodes.noData() -> {}
            PostDataCodes.failure() -> {}
            PostDataCodes.success() -> {
                // The payload arrives as a JSON string. A missing data field becomes an empty
                // string, which the JSONObject constructor rejects by throwing.
                val jsonString = json.optString("data")
                callback(JSONObject(jsonString))
            }
            else -> {}
        }
    }
}
