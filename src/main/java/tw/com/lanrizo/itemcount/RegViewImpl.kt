/*
 * Logs in through ServerApi.login with Base64-encoded account and password, and turns the JSON
 * reply into "ok" or "error".
 */
package tw.com.lanrizo.itemcount

import org.json.JSONObject
import tw.com.lanrizo.util.Base64Encoder
import tw.com.lanrizo.util.ServerApi

class RegViewImpl : RegView {

    override fun login(account: String, pwd: String, f: (String) -> Unit) {
        ServerApi.login(Base64Encoder().encodeBase64(account), Base64Encoder().encodeBase64(pwd)) {
            f(toStatus(it))
        }
    }

    /**
     * A missing status key yields "error".
     */
    fun toStatus(it: JSONObject): String {
        return if (it.optBoolean("status")) "ok" else "error"
    }


}
