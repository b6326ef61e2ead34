/*
 * On success, stores the raw "data" text under the "setting" / "inc_page_cltk" preference. It then
 * always calls the callback, whatever the code.
 */
package tw.com.lanrizo.util

import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes.PostDataCodes

class SettingPageCallback(private val callback: () -> Unit) : (JSONObject) -> Unit {

    override fun invoke(response: JSONObject) {
        when {
            // noData is not listed, but it still reaches the callback, because that call sits
            // after the when.
            response.optInt("postDataCode") == PostDataCodes.failure() ||
                    response.optInt("postDataCode") == PostDataCodes.networkError() -> {
                // no-op
            }

            response.optInt("postDataCode") == PostDataCodes.success() -> {
                val data = response.optString("data")
                PreferenceStore.saveSetting("setting", "inc_page_cltk", data)
            }
        }
        callback()
    }
}
