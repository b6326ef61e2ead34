/*
 * Sends studio works requests: one records a view of a work, and the other loads a work's pictures
 * page by page. recordWorksView takes no callback and passes PostDataCodeChecker as the response
 * handler, so its outcome never reaches the caller. loadWorksPicPage follows the same npk cursor
 * rule and notData/dataBottom tagging as the other studio loaders.
 */
package tw.com.lanrizo.itemcount

import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes.PostDataCodes
import tw.com.lanrizo.util.ApiTools

class StudioWorksApi : StudioWorksDataSource {
    override fun recordWorksView(target_id: String, target_w_id: String) {
        // No view request is sent for the "_3dspace" id; any other target_w_id is recorded.
        if (target_w_id != "_3dspace") {

            val params = HashMap<String, String>()
            params["target_id"] = target_id
            params["target_w_id"] = target_w_id

            ApiTools.sendRequest(
                "studio",
                "works_info_view",
                params,
                callback = PostDataCodeChecker
            )
        }
    }

    /**
     * m_id and w_id are sent under target_id and target_w_id, and works_pic_count is always the
     * string "30".
     */
    override fun loadWorksPicPage(m_id: String, w_id: String, npk: String, callback: (JSONObject) -> Unit) {
        if (npk == "") {
            val bottomFootItems = JSONObject()
            bottomFootItems.put("dataBottom", true)
            callback(bottomFootItems)
        } else {
            val params = HashMap<String, String>()
            params["target_id"] = m_id
            params["target_w_id"] = w_id
            params["works_pic_count"] = "30"
            if (npk != "" && npk != "first") {
                params["npk"] = npk
            }

            ApiTools.sendRequest(
                "studio",
                "works_pic_items",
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
     * A singleton object that implements the function type, so it can be passed directly as a
     * callback; both branches of its check are empty, so it takes no action for any code.
     */
    object PostDataCodeChecker : (JSONObject) -> Unit {
        private fun checkPostDataCode(it: JSONObject) {
            when (it.optInt("postDataCode")) {
                PostDataCodes.noData(),
                PostDataCodes.networkError(),
                PostDataCodes.failure() -> {
                }
                PostDataCodes.success() -> {
                }
            }
        }

        override fun invoke(it: JSONObject) {
            checkPostDataCode(it)
        }
    }
}
