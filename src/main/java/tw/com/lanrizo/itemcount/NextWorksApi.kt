/*
 * Declares a Bundle-and-name request that answers through a JSONObject callback.
 */
package tw.com.lanrizo.itemcount

import android.os.Bundle
import org.json.JSONObject

interface NextWorksApi : ProfileListContract {
    fun getNextWorksItem(bundle: Bundle, name: String, extra: String = "", callback: (response: JSONObject) -> Unit)
}
