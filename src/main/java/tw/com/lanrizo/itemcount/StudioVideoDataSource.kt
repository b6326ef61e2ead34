/*
 * Declares loading one video's info as a LabelValue and its more items as JSON, both by target and
 * video id.
 */
package tw.com.lanrizo.itemcount

import org.json.JSONObject
import tw.com.lanrizo.model.LabelValue

interface StudioVideoDataSource : ProfileListContract {
    fun loadVideoInfo(target_id: String, target_v_id: String, callback: (LabelValue) -> Unit)
    fun loadVideoMoreItems(target_id: String, target_v_id: String, callback: (JSONObject) -> Unit)
}
