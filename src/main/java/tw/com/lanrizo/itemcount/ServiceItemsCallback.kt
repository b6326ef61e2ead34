/*
 * Wraps a caller's JSON callback for service item replies. It adds notData, which is true for the
 * network error, no data and failure codes and false for success. In both branches dataBottom is
 * set to false, so the list is never marked as ended here.
 */
package tw.com.lanrizo.itemcount

import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes

internal class ServiceItemsCallback(
    private val callback: (JSONObject) -> Unit
) : Function1<JSONObject, Unit> {

    override fun invoke(feedback: JSONObject) {
        // 處理 API 回應
        handleResponse(feedback)
    }

    private fun handleResponse(feedback: JSONObject) {
        val postDataCode = feedback.optInt("postDataCode")
        when (postDataCode) {
            // 回應無內容
            ApiCodes.PostDataCodes.networkError(), ApiCodes.PostDataCodes.noData(), ApiCodes.PostDataCodes.failure() -> {

                // The flags are put on the reply object itself before it is handed on.
                feedback.apply {
                    put("notData", true)
                    put("dataBottom", false)
                }
                callback(feedback)
            }

            // 回應有資料
            ApiCodes.PostDataCodes.success() -> {

                feedback.apply {
                    put("notData", false)
                    put("dataBottom", false)
                }
                // Any postDataCode other than these four reaches neither branch, and the callback
                // is never invoked.
                callback(feedback)
            }
        }
    }
}
