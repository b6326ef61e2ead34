/*
 * Wraps a caller's JSON callback for offer item replies. Before forwarding, it tags the reply with
 * notData, which is true for the error codes and false for success. In both branches dataBottom is
 * set to false.
 */
package tw.com.lanrizo.itemcount

import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes

internal class OfferItemsCallback(
    private val callback: (JSONObject) -> Unit
) : Function1<JSONObject, Unit> {

    override fun invoke(feedback: JSONObject) {
        handleResponse(feedback)
    }

    private fun handleResponse(feedback: JSONObject) {
        val postDataCode = feedback.optInt("postDataCode")
        when (postDataCode) {

            // The reply object is changed in place, so the caller gets the same JSONObject with
            // the flags added. A code outside these four forwards nothing.
            ApiCodes.PostDataCodes.networkError(), ApiCodes.PostDataCodes.noData(), ApiCodes.PostDataCodes.failure() -> {
                feedback.apply {
                    put("notData", true)
                    put("dataBottom", false)
                }
                callback(feedback)
            }

            ApiCodes.PostDataCodes.success() -> {
                feedback.apply {
                    put("notData", false)
                    put("dataBottom", false)
                }
                callback(feedback)
            }
        }
    }
}
