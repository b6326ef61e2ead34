/*
 * Declares two mobile steps: sending a registration code, answered as JSON, and verifying a code,
 * answered as a String.
 */
package tw.com.lanrizo.itemcount

import org.json.JSONObject

interface MobileVerifyContract : ProfileListContract {
    fun sendRegisterCode(mobile: String, f: (JSONObject) -> Unit)
    fun verifyCode(mobile: String, code: String, f: (String) -> Unit)
}
