/*
 * Saves an identity type, a wedding day and bt_list through android/save_info. The outcome reaches
 * f as the string "ok" or "error".
 */
package tw.com.lanrizo.itemcount

import java.util.HashMap

import org.json.JSONObject

import tw.com.lanrizo.config.ApiCodes
import tw.com.lanrizo.util.ApiTools

class WeddingInfoRepository : WeddingInfoApiContract {
    override fun saveWeddingInfo(
        identityType: Int,
        wedding_day: String,
        bt_list: String,
        f: (String) -> Unit
    ) {
        val params = HashMap<String, String>()
        // The type is sent as its decimal text; for example, 2 becomes "2".
        params["identity_type"] = identityType.toString()
        params["wedding_day"] = wedding_day
        params["bt_list"] = bt_list

        ApiTools.sendRequest( module = "android", action = "save_info", data = params) { response ->
            val postDataCode: Int = response.optInt("postDataCode")
            // A postDataCode outside these four leaves f uncalled.
            when (postDataCode) {
                ApiCodes.PostDataCodes.noData(),
                ApiCodes.PostDataCodes.failure(),
                ApiCodes.PostDataCodes.networkError() -> {
                    f("error")
                }
                ApiCodes.PostDataCodes.success() -> {
                    val data = JSONObject(response.optString("data"))
                    val status: String = data.optString("save_status")
                    if (status == "ok") {
                        // Two signals must agree: data.save_status must be ok, and the reply's
                        // top-level status must be boolean true. A reply with save_status ok but
                        // no status field gives optBoolean false, so f still gets "error".
                        f(parseSaveStatus(response))
                    } else {
                        f("error")
                    }
                }
            }
        }
    }

    fun parseSaveStatus(it: JSONObject): String {
        return if (it.optBoolean("status")) "ok" else "error"
    }
}
