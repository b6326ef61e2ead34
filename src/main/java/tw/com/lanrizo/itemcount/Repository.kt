/*
 * Declares a filtered, paged studio item load, answered as JSON through onResult.
 */
package tw.com.lanrizo.itemcount

import android.os.Bundle
import org.json.JSONObject

interface Repository : ProfileListContract {
    fun loadStudioItems(where: Bundle, npk: String, onResult: (data: JSONObject) -> Unit)
}
