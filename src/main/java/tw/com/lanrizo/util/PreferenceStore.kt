/*
 * Reads and writes string settings in named private SharedPreferences files, reached through the
 * activity last passed to assignActivity. A read of the setting file's inc key is checked by
 * parsing its nested business_type and abbr_guide JSON. If that read or parse throws, the bundled
 * setting_inc asset is returned; any other failed read returns an empty string. The operator and
 * alias methods route to the same load and save.
 */
package tw.com.lanrizo.util

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import org.json.JSONObject

class PreferenceStore {

    companion object {

        /**
         * Every read and write goes through whichever activity was assigned last.
         */
        var currentActivity = AppCompatActivity()

        fun assignActivity(act: AppCompatActivity) {
            currentActivity = act
        }

        fun saveSetting(name: String, key: String, value: String) {
            try {
                val sf = currentActivity.getSharedPreferences(name, Activity.MODE_PRIVATE)
                // commit writes synchronously and its boolean result is ignored; only a
                // NullPointerException is caught and logged, so other failures reach the caller.
                sf.edit().putString(key, value).commit()
            } catch (e: NullPointerException) {
                DebugLog.logDebug(e.toString())
            }
        }

        fun loadSetting(name: String, key: String): String {
            return try {
                val encodedcookie = currentActivity.getSharedPreferences(name, Activity.MODE_PRIVATE)
                    .getString(key, "")!!
                // Parse the stored inc setting so malformed data falls back to the bundled asset
                if (name.equals("setting") && key.equals("inc")) {
                    // Example: a stored value whose business_type holds no abbr_guide object fails
                    // at the abbr_guide parse and lands in the catch below.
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
                    AssetTextReader.helper.readAssetText("json", "setting_inc")
                } else {
                    ""
                }
            }
        }

        operator fun get(name: String, key: String): String = loadSetting(name, key)

        operator fun set(name: String, key: String, value: String) = saveSetting(name, key, value)

        /** loadSetting / saveSetting under the names some screens call them by. */
        fun getValueWithKey(name: String, key: String): String = loadSetting(name, key)
        fun getValue(name: String, key: String): String = loadSetting(name, key)
        fun getString(name: String, key: String): String = loadSetting(name, key)
        fun saveWithKey(name: String, key: String, value: String) = saveSetting(name, key, value)

        fun removeSetting(name: String, key: String) {
            // Unlike saveSetting, removing and clearing catch nothing.
            val sf = currentActivity.getSharedPreferences(name, Activity.MODE_PRIVATE)
            sf.edit().remove(key).commit()
        }

        fun clearSettings(name: String) {
            val sf = currentActivity.getSharedPreferences(name, Activity.MODE_PRIVATE)
            sf.edit().clear().commit()
        }
    }
}
