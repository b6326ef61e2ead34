/*
 * Declares an offer item list paged by npk and deleting an offer by o_id, both answered as JSON.
 */
package tw.com.lanrizo.itemcount

import org.json.JSONObject

interface OfferItemApi : ProfileListContract {
    fun loadOfferItems(npk: String, callback: (JSONObject) -> Unit)
    fun deleteOfferInfo(o_id: String, callback: (JSONObject) -> Unit)
}
