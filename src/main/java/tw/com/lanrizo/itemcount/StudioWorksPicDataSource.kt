/*
 * Declares a works picture load filtered by a Bundle and paged by npk, answered as JSON.
 */
package tw.com.lanrizo.itemcount

import android.os.Bundle
import org.json.JSONObject

interface StudioWorksPicDataSource : ProfileListContract {
    fun loadWorksPics(where: Bundle, npk: String, callback: (JSONObject) -> Unit)
}
