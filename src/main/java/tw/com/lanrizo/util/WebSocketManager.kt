package tw.com.lanrizo.util

import android.content.Context
import tw.com.lanrizo.config.AppContext

/**
 * What the chat screens tell the other side over the chat socket (SessionManager): each call
 * sends one event with the chat's target id, and opens the socket first when it is not open.
 */
object WebSocketManager {
    /** The chat the member looked at last, as the last event named it. */
    var lastTarget = ""
        private set

    fun emit(event: String, targetId: String) {
        SessionManager.send(event, targetId)
    }

    fun setLastTarget(event: String, targetId: String) {
        lastTarget = targetId
        emit(event, targetId)
    }

    /** Keeps the socket for this chat: the connect event with its target. */
    fun connect(context: Context, targetId: String) {
        emit(AppContext.modeConnect(), targetId)
    }

    /** A studio dropped from a matchmaking request: the other side reloads that chat. */
    fun removeCandidate(context: Context, targetId: String) {
        emit(AppContext.reloadEvent(), targetId)
    }

    /** A reservation changed: the message event for that target. The first value names the sender. */
    fun sendMessage(sender: String, targetId: String) {
        emit(AppContext.messageSentEvent(), targetId)
    }
}
