/*
 * Saves the status value of a successful response under agents_info/aidck and then notifies the
 * callback. Error codes and unknown codes do nothing.
 */
package tw.com.lanrizo.util

import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes

class AidckSaver(private val callback: () -> Unit) {

    fun handleResult(json: JSONObject) {
        val code = json.optInt("postDataCode")
        if (code == ApiCodes.PostDataCodes.failure()
            || code == ApiCodes.PostDataCodes.networkError()
            || code == ApiCodes.PostDataCodes.noData()
        ) {
            // 無須提示使用者錯誤訊息
        } else if (code == ApiCodes.PostDataCodes.success()) {
            val data = JSONObject(json.optString("data"))
            val aidck = data.optString("status")
            // An empty status skips the save, but the callback still runs, and this call leaves
            // the stored setting untouched.
            if (aidck != "") {
                PreferenceStore.saveSetting("agents_info", "aidck", aidck)
            }
            callback()
        }
    }
}
