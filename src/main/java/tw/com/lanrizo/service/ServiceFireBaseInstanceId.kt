/*
 * Reacts to a new Firebase messaging token by comparing it with the push_id stored under setting.
 * When the token is non-empty and differs, it starts a background thread. That thread records the
 * token as device extra info, saves it as the new push_id, and then sends device info to the
 * server. The server's reply goes to a handler that does nothing with it.
 */
package tw.com.lanrizo.service

import com.google.firebase.messaging.FirebaseMessagingService
import org.json.JSONObject
import tw.com.lanrizo.util.DeviceInfo
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi

// 檔案用途：接收FireBase Instance ID
// 類別 : FirebaseMessagingService

class ServiceFireBaseInstanceId : FirebaseMessagingService() {

    // 取得token推播資訊
    override fun onNewToken(token: String) {
        super.onNewToken(token)

        uploadIfChanged(token)
    }

    fun uploadIfChanged(token: String) {
        val storedToken = PreferenceStore.loadSetting("setting", "push_id")
        // An empty token, or one equal to the stored push_id, starts no thread.
        if (token != "" && storedToken != token) {
            val tokenUploader = TokenUploader(token)
            val tokenThread = Thread(tokenUploader)
            tokenThread.start()
        }
    }

    private class TokenUploader(val token: String) : Runnable {
        object ResponseHandler : (JSONObject) -> Unit {
            override fun invoke(json: JSONObject) {
                handleResponse(json)
            }

            private fun handleResponse(json: JSONObject) {

            }
        }

        override fun run() {
            DeviceInfo.setExtraInfo(token)
            // The token is saved before the server call, so a later token equal to it is skipped
            // even if this upload does not succeed.
            PreferenceStore.saveSetting("setting", "push_id", token)
            ServerApi.setDeviceInfo(false, ResponseHandler)
        }
    }
}
