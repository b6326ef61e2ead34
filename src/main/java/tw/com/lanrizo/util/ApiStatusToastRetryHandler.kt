/*
 * Behaves exactly like ApiStatusToastHandler. A successful response passes its parsed data object
 * to the callback. The error codes only show a toast for input_error or ban_error, and errors or
 * unknown codes never reach the callback.
 */
package tw.com.lanrizo.util

import org.json.JSONObject
import tw.com.lanrizo.R
import tw.com.lanrizo.config.ApiCodes

class ApiStatusToastRetryHandler(private val callback: (JSONObject) -> Unit) {

    fun handleStatusErrorRetry(json: JSONObject) {
        val code = json.optInt("postDataCode")
        when {
            code == ApiCodes.PostDataCodes.failure()
                    || code == ApiCodes.PostDataCodes.networkError()
                    || code == ApiCodes.PostDataCodes.noData() -> {
                when (json.optString("status")) {
                    "input_error" -> ToastTools.helper.showToast(StringResolver.getString2(R.string.api_input_error))
                    "ban_error" -> ToastTools.helper.showToast(StringResolver.getString2(R.string.api_ban_error))
                }
            }

            code == ApiCodes.PostDataCodes.success() -> {
                // 只使用 data 欄位
                val data = JSONObject(json.optString("data"))
                callback(data)
            }
        }
    }
}
