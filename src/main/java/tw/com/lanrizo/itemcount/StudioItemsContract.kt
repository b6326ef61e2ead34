/*
 * Declares a paged evaluation item load for a target, narrowed by nowTagKey and answered as JSON.
 */
package tw.com.lanrizo.itemcount

import org.json.JSONObject

interface StudioItemsContract : ProfileListContract {
    fun fetchEvaluateItems(targetId: String, npk: String, nowTagKey: String, f: (JSONObject) -> Unit)
}
