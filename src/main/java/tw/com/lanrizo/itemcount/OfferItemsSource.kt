/*
 * Declares an offer item load for one target, paged by npk, answered as JSON.
 */
package tw.com.lanrizo.itemcount

import org.json.JSONObject

interface OfferItemsSource : ProfileListContract {
    fun loadOfferItems(target_id: String, npk: String, callback: (JSONObject) -> Unit)
}
