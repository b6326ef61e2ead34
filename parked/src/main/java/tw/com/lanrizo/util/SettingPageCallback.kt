package tw.com.lanrizo.util

import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes.PostDataCodes

/**
 * Always calls back once, after any save. Any code other than success, including failureCodeB,
 * only falls through to the callback.
 */
class SettingPageCallback(private val callback: () -> Unit) : (JSONObject) -> Unit {

    override fun invoke(response: JSONObject) {
        when {
            response.optInt("postDataCode") == PostDataCodes.failureCodeA() ||
                    response.optInt("postDataCode") == PostDataCodes.failureCodeC() -> {
                // no-op
            }

            response.optInt("postDataCode") == PostDataCodes.successCode() -> {
                val data = response.optString("data")
                // data is stored as raw text without parsing, overwriting the previous value.
                PreferenceStore.saveSetting("setting", "inc_page_cltk", data)
            }
        }
        callback()
    }
}
