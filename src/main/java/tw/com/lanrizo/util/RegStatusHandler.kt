package tw.com.lanrizo.util

import android.os.Bundle
import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes.PostDataCodes

internal class RegStatusHandler(private val callback: (JSONObject) -> Unit) : (JSONObject) -> Unit {

    override fun invoke(it: JSONObject) {
        val responseObject = JSONObject()
        var status: String
        responseObject.put("reg_status", "")
        val postDataCode = it.optInt("postDataCode")
        if (postDataCode != PostDataCodes.failure() && postDataCode != PostDataCodes.networkError() && postDataCode != PostDataCodes.noData()
                && postDataCode == PostDataCodes.success()) {
            status = JSONObject(it.optString("data")).optString("reg_status")
            if (status == "ok") {
                val params = Bundle()
                ServerApi.logEventWithBundle("login_and_reg", "account_registered", params) { }

                /// 註冊成功自動登入處理
                ServerApi.saveLoginData(it)
            }
            responseObject.put("reg_status", status)
        }
        callback(responseObject)
    }
}
