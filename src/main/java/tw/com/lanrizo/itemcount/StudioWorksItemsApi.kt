/*
 * Loads paged lists of a studio's works, either unfiltered through works_items or by an active id
 * through works_items_tab. Both methods share the npk cursor rule: an empty npk returns a
 * {"dataBottom": true} object at once with no request, "first" omits npk, and any other value is
 * sent. Each response object is tagged with notData, which is true only for the no-data,
 * network-error and failure codes, and with dataBottom false before it is handed to the callback.
 */
package tw.com.lanrizo.itemcount

import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes.PostDataCodes
import tw.com.lanrizo.util.ApiTools

class StudioWorksItemsApi : StudioWorksItemsDataSource {
    override fun loadWorksItems(target_id: String, npk: String, callback: (JSONObject) -> Unit) {
        // Callers that reach the end must still handle this object, which carries dataBottom but
        // no notData or postDataCode key.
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
                "works_items",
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

    /**
     * activeId is sent as its decimal string under matchmaking_active_id, so 7 becomes "7";
     * works_count is fixed at "500" whatever npk is.
     */
    override fun loadWorksItemsTab(target_id: String, activeId: Int, npk: String, callback: (JSONObject) -> Unit) {
        if (npk == "") {
            val bottomFootItems = JSONObject()
            bottomFootItems.put("dataBottom", true)
            callback(bottomFootItems)
        } else {
            val params = HashMap<String, String>()
            params["target_id"] = target_id
            params["matchmaking_active_id"] = activeId.toString()
            if (npk != "" && npk != "first") {
                params["npk"] = npk
            }

            params["works_count"] = "500"

            ApiTools.sendRequest(
                "studio",
                "works_items_tab",
                params,
                callback = {
                    when (it.optInt("postDataCode")) {
                        // Any other postDataCode value matches no branch, so the callback is never
                        // called.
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
