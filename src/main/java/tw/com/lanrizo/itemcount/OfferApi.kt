/*
 * Declares the offer calls: an item count, reading one offer by o_id, updating it and adding a new
 * one.
 */
package tw.com.lanrizo.itemcount

import tw.com.lanrizo.model.OfferInfoItem

interface OfferApi : ProfileListContract {
    fun getOfferItemsCount(callback: (Int) -> Unit)
    fun getOfferInfo(o_id: String, callback: (OfferInfoItem) -> Unit)
    fun updateOfferInfo(o_id: String, item: OfferInfoItem, callback: (Boolean) -> Unit)
    fun addOfferInfo(item: OfferInfoItem, callback: (Boolean) -> Unit)
}
