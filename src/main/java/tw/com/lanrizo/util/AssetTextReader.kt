/*
 * Reads text assets through the AssetManager of an activity held in the object's private field and
 * reached through the helper's activity property. initWithActivity should run before readAssetText
 * so the assets come from a live activity.
 */
package tw.com.lanrizo.util

import androidx.appcompat.app.AppCompatActivity

object AssetTextReader {
    val helper = AssetTextReaderHelper()

    private var activity = AppCompatActivity()

    class AssetTextReaderHelper {
        fun initWithActivity(act: AppCompatActivity) {
            helper.activity = act
        }

        var activity: AppCompatActivity
            get() = AssetTextReader.activity
            set(value) {
                AssetTextReader.activity = value
            }

        fun readAssetText(type: String, name: String): String {
            var result = ""
            try {
                // The type names both folder and extension: readAssetText("json", "menu") opens
                // json/menu.json.
                val inputStream = helper.activity.assets.open("$type/$name.$type")
                result = inputStream.bufferedReader().use { it.readText() }
            } catch (e: Exception) {
                DebugLog.logDebug("${e}")
            }
            return result
        }
    }
}
