/*
 * Routes a send reply three ways: a true status calls onSuccess, a failed reply whose msg_status
 * is need_verify calls onNeedVerify, and any other failure shows a toast.
 */
package tw.com.lanrizo.itemcount

import org.json.JSONObject
import tw.com.lanrizo.util.ToastTools

class SendResultCallback(
    private val onSuccess: () -> Unit,
    private val onNeedVerify: () -> Unit
) : (JSONObject) -> Unit {

    override operator fun invoke(response: JSONObject) {
        handleResponse(response)
    }

    private fun handleResponse(response: JSONObject) {
        // optBoolean reads a missing or non-boolean status as false, which takes the failure
        // branch.
        if (response.optBoolean("status")) {
            onSuccess()
        } else {
            // A missing msg_status counts as a plain failure.
            if (response.optString("msg_status") == "need_verify") {
                onNeedVerify()
            } else {
                ToastTools.helper.showToast("發送訊息失敗！")
            }
        }
    }
}
