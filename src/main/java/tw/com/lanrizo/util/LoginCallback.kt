/*
 * Reports a login attempt to the callback as a JSONObject holding a boolean "status". On success
 * with login_status "ok", it may log a registration event, then saves the login data and may show
 * a role toast. Each path shows a failure toast or sets status to false as needed. Unlike most
 * handlers here, the callback runs exactly once for every postDataCode.
 */
package tw.com.lanrizo.util

import android.os.Bundle
import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes.PostDataCodes

class LoginCallback(private val callback: (JSONObject) -> Unit) : (JSONObject) -> Unit {

    override fun invoke(response: JSONObject) {
        // 回傳資料
        val jsonString = JSONObject()

        // The final else means an unrecognized code still yields {"status": false} instead of
        // skipping the callback.
        when {
            response.optInt("postDataCode") == PostDataCodes.failure() ||
                    response.optInt("postDataCode") == PostDataCodes.noData() ||
                    response.optInt("postDataCode") == PostDataCodes.networkError() -> {
                ToastTools.helper.showToast("操作失敗！")
                jsonString.put("status", false)
            }

            response.optInt("postDataCode") == PostDataCodes.success() -> {
                val data = JSONObject(response.optString("data"))
                when (data.optString("login_status")) {
                    "ok" -> {
                        // Only new_reg equal to 1 logs the registration event, with an empty
                        // Bundle. This happens before the login data is saved.
                        if (JSONObject(response.optString("data")).optInt("new_reg") == 1) {
                            val bundle =  Bundle()
                            // app event - register
                            ServerApi.logEventWithBundle("login", "fb_registered", bundle, LoginCallbackNoop)
                        }
                        // The whole response is saved, not just its "data" object.
                        ServerApi.saveLoginData(response)
                        val role = JSONObject(response.optString("data")).optString("role")
                        // optString turns a numeric 2 into "2", so either form matches; other
                        // roles show no toast.
                        when (role) {
                            "2" -> {
                                ToastTools.helper.showToast("歡迎您用店家帳號登入結婚吧！")
                            }
                        }
                        jsonString.put("status", true)
                    }

                    else -> {
                        ToastTools.helper.showToast("操作失敗！")
                        jsonString.put("status", false)
                    }
                }
            }

            else -> jsonString.put("status", false)
        }
        callback(jsonString)
    }
}
