/*
 * Declares a store product list paged by npk, and the member's point info, delivered as mPoints,
 * maturityMPoint and maturityYmd.
 */
package tw.com.lanrizo.itemcount

import org.json.JSONObject

interface MyTaskApi : ProfileListContract {
    fun loadStoreProductList(npk: String, callback: (result: JSONObject) -> Unit)
    fun loadMyPointInfo(callback: (mPoints: Int, maturityMPoint: Int, maturityYmd: String) -> Unit)
}
