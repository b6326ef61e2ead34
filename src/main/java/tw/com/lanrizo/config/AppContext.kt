package tw.com.lanrizo.config

import android.content.Context
import tw.com.lanrizo.util.PreferenceStore

/**
 * What the chat socket needs: the context it runs in, the logged-in member's key, the modes of
 * the socket's messages and the names of the events that the screens send on it.
 */
object AppContext {
    /** The screen in front, as handed on to PreferenceStore. */
    fun getContext(): Context = PreferenceStore.currentActivity

    /** The member key that login stores, "" when no one is logged in. */
    fun getUserKey(): String = PreferenceStore.loadSetting("login_data", "mick")

    fun modeConnect() = "connect"
    fun modeStatus() = "status"
    fun modeListUpdate() = "list_update"
    fun modeDetailRefresh() = "detail_refresh"
    fun modeDetailStatus() = "detail_status"
    fun modeDetailReload() = "detail_reload"
    fun modePageCheck() = "page_check"
    fun modeActivityCheck() = "activity_check"

    fun chatOpenedEvent() = "chat_opened"
    fun messageSentEvent() = "message_sent"
    fun messageReadEvent() = "message_read"
    fun saveTargetEvent() = "save_target"
    fun reloadEvent() = "reload"
}
