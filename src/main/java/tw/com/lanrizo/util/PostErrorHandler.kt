/*
 * Generic post-response wrapper: error codes toast only for an input_error or ban_error status,
 * and only a success code reaches the callback, with the response's data string parsed into a
 * JSONObject.
 */
package tw.com.lanrizo.util

import org.json.JSONObject
import tw.com.lanrizo.R
import tw.com.lanrizo.config.ApiCodes

class PostErrorHandler(private val callback: (JSONObject) -> Unit) : (JSONObject) -> Unit {

    override fun invoke(it: JSONObject) {
        val resultCode = it.optInt("postDataCode")
        if (resultCode == ApiCodes.PostDataCodes.networkError() || resultCode == ApiCodes.PostDataCodes.noData() || resultCode == ApiCodes.PostDataCodes.failure()) {
            val status = it.optString("status")
            when (status) {
                "input_error" -> ToastTools.helper.showToast(StringResolver.getString2(R.string.api_input_error))
                "ban_error" -> ToastTools.helper.showToast(StringResolver.getString2(R.string.api_ban_error))
            }
        } else if (resultCode == ApiCodes.PostDataCodes.success()) {
            // If data is not a JSON object, this constructor throws out of invoke.
            val js = JSONObject(it.optString("data"))
            this.callback(js)
        }
    }
}
