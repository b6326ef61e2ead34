package tw.com.lanrizo.itemcount

import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes
import tw.com.lanrizo.util.ApiTools
import tw.com.lanrizo.util.PreferenceStore

/**
 * The member's chats: one page of the chat list ("msg","target_items", paged by npk like the
 * other lists: lpk, npk, nowpk, total_count, total_count_n, item{sort_id, target_m_id,
 * target_pic_link, target_name, target_role, target_business_type, target_online, last_descri,
 * last_descri_time, no_read_count, target_notice}), and one chat's row ("msg","target_info"
 * with target_id, the same fields in data), and a studio's (role "2") classifications of its chats
 * ("msg","type_items": item{sort_id, type_id, title}).
 */
class MsgListModelImpl : MessageService {

    /**
     * targetId is the page cursor: "first" asks for the first page, "" means there is no further
     * page (dataBottom, nothing is requested). A failed request answers notData. category filters
     * the list: a studio's (role "2") classification, w_type_id, or a member's business type, w_bt.
     */
    override fun getNextItem(targetId: String, message: String, category: String, callback: (JSONObject) -> Unit) {
        if (targetId == "") {
            callback(JSONObject().apply { put("dataBottom", true) })
            return
        }
        val postData = HashMap<String, String>()
        if (targetId != "first") {
            postData["npk"] = targetId
        }
        if (category != "") {
            postData[if (PreferenceStore.loadSetting("login_data", "role") == "2") "w_type_id" else "w_bt"] = category
        }
        ApiTools.sendRequest("msg", "target_items", postData) { json ->
            val code = json.optInt("postDataCode")
            if (code == ApiCodes.PostDataCodes.success()) {
                callback(json.apply {
                    put("notData", false)
                    put("dataBottom", false)
                })
            } else {
                callback(json.apply {
                    put("notData", true)
                    put("dataBottom", false)
                })
            }
        }
    }

    fun fetchTypeItems(f: (JSONObject) -> Unit) {
        ApiTools.sendRequest("msg", "type_items", HashMap()) { json ->
            if (json.optInt("postDataCode") == ApiCodes.PostDataCodes.success()) {
                f(json)
            }
        }
    }

    fun fetchTargetInfo(target_id: String, f: (JSONObject) -> Unit) {
        val postData = HashMap<String, String>()
        postData["target_id"] = target_id
        ApiTools.sendRequest("msg", "target_info", postData) { json ->
            if (json.optInt("postDataCode") == ApiCodes.PostDataCodes.success()) {
                f(json)
            }
        }
    }
}
