/*
 * Loads the work list filtered by a Bundle and an npk value, delivered as raw JSON.
 */
package tw.com.lanrizo.itemcount

import android.os.Bundle
import org.json.JSONObject

interface WorkListSource : ProfileListContract {
    fun loadWorkList(where: Bundle, npk: String, callback: (JSONObject) -> Unit)
}
