package tw.com.lanrizo.util

import org.json.JSONObject
import tw.com.lanrizo.config.PostDataCodes

internal class MsgStatusCheckHandler(private val callback: (JSONObject) -> Unit) : (JSONObject) -> Unit {

    override fun invoke(it: JSONObject) {
        val responseObject = JSONObject()
        var status = false
        var msgStatus = ""
        val postDataCode = it.optInt("postDataCode")
        if (postDataCode == PostDataCodes.failCode() || postDataCode == PostDataCodes.timeoutCode() || postDataCode == PostDataCodes.errorCode()) {
            status = false
        } else if (postDataCode == PostDataCodes.successCode()) {
            msgStatus = JSONObject(it.optString("data")).optString("msg_status")

            if (msgStatus == "ok") {
                status = true
            } else {
                status = false
            }
        }
        responseObject.put("msg_status", msgStatus)
        responseObject.put("status", status)
        callback(responseObject)
    }
}
