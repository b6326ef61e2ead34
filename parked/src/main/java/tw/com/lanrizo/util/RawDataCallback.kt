package tw.com.lanrizo.util

import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes.PostDataCodes

/**
 * Forwards "data" only for the success code; failures and unknown codes never call back.
 */
class RawDataCallback(private val callback: (JSONObject) -> Unit) : (JSONObject) -> Unit {

    override fun invoke(response: JSONObject) {
        when {
            response.optInt("postDataCode") == PostDataCodes.failureCodeA() ||
                    response.optInt("postDataCode") == PostDataCodes.failureCodeB() ||
                    response.optInt("postDataCode") == PostDataCodes.failureCodeC() -> {

                // no-op
            }

            response.optInt("postDataCode") == PostDataCodes.successCode() -> {
                val data = JSONObject(response.optString("data"))
                callback(data)
            }
        }
    }
}
