/*
 * Delivers a response to the callback first and then, unless the response came from inc/get or
 * android/set_device, starts an incremental update check using its inc_md5 and a no-op callback.
 * Finally it copies five ver_* fields into the "setting" group. Each value is read with an opt*
 * default, so a missing field is stored as an empty string, or as "0" for ver_need_update.
 */
package tw.com.lanrizo.util

import org.json.JSONObject

/**
 * Passes [jsonObject] to [callback], runs the incremental update check
 * and stores the version info carried by the response.
 */
class VersionInfoTask(
    private val callback: (JSONObject) -> Unit,
    private val jsonObject: JSONObject,
) : Runnable {

    override fun run() {
        callback(jsonObject)

        // Only these two module/action pairs skip the check; for example, module "inc" with action
        // "get" does not trigger another check.
        if (!(jsonObject.optString("module") == "inc" &&
            jsonObject.optString("action") == "get") &&
            !(jsonObject.optString("module") == "android" &&
            jsonObject.optString("action") == "set_device")) {
            val incMd5 = jsonObject.optString("inc_md5")
            ServerApi.checkIncrementalUpdate(incMd5, EmptyJsonCallback)
        }

        val verName = jsonObject.optString("ver_name")
        PreferenceStore.saveSetting("setting", "ver_name", verName)

        // The flag is stored as text; for example, 1 becomes "1".
        val needUpdate = jsonObject.optInt("ver_need_update").toString()
        PreferenceStore.saveSetting("setting", "ver_need_update", needUpdate)

        val title = jsonObject.optString("ver_title")
        PreferenceStore.saveSetting("setting", "ver_title", title)

        val descri = jsonObject.optString("ver_descri")
        PreferenceStore.saveSetting("setting", "ver_descri", descri)

        val btnTitle = jsonObject.optString("ver_ok_btn_title")
        PreferenceStore.saveSetting("setting", "ver_ok_btn_title", btnTitle)
    }
}
