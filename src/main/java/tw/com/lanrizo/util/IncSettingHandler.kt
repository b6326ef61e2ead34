/*
 * Wraps a response callback: on a success code it saves the response's inc_md5 and the item inside
 * its data string to the setting store, then reloads CovidPrecautionRepo after both saves.
 */
package tw.com.lanrizo.util

import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes

class IncSettingHandler(private val callback: (JSONObject) -> Unit) : (JSONObject) -> Unit {

    override fun invoke(it: JSONObject) {
        val resultCode = it.optInt("postDataCode")
        if (resultCode != ApiCodes.PostDataCodes.networkError() && resultCode != ApiCodes.PostDataCodes.failure() && resultCode == ApiCodes.PostDataCodes.success()) {
            val incMd5 = it.optString("inc_md5")
            val js2 = JSONObject(it.optString("data"))
            val incData = js2.optString("item")
            PreferenceStore.saveSetting("setting", "inc_md5", incMd5)
            PreferenceStore.saveSetting("setting", "inc", incData)
            CovidPrecautionRepo.loadSettings()
        }
        // Runs for every result code, not just success, and passes on the whole response rather
        // than its data.
        this.callback(it)
    }
}
