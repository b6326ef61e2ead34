package tw.com.lanrizo.util

import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes.PostDataCodes

internal class CheckStatusHandler(private val callback: (String) -> Unit) : (JSONObject) -> Unit {

    override fun invoke(it: JSONObject) {
        var checkStatus: String
        val postDataCode = it.optInt("postDataCode")
        if (postDataCode == PostDataCodes.failure() || postDataCode == PostDataCodes.networkError() || postDataCode == PostDataCodes.noData()) {
            checkStatus = "error"
            callback(checkStatus)
        } else if (postDataCode == PostDataCodes.success()) {
            checkStatus = JSONObject(it.optString("data")).optString("check_status")
            when (checkStatus) {
                "ok" -> checkStatus = "ok"
                "code_error" -> checkStatus = "code_error"
                "code_time_error" -> checkStatus = "code_time_error"
                else -> checkStatus = "error"
            }
            callback(checkStatus)
        }
    }
}
