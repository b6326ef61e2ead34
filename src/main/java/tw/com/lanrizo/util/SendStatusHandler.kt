package tw.com.lanrizo.util

import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes.PostDataCodes

internal class SendStatusHandler(private val callback: (JSONObject) -> Unit) : (JSONObject) -> Unit {

    override fun invoke(it: JSONObject) {
        var responseObject: JSONObject?
        val postDataCode = it.optInt("postDataCode")
        if (postDataCode == PostDataCodes.failure() || postDataCode == PostDataCodes.networkError() || postDataCode == PostDataCodes.noData()) {
            responseObject = JSONObject()
            responseObject.put("status", "error")
            responseObject.put("send_time", 0)
            callback(responseObject)
        } else if (postDataCode == PostDataCodes.success()) {
            val sendStatus = JSONObject(it.optString("data")).optString("send_status")
            val status: String
            responseObject = JSONObject()
            when (sendStatus) {
                "ok" -> status = "ok"
                "ok_double" -> status = "double"
                "mobile_is_verify" -> status = "is_verify"
                "error", "" -> status = "error"
                else -> status = ""
            }
            responseObject.put("status", status)

            callback(responseObject)
        }
    }
}
