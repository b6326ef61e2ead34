/*
 * Writes a boolean notData into the given JSON object according to its postDataCode, changing the
 * object in place.
 */
package tw.com.lanrizo.activity

import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes

object PostDataFlagUpdater : (JSONObject) -> Unit
{
    override fun invoke(it: JSONObject)
    {
        // 確認貼文狀況
        it.let {
            // optInt yields 0 when the key is missing or not numeric, and a code that matches none
            // of the four branches leaves notData untouched.
            val value = it.optInt("postDataCode")

            when(value) {
                ApiCodes.PostDataCodes.noData(), ApiCodes.PostDataCodes.failure(),
                ApiCodes.PostDataCodes.networkError() -> {
                    it.put("notData", true)
                }
                ApiCodes.PostDataCodes.success() -> {
                    it.put("notData", false)
                }
                else -> {}
            }
        }
    }
}
