/*
 * Processes an Apple sign-in response and reports the outcome to the callback as a JSON object
 * holding a boolean status. Every branch calls the callback exactly once. A success code with
 * login_status ok saves the login data, logs an event for new registrations and yields true, while
 * anything else yields false.
 */
package tw.com.lanrizo.util

import android.os.Bundle
import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes

class AppleLoginHandler(private val callback: (JSONObject) -> Unit) {

    fun handleLogin(json: JSONObject) {
        val result = JSONObject()
        val code = json.optInt("postDataCode")
        when {
            code == ApiCodes.PostDataCodes.failure()
                    || code == ApiCodes.PostDataCodes.networkError()
                    || code == ApiCodes.PostDataCodes.noData() -> {
                ToastTools.helper.showToast("操作失敗！")
                result.put("status", false)
                callback(result)
            }

            code == ApiCodes.PostDataCodes.success() -> {
                // The data field must hold parseable JSON text, and it is parsed again for each
                // value read.
                val loginStatus = JSONObject(json.optString("data")).optString("login_status")
                if (loginStatus == "ok") {
                    if (JSONObject(json.optString("data")).optInt("new_reg") == 1) {
                        val bundle = Bundle()
                        // The event carries an empty bundle and a no-op completion.
                        ServerApi.logEventWithBundle("login", "apple_registered", bundle, EmptyAction::doNothing)
                    }
                    // The whole wrapper is passed on, not just data.
                    ServerApi.saveLoginData(json)
                    val role = JSONObject(json.optString("data")).optString("role")
                    if (role == "2") {
                        ToastTools.helper.showToast("歡迎您用店家帳號登入範例平台！")
                    }
                    result.put("status", true)
                } else {
                    ToastTools.helper.showToast("操作失敗！")
                    result.put("status", false)
                }
                callback(result)
            }

            else -> {
                // Unknown codes fail without a toast.
                result.put("status", false)
                callback(result)
            }
        }
    }
}
