/*
 * Requests a studio's offer items 30 at a time, using npk as the paging key. OfferItemsCallback
 * then tags and forwards the reply.
 */
package tw.com.lanrizo.itemcount

import org.json.JSONObject
import tw.com.lanrizo.util.ApiTools

class OfferItemsLoader : OfferItemsSource {
    override fun loadOfferItems(target_id: String, npk: String, callback: (JSONObject) -> Unit) {

        // An empty npk means there are no more pages. The caller gets {dataBottom: true} at once
        // and no request is sent.
        if (npk == "") {
            val feedback = JSONObject().apply {

                put("dataBottom", true)
            }
            callback(feedback)
            return
        }

        // 準備 API 參數
        val params = hashMapOf(
            "target_id" to target_id,
            "offer_count" to "30"
        ).apply {
            // 處理分頁參數
            if (npk != "" && npk != "first") {
                // "first" asks for the first page, so npk is sent only for later pages.
                put("npk", npk)
            }
        }

        // 發送請求
        ApiTools.sendRequest("studio", "offer_items", params) { OfferItemsCallback(callback).invoke(it) }
    }
}
