/*
 * Declares three list loads (items, studios and topics) with one signature: a w_bt filter, an
 * auto-like target id and an npk, with the raw JSON returned to f.
 */
package tw.com.lanrizo.itemcount

import org.json.JSONObject

interface ItemListRequest : ProfileListContract {
    fun loadItemList(w_bt: String, auto_like_target_id: String, npk: String, f: (JSONObject) -> Unit)
    fun loadItemStudioList(w_bt: String, auto_like_target_id: String, npk: String, f: (JSONObject) -> Unit)
    fun loadItemTopicList(w_bt: String, auto_like_target_id: String, npk: String, f: (JSONObject) -> Unit)
}
