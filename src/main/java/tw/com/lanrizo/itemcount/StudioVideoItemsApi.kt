/*
 * Loads one page of a studio's video list, with npk acting as a paging cursor. An empty npk means
 * the end was reached, so a {"dataBottom": true} object is returned and no request is made.
 * "first" requests the first page without sending npk, and any other value is forwarded as the npk
 * parameter. Responses are tagged with notData true for the no-data, network-error and failure
 * codes and false for success, with dataBottom false either way.
 */
package tw.com.lanrizo.itemcount

import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes.PostDataCodes
import tw.com.lanrizo.util.ApiTools

class StudioVideoItemsApi : StudioItemsDataSource {
    override fun loadVideoItems(target_id: String, npk: String, callback: (JSONObject) -> Unit) {
        if (npk == "") {
            val bottomFootItems = JSONObject()
            bottomFootItems.put("dataBottom", true)
            callback(bottomFootItems)
        } else {

            val params = HashMap<String, String>()
            params["target_id"] = target_id
            if (npk != "" && npk != "first") {
                params["npk"] = npk
            }

            ApiTools.sendRequest(
                "studio",
                "video_items",
                params,
                callback = {
                    when (it.optInt("postDataCode")) {
                        PostDataCodes.noData(),
                        PostDataCodes.networkError(),
                        PostDataCodes.failure() -> {
                            it.put("notData", true)
                            it.put("dataBottom", false)
                            callback(it)
                        }
                        PostDataCodes.success() -> {
                            it.put("notData", false)
                            it.put("dataBottom", false)
                            callback(it)
                        }
                    }
                }
            )
        }
    }
}
