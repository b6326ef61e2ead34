/*
 * Declares a service item load for one target, paged by npk, answered as JSON.
 */
package tw.com.lanrizo.itemcount

import org.json.JSONObject

interface ServiceItemsSource : ProfileListContract {
    fun loadServiceItems(target_id: String, npk: String, callback: (JSONObject) -> Unit)
}
