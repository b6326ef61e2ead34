/*
 * Handles the reply to a message send. On success it logs an analytics event when is_multiple is
 * 1, emits the message-sent event with studioId over WebSocketManager, and then calls onSuccess.
 * On failure it calls onNeedVerify when msg_status is need_verify and otherwise shows a toast.
 */
package tw.com.lanrizo.itemcount

import android.os.Bundle
import org.json.JSONObject
import tw.com.lanrizo.config.AppContext
import tw.com.lanrizo.model.ReadingState
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.ToastTools
import tw.com.lanrizo.util.WebSocketManager

class SendMultipleMessageCallback(
    private val studioId: String,
    private val onSuccess: (ReadingState) -> Unit,
    private val onNeedVerify: () -> Unit
) : (JSONObject) -> Unit {

    override operator fun invoke(response: JSONObject) {
        handleResponse(response)
    }

    private fun handleResponse(response: JSONObject) {
        if (response.optBoolean("status")) {
            val isMultiple = response.optString("is_multiple")
            if (isMultiple == "1") {
                ServerApi.logEventWithBundle("msg_detail", "ask_studio", Bundle()) {}
            }
            WebSocketManager.emit(AppContext.messageSentEvent(), studioId)
            // The ReadingState is passed on just as constructed, with no reply fields set.
            val rs = ReadingState()
            onSuccess(rs)
        } else {
            // getString throws JSONException when msg_status is absent from a failed reply.
            if (response.getString("msg_status") == "need_verify") {
                onNeedVerify()
            } else {
                ToastTools.helper.showToast("發送訊息失敗！")
            }
        }
    }
}
