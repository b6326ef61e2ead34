package tw.com.lanrizo.util

import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes.PostDataCodes

internal class MsgStatusCheckHandler(private val callback: (JSONObject) -> Unit) : (JSONObject) -> Unit {

    override fun invoke(it: JSONObject) {
        val responseObject = JSONObject()
        var status = false
        var msgStatus = ""
        val postDataCode = it.optInt("postDataCode")
        if (postDataCode == PostDataCodes.failure() || postDataCode == PostDataCodes.networkError() || postDataCode == PostDataCodes.noData()) {
            status = false
        } else if (postDataCode == PostDataCodes.success()) {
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
