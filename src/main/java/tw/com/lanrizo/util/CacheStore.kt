/*
 * Caches text per key in the bound activity's cache directory with a time limit. saveCache writes
 * key.json with the body and key.expired with an expiry time. loadCache returns the body only
 * while that time is in the future and both files exist; otherwise it returns the empty string.
 */
package tw.com.lanrizo.util

import androidx.appcompat.app.AppCompatActivity
import java.io.File
import java.nio.charset.Charset

class CacheStore {

    companion object {


        var activity:AppCompatActivity = AppCompatActivity()

        fun bindActivity(act:AppCompatActivity) {
            this.activity = act
        }

        fun saveCache(key: String, body: String, expireSeconds: Int) {
            val cacheDir = activity.cacheDir
            val date = File(cacheDir, "$key.json")
            val expired = File(cacheDir, "$key.expired")
            date.writeText(body, Charset.forName("UTF-8"))
            // The expiry time (epoch millis) is kept in a file next to the cached body
            val expiredDate = System.currentTimeMillis() + expireSeconds * 1000L
            expired.writeText("$expiredDate", Charset.forName("UTF-8"))
        }

        fun loadCache(key: String): String {
            val cacheDir = activity.cacheDir
            val date = File(cacheDir, "$key.json")
            val expired = File(cacheDir, "$key.expired")
            return if (expired.exists()) {
                val expiredDate = expired.readText(Charset.forName("UTF-8")).toLong()
                // The comparison is strict, so an expiry equal to now already counts as expired.
                if (expiredDate > System.currentTimeMillis()) {
                    if (date.exists()) {
                        date.readText(Charset.forName("UTF-8"))
                    } else {
                        ""
                    }
                } else {
                    ""
                }
            } else {
                ""
            }
        }

    }
}
