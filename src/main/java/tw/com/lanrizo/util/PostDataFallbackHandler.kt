package tw.com.lanrizo.util

import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes.PostDataCodes

/**
 * 處理 postData API JSON response 的回應
 */
object PostDataFallbackHandler : Function1<JSONObject, Unit> {
    /**
     * Lets this object stand in wherever a (JSONObject) -> Unit callback is expected.
     */
    override fun invoke(json: JSONObject) {
        handleResponse(json)
    }

    fun handleResponse(json: JSONObject) {
        // A missing or non-numeric postDataCode reads as 0.
        val postDataCode = json.optInt("postDataCode")
        // The code is only compared; no branch acts on it
        when (postDataCode) {
            PostDataCodes.networkError() -> {}
            PostDataCodes.noData() -> {}
            PostDataCodes.failure() -> {}
            PostDataCodes.success() -> {}
            else -> {}
        }
    }
}
