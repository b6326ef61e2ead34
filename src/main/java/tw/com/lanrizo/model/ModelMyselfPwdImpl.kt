package tw.com.lanrizo.model

import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.util.ApiTools

/**
 * Changes the member's password ("my","save_pwd": old_pwd, the current one, and pwd, the new
 * one). The answer is data.save_status, "ok" when the old password matched and the new one is
 * saved.
 */
class ModelMyselfPwdImpl : ProfileListContract {

    fun changePwd(old_pwd: String, pwd: String, f: (Boolean) -> Unit) {
        val data = HashMap<String, String>()
        data["old_pwd"] = old_pwd
        data["pwd"] = pwd
        ApiTools.sendRequest("my", "save_pwd", data) {
            if (it.optInt("postDataCode") == ApiCodes.PostDataCodes.success()) {
                f(JSONObject(it.optString("data")).optString("save_status") == "ok")
            } else {
                f(false)
            }
        }
    }
}
