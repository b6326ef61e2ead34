/*
 * Requests a studio's service items page by page, keyed by npk, and sends the reply through
 * ServiceItemsCallback for tagging.
 */
package tw.com.lanrizo.itemcount

import org.json.JSONObject
import tw.com.lanrizo.util.ApiTools

class ServiceItemsLoader : ServiceItemsSource {
    override fun loadServiceItems(target_id: String, npk: String, callback: (JSONObject) -> Unit) {

        // An empty npk signals the end of the list. The caller receives {dataBottom: true} without
        // any request being sent.
        if (npk == "") {
            val feedback = JSONObject().apply {

                put("dataBottom", true)
            }
            callback(feedback)
            return
        }

        // 準備 API 參數
        val params = hashMapOf(
            "target_id" to target_id
        ).apply {
            // 處理分頁參數
            if (npk != "" && npk != "first") {
                // Sent only after the first page, since "first" requests the list without npk.
                put("npk", npk)
            }
        }

        // 發送 API 請求
        ApiTools.sendRequest("studio", "service_items", params) { ServiceItemsCallback(callback).invoke(it) }
    }
}
