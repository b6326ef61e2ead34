/*
 * Declares a paged video item load; StudioVideoItemsApi implements it with the studio video_items
 * request.
 */
package tw.com.lanrizo.itemcount

import org.json.JSONObject

interface StudioItemsDataSource : ProfileListContract {
    fun loadVideoItems(target_id: String, npk: String, callback: (JSONObject) -> Unit)
}
