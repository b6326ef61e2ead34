/*
 * Unwraps a successful API response and hands only its data object to the callback. For the error
 * codes it shows a toast for the input_error and ban_error statuses and stays silent for any other
 * status. The callback is not called for errors or unknown codes.
 */
package tw.com.lanrizo.util

import org.json.JSONObject
import tw.com.lanrizo.R
import tw.com.lanrizo.config.ApiCodes

class ApiStatusToastHandler(private val callback: (JSONObject) -> Unit) {

    fun handleStatusError(json: JSONObject) {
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
                // 回傳資料時只使用 data 欄位
                val data = JSONObject(json.optString("data"))
                callback(data)
            }
        }
    }
}
