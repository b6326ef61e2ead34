/*
 * Loads exchange items for the filters in paramIn and a sort order, passing the raw JSON to f.
 */
package tw.com.lanrizo.itemcount

import android.os.Bundle
import org.json.JSONObject

interface ExchangeContract : ProfileListContract {
    fun loadExchangeItems(paramIn: Bundle, sortOrder: String, f: (JSONObject) -> Unit)
}
