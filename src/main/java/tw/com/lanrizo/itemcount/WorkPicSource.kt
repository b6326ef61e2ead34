/*
 * Loads the work pictures for one target_lc_id and npk value, delivered as raw JSON.
 */
package tw.com.lanrizo.itemcount

import org.json.JSONObject

interface WorkPicSource : ProfileListContract {
    fun loadWorkPics(target_lc_id: String, npk:String, f: (JSONObject) -> Unit)
}
