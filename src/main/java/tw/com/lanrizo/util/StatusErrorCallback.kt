/*
 * Shows the same error toasts as FavoriteSubjectCallback without logging analytics. On success it
 * forwards the parsed "data" object.
 */
package tw.com.lanrizo.util

import org.json.JSONObject
import tw.com.lanrizo.R
import tw.com.lanrizo.config.ApiCodes.PostDataCodes

class StatusErrorCallback(private val callback: (JSONObject) -> Unit) : (JSONObject) -> Unit {

    override fun invoke(response: JSONObject) {
        when {
            response.optInt("postDataCode") == PostDataCodes.failure() ||
                    response.optInt("postDataCode") == PostDataCodes.noData() ||
                    response.optInt("postDataCode") == PostDataCodes.networkError() -> {
                // Other statuses are silent, and no error path calls the callback.
                when (response.optString("status")) {
                    "input_error" -> ToastTools.helper.showToast(StringResolver.getString2(R.string.api_input_error))
                    "ban_error" -> ToastTools.helper.showToast(StringResolver.getString2(R.string.api_ban_error))
                }
            }

            response.optInt("postDataCode") == PostDataCodes.success() -> {
                val data = JSONObject(response.optString("data"))
                callback(data)
            }
        }
    }
}
