/*
 * Declares paged works item loads for a target, one of them narrowed to the tab given by activeId.
 */
package tw.com.lanrizo.itemcount

import org.json.JSONObject

interface StudioWorksItemsDataSource : ProfileListContract {
    fun loadWorksItems(target_id: String, npk: String, callback: (JSONObject) -> Unit)
    fun loadWorksItemsTab(target_id: String, activeId: Int, npk: String, callback: (JSONObject) -> Unit)
}
