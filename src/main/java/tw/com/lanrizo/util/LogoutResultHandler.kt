package tw.com.lanrizo.util

import org.json.JSONObject
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.config.ApiCodes.PostDataCodes

internal class LogoutResultHandler(private val callback: (Boolean) -> Unit) : (JSONObject) -> Unit {

    override fun invoke(it: JSONObject) {
        val responseObject = JSONObject()
        var status: Boolean
        val postDataCode = it.optInt("postDataCode")
        if (postDataCode == PostDataCodes.failure() || postDataCode == PostDataCodes.networkError() || postDataCode == PostDataCodes.noData()) {
            // error codes report false here
            status = false
            callback(status)
            return
        } else if (postDataCode == PostDataCodes.success()) {
            val logoutStatus = JSONObject(it.optString("data")).optString("loginout_status")
            if (logoutStatus == "ok") {
                status = true

                ServerApi.clearLoginData()
                ToastTools.helper.showToast("登出成功！")

                ActivityAppCompat.setLoggedOut(true)
                PreferenceStore.saveSetting("refData", "is_ref_data_business_home_list", "1")
                PreferenceStore.saveSetting("refData", "is_ref_data_like_home_list", "1")
                PreferenceStore.saveSetting("refData", "is_ref_data_consultant", "1")
                PreferenceStore.saveSetting("refData", "is_ref_data_msg_list", "1")
                PreferenceStore.saveSetting("refData", "is_ref_data_offeer_list", "1")
                PreferenceStore.saveSetting("refData", "is_ref_data_myself", "1")
            } else {
                status = false
                ToastTools.helper.showToast("登出失敗！")
            }
        } else {
            status = false
        }
        callback(status)
    }
}
