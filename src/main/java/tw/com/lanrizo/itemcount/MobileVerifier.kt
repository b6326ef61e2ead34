/*
 * Drives the SMS verification step of registration through two member API calls that take a mobile
 * number. sendRegisterCode asks the server to send a code and reports a JSON object with status
 * and send_time. verifyCode submits the number and the entered code and reports a single status
 * string. Each call sends the failure codes to a fixed error result and the success code to a
 * parser that reads a nested JSON string from the data field.
 */
package tw.com.lanrizo.itemcount

import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes
import tw.com.lanrizo.util.ApiTools

class MobileVerifier : MobileVerifyContract {
    override fun sendRegisterCode(mobile: String, f: (JSONObject) -> Unit) {
        val formMap = hashMapOf<String,String>().apply {
            this["mobile"] = mobile
        }
        ApiTools.sendRequest("member","mobile_verify_send_reg",formMap){json ->
            val postDataCode = json.optInt("postDataCode")
            when (postDataCode){
                ApiCodes.PostDataCodes.noData(), ApiCodes.PostDataCodes.failure(), ApiCodes.PostDataCodes.networkError() ->{
                    // The error reply has the same two keys as parseSendStatus builds, so the
                    // callback can read status and send_time the same way on every path it
                    // receives.
                    val reJson = JSONObject().apply {
                        this.put("status", "error")
                        this.put("send_time",0)
                    }
                    f(reJson)
                }
                ApiCodes.PostDataCodes.success() ->{
                    f(parseSendStatus(json))
                }
            }
        }
    }

    override fun verifyCode(mobile: String, code: String, f: (String) -> Unit) {
        val formMap = hashMapOf<String,String>().apply {
            this["mobile"] = mobile
            this["code"] = code
        }
        ApiTools.sendRequest("member", "mobile_verify_code_check_reg", formMap){json ->
            val postDataCode = json.optInt("postDataCode")
            when (postDataCode){
                ApiCodes.PostDataCodes.noData(), ApiCodes.PostDataCodes.failure(), ApiCodes.PostDataCodes.networkError() ->{
                    f("error")
                }
                ApiCodes.PostDataCodes.success() ->{
                    f(parseCheckStatus(json))
                }
            }
        }
    }

    /**
     * The data field is JSON text inside the response. It is parsed here, and its send_status is
     * renamed for the caller.
     */
    fun parseSendStatus(it: JSONObject): JSONObject{
        val dataStr = it.optString("data")
        val dataJson = JSONObject(dataStr)
        val status = dataJson.optString("send_status")
        val send_time = dataJson.optInt("send_time")
        // For example, "ok_double" becomes "double" and "mobile_is_verify" becomes "is_verify". A
        // missing or empty send_status gives "error", while an unrecognised value gives "".
        val reStatus = when (status){
             "ok" -> "ok"
             "ok_double" -> "double"
             "mobile_is_verify" -> "is_verify"
             "error" -> "error"
             "" -> "error"
            else -> ""
        }
        val reJson = JSONObject().apply {
            this.put("status",reStatus)
            this.put("send_time",send_time)
        }
        return reJson
    }

    fun parseCheckStatus(it: JSONObject): String {
        val dataStr = it.optString("data")
        val dataJson = JSONObject(dataStr)
        val status = dataJson.optString("check_status")
        // The three known check statuses pass through unchanged. Anything else, including a
        // missing check_status, becomes "error".
        return when (status){
            "ok" -> status
            "code_error" -> status
            "code_time_error" -> status
            else -> "error"
        }
    }
}
