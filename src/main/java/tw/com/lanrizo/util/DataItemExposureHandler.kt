/*
 * Reads postDataCode from a postData response and compares it with the four known codes plus a
 * fallback. Every branch is empty. invoke only forwards to handleResponse.
 */
package tw.com.lanrizo.util

import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes.PostDataCodes

/**
 * 處理 postData API JSON response 的回應
 */
object DataItemExposureHandler : (JSONObject) -> Unit {
    override fun invoke(json: JSONObject) {
        handleResponse(json)
    }

    fun handleResponse(json: JSONObject) {
        // A missing or non-numeric postDataCode is read as 0 by optInt.
        val postDataCode = json.optInt("postDataCode")
        when (postDataCode) {
            PostDataCodes.networkError() -> {}
            PostDataCodes.noData() -> {}
            PostDataCodes.failure() -> {}
            PostDataCodes.success() -> {}
            else -> {}
        }
    }
}
