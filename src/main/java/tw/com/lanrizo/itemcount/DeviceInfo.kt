/*
 * Loads service items for a Bundle of filters and an npk, passing the raw JSONObject to f.
 */
package tw.com.lanrizo.itemcount

import android.os.Bundle
import org.json.JSONObject

interface DeviceInfo : ProfileListContract {
    fun loadServiceItems(where: Bundle, npk: String, f: (data: JSONObject) -> Unit)
}
