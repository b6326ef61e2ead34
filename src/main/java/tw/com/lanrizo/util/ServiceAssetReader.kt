/*
 * Reads a text asset for a Service from the path type/name.type, needing no stored activity.
 */
package tw.com.lanrizo.util

import android.app.Service

object ServiceAssetReader {
    val helper = ServiceAssetReaderHelper()

    class ServiceAssetReaderHelper {
        fun readAssetText(type: String, name: String, serv: Service): String {
            val assets = serv.assets
            var result = ""
            try {
                val inputStream = assets.open("$type/$name.$type")
                result = inputStream.bufferedReader().use { it.readText() }
            } catch (e: Exception) {}
            return result
        }
    }
}
