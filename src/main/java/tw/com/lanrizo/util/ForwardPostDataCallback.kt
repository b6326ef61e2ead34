package tw.com.lanrizo.util

import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes.PostDataCodes

/**
 * 處理 postData API JSON response 的回應
 */
class ForwardPostDataCallback(private val callback: (JSONObject) -> Unit) : (JSONObject) -> Unit {
    /**
     * The callback is called only for the success code; failure and unknown codes are dropped
     * silently.
     */
    override fun invoke(json: JSONObject) {
        handleResponse(json)
    }

    fun handleResponse(json: JSONObject) {
        val postDataCode = json.optInt("postDataCode")
        when (postDataCode) {
            PostDataCodes.networkError() -> {}
            PostDataCodes.noData() -> {}
            PostDataCodes.failure() -> {}
            PostDataCodes.success() -> {
                // Get the data in JSON string and turn it into JSONObject then pass it to the callback
                val jsonString = json.optString("data")
                // A missing or non-object data value makes JSONObject throw JSONException.
                callback(JSONObject(jsonString))
            }
            else -> {}
        }
    }
}
