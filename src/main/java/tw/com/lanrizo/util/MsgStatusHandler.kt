package tw.com.lanrizo.util

import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes.PostDataCodes

internal class MsgStatusHandler(private val callback: (JSONObject) -> Unit) : (JSONObject) -> Unit {

    override fun invoke(it: JSONObject) {
        val responseObject = JSONObject()
        var status = false
        var msgStatus = ""
        val postDataCode = it.optInt("postDataCode")
        if (postDataCode == PostDataCodes.failure() || postDataCode == PostDataCodes.networkError() || postDataCode == PostDataCodes.noData()) {
            status = false
        } else if (postDataCode == PostDataCodes.success()) {
            msgStatus = JSONObject(it.optString("data")).optString("msg_status")
            val msgID = JSONObject(it.optString("data")).optString("msg_id")
            val msgTime = JSONObject(it.optString("data")).optString("msg_time")
            val msgTimeHI = JSONObject(it.optString("data")).optString("msg_time_hi")
            val isMultiple = JSONObject(it.optString("data")).optString("is_multiple")

            if (msgStatus == "ok") {
                status = true
                PreferenceStore.saveSetting("refData", "is_ref_data_msg_list", "1")
                responseObject.put("msg_id", msgID)
                responseObject.put("msg_time", msgTime)
                responseObject.put("msg_time_hi", msgTimeHI)
                responseObject.put("is_multiple", isMultiple)
            } else {
                status = false
            }
        }
        responseObject.put("msg_status", msgStatus)
        responseObject.put("status", status)
        callback(responseObject)
    }
}
