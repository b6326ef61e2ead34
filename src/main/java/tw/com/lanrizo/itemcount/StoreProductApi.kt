/*
 * Declares reading a store product's detail for a product and exchange id, and exchanging a
 * product, which answers with a Book.
 */
package tw.com.lanrizo.itemcount

import tw.com.lanrizo.model.Book
import tw.com.lanrizo.model.StoreProductDetail

interface StoreProductApi : ProfileListContract {
    fun getStoreProductInfo(storeProductId: String, exchangeId: String, callback: (result: StoreProductDetail) -> Unit)
    fun exchangeStoreProduct(storeProductId: String, callback: (result: Book) -> Unit)
}
