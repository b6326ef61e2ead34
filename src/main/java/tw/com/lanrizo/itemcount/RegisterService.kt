/*
 * Registers a new member by passing the nickname, mobile, password and verification code to
 * ServerApi.register. The password is Base64-encoded before it is sent. The reply's reg_status is
 * then reduced by parseRegStatus to a status string for the callback.
 */
package tw.com.lanrizo.itemcount

import org.json.JSONObject
import tw.com.lanrizo.util.Base64Encoder
import tw.com.lanrizo.util.ServerApi

class RegisterService : RegisterContract {
    override fun register(nick_name: String, mobile: String, pwd: String, code: String, f: (String) -> Unit) {
        val base64Pwd = Base64Encoder().encodeBase64(pwd)
        ServerApi.register(nick_name,mobile,base64Pwd,code){json ->
            f(parseRegStatus(json))
        }
    }

    fun parseRegStatus(it: JSONObject) : String{
        val status = it.optString("reg_status")
        // Listed statuses are returned as they are. Any other value, including a missing
        // reg_status, becomes "error".
        return when (status){
            "ok" -> status
            "double" -> status
            "code_error " -> status
            "code_time_error " -> status
            "error" -> status

            else -> "error"
        }

    }
}
