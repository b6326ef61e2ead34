/*
 * Declares two paged lists filtered by a Bundle, point items and point use items, both answered as
 * JSON.
 */
package tw.com.lanrizo.itemcount

import android.os.Bundle
import org.json.JSONObject

interface PointApi : ProfileListContract {
    fun loadPointItems(where: Bundle, npk: String, callback: (result: JSONObject) -> Unit)
    fun loadPointUseItems(where: Bundle, npk: String, callback: (result: JSONObject) -> Unit)
}
