/*
 * Reads an update_subject reply and reports the result through onCompleted. A failure code reports
 * false, unless the status is ban_error; then only a toast is shown. A success code reports true
 * only when data.update_post_status is ok. Any other code reports nothing.
 */
package tw.com.lanrizo.itemcount

import org.json.JSONObject

import tw.com.lanrizo.config.ApiCodes
import tw.com.lanrizo.util.ToastTools

class UpdateSubjectCallback(
    private val onCompleted: (Boolean) -> Unit
) : (JSONObject) -> Unit {
    override fun invoke(response: JSONObject) {
        val postDataCode: Int = response.optInt("postDataCode")
        when (postDataCode) {
            ApiCodes.PostDataCodes.noData(),
            ApiCodes.PostDataCodes.failure(),
            ApiCodes.PostDataCodes.networkError() -> {
                val status = response.optString("status")
                if (status == "ban_error") {
                    ToastTools.helper.showToast("目前編輯僅供新人使用！")
                } else {
                    onCompleted(false)
                }
            }

            ApiCodes.PostDataCodes.success() -> {
                // data arrives as JSON text and is parsed again, so a reply without it throws
                // JSONException here.
                val data = JSONObject(response.optString("data"))
                val status: String = data.optString("update_post_status")
                onCompleted(status == "ok")
            }
        }
    }
}
