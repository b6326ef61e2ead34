/*
 * Service-side version of the settings reader: it opens a named private SharedPreferences file
 * through the service's Application, so no activity needs to be assigned. The setting file's inc
 * key gets the same nested business_type and abbr_guide JSON check. When the read or parse throws,
 * it falls back to the setting_inc asset read through the service; any other failed read gives an
 * empty string.
 */
package tw.com.lanrizo.util

import android.app.Activity
import android.app.Service
import org.json.JSONObject

class ServicePreferenceStore {

    companion object {

        fun loadSettingFromService(name: String, key: String, serv: Service): String {
            return try {
                val encodedcookie = serv.application.getSharedPreferences(name, Activity.MODE_PRIVATE)
                    .getString(key, "")!!
                // Parse the stored inc setting so malformed data falls back to the bundled asset
                if (name.equals("setting") && key.equals("inc")) {
                    val js2 = JSONObject(encodedcookie)
                    val businessTypeStr = js2.optString("business_type")
                    val businessTypeJSON = JSONObject(businessTypeStr)
                    val abbrGuideStr = businessTypeJSON.optString("abbr_guide")
                    val abbrGuideJSON = JSONObject(abbrGuideStr)
                }
                encodedcookie
            } catch (e: Exception) {
                DebugLog.logDebug(e.toString())
                if (name.equals("setting") && key.equals("inc")) {
                    // The service is passed to the asset reader because no activity is available
                    // here.
                    ServiceAssetReader.helper.readAssetText("json", "setting_inc", serv)
                } else {
                    ""
                }
            }
        }

        /** A stored setting, as the push service reads it. */
        fun getStore(name: String, key: String, serv: Service): String = loadSettingFromService(name, key, serv)
    }
}
