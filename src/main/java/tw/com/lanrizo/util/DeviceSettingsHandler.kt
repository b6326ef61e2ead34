/*
 * Copies device settings from a successful response into PreferenceStore and then passes the
 * original response to the callback. The callback runs for every code, including the error codes,
 * which are only logged.
 */
package tw.com.lanrizo.util

import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes

class DeviceSettingsHandler(private val callback: (JSONObject) -> Unit) {

    fun handleDeviceSettings(json: JSONObject) {
        val code = json.optInt("postDataCode")
        if (code == ApiCodes.PostDataCodes.failure()
            || code == ApiCodes.PostDataCodes.networkError()
            || code == ApiCodes.PostDataCodes.noData()
        ) {
            DebugLog.logDebugTagged("資料錯誤！")
        } else if (code == ApiCodes.PostDataCodes.success()) {
            val targetDeviceId = JSONObject(json.optString("data").toString()).optString("target_device_id")
            // optInt gives 0 when a key is missing or not numeric. Each flag is then stored as "1"
            // or "0"; for example, an is_use_consultant of 2 is stored as "0".
            val isUseConsultant = JSONObject(json.optString("data")).optInt("is_use_consultant").toString()
            val isUsePostSubject = JSONObject(json.optString("data")).optInt("is_use_post_subject").toString()
            // target_device_id is saved as given, even when it is empty.
            PreferenceStore.saveSetting("setting", "target_device_id", targetDeviceId)
            if (isUseConsultant == "1") {
                PreferenceStore.saveSetting("login_data", "is_use_consultant", "1")
            } else {
                PreferenceStore.saveSetting("login_data", "is_use_consultant", "0")
            }
            if (isUsePostSubject == "1") {
                PreferenceStore.saveSetting("login_data", "is_use_post_subject", "1")
            } else {
                PreferenceStore.saveSetting("login_data", "is_use_post_subject", "0")
            }
        }
        callback(json)
    }
}
