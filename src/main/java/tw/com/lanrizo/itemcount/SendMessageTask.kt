/*
 * Sends a message through ServerApi and turns a successful reply into a ReadingState for
 * onSuccess. On success it logs an analytics event when the reply is marked multiple, then emits
 * the message-sent event over WebSocketManager, and only then calls onSuccess. A failed reply
 * calls onNeedVerify when msg_status is need_verify; any other failure shows a toast.
 */
package tw.com.lanrizo.itemcount

import tw.com.lanrizo.model.*
import android.os.Bundle
import tw.com.lanrizo.config.AppContext
import tw.com.lanrizo.model.ReadingState
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.ToastTools
import tw.com.lanrizo.util.WebSocketManager

class SendMessageTask(
    private val studioId: String,
    private val studioName: String,
    private val kind: Int,
    private val onSuccess: (ReadingState) -> Unit,
    private val onNeedVerify: () -> Unit
) : () -> Unit {

    override operator fun invoke() {
        execute()
    }

    private fun execute() {
        ServerApi.sendMessage(studioId, studioName, kind) { response ->
            if (response.optBoolean("status")) {
                // Reply fields are copied into the setters as they stand, alongside the fixed
                // value out, the kind and studioName from the constructor.
                val rs = ReadingState().apply {
                    setChapterId(response.optInt("sort_id"))
                    setVolumeIndex(response.optInt("msg_id"))
                    setAuthor("out")
                    setSectionIndex(kind)
                    setCoverUrl(studioName)
                    setReadStatus("")
                    setVersion(response.optInt("msg_time"))
                    setPublisher(response.optString("msg_time_hi"))
                    setTag("")
                    setGenre("")
                    // Only the exact string 1 turns dual page on; any other value, including a
                    // missing field, gives false.
                    setDualPage(response.optString("is_multiple") == "1")
                }
                if (rs.isDualPage) {
                    ServerApi.logEventWithBundle("msg_detail", "ask_studio", Bundle()) {}
                }
                WebSocketManager.emit(AppContext.messageSentEvent(), studioId)
                onSuccess(rs)
            } else {
                // getString throws JSONException when msg_status is missing, so a failed reply
                // must carry it.
                if (response.getString("msg_status") == "need_verify") {
                    onNeedVerify()
                } else {
                    ToastTools.helper.showToast("發送訊息失敗！")
                }
            }
        }
    }
}
