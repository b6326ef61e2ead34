package tw.com.lanrizo.util

import org.json.JSONObject
import tw.com.lanrizo.config.PostDataCodes

internal class ForwardDataHandler(private val callback: (JSONObject) -> Unit) : (JSONObject) -> Unit {

    override fun invoke(it: JSONObject) {
        var responseData: JSONObject
        val postDataCode = it.optInt("postDataCode")
        if (postDataCode == PostDataCodes.failCode() || postDataCode == PostDataCodes.timeoutCode() || postDataCode == PostDataCodes.errorCode()) {
            return
        } else if (postDataCode == PostDataCodes.successCode()) {
            responseData = JSONObject(it.optString("data"))
            callback(responseData)
        }
    }
}
