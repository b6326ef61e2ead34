package tw.com.lanrizo.util

import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes.PostDataCodes

internal class LoginResultHandler(private val callback: (JSONObject) -> Unit) : (JSONObject) -> Unit {

    override fun invoke(it: JSONObject) {
        val responseObject = JSONObject()
        var status: Boolean
        val postDataCode = it.optInt("postDataCode")
        if (postDataCode == PostDataCodes.failure() || postDataCode == PostDataCodes.networkError() || postDataCode == PostDataCodes.noData()) {
            status = false
        } else if (postDataCode == PostDataCodes.success()) {
            val loginStatus = JSONObject(it.optString("data")).optString("login_status")
            if (loginStatus == "ok") {
                status = true

                ServerApi.saveLoginData(it)

                // role "2" is a business (店家) account
                val role = JSONObject(it.optString("data")).optString("role")
                if (role == "2") {
                    ToastTools.helper.showToast("歡迎您用店家帳號登入喜宴通！")
                } else {
                    ToastTools.helper.showToast("登入成功！")
                }
            } else {
                status = false
                ToastTools.helper.showToast("登入未成功！")
            }
        } else {
            status = false
        }
        responseObject.put("status", status)
        callback(responseObject)
    }
}
