/*
 * Reacts to every response in the same way, whatever it holds: it emits the message-read event
 * over WebSocketManager with the stored studioId. The response is never read.
 */
package tw.com.lanrizo.itemcount

import org.json.JSONObject
import tw.com.lanrizo.config.AppContext
import tw.com.lanrizo.util.WebSocketManager

class MarkReadCallback(
    private val studioId: String
) : (JSONObject) -> Unit {

    override operator fun invoke(response: JSONObject) {
        handleResponse(response)
    }

    private fun handleResponse(response: JSONObject) {
        WebSocketManager.emit(AppContext.messageReadEvent(), studioId)
    }
}
