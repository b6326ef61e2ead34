package tw.com.lanrizo.model

import android.os.Bundle
import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.util.ApiTools

/**
 * Guests' answers to one invitation: the attendance replies of one status (0, 1 or 2) and the
 * blessings, page by page, and the removal of either. Paging follows the other invitation lists:
 * an empty npk means the list has ended (dataBottom, nothing sent), "first" asks for the first
 * page, an answer without items sets notData.
 */
class ModelMyInvitationReplyImpl : ProfileListContract {

    private fun pageData(where: Bundle, npk: String): HashMap<String, String> {
        val postData = HashMap<String, String>()
        if (npk != "first") postData["npk"] = npk
        for (key in where.keySet()) {
            postData[key] = where.get(key)?.toString() ?: ""
        }
        return postData
    }

    private fun flagged(jsonObject: JSONObject): JSONObject? {
        val responseCode = jsonObject.optInt("postDataCode")
        return when (responseCode) {
            ApiCodes.PostDataCodes.success() -> jsonObject.apply {
                put("notData", false)
                put("dataBottom", false)
            }
            ApiCodes.PostDataCodes.noData(), ApiCodes.PostDataCodes.failure(), ApiCodes.PostDataCodes.networkError() -> jsonObject.apply {
                put("notData", true)
                put("dataBottom", false)
            }
            else -> null
        }
    }

    /** The callback also gets the status the page belongs to. */
    fun getInvitationReplyList(where: Bundle, npk: String, callback: (JSONObject, Int) -> Unit) {
        val status = where.getString("status", "0").toIntOrNull() ?: 0
        if (npk == "") {
            callback(JSONObject().apply { put("dataBottom", true) }, status)
            return
        }
        ApiTools.sendRequest("invitation", "reply_items", pageData(where, npk)) { jsonObject ->
            flagged(jsonObject)?.let { callback(it, status) }
        }
    }

    fun getInvitationBlessingList(where: Bundle, npk: String, callback: (JSONObject) -> Unit) {
        if (npk == "") {
            callback(JSONObject().apply { put("dataBottom", true) })
            return
        }
        ApiTools.sendRequest("invitation", "blessing_items", pageData(where, npk)) { jsonObject ->
            flagged(jsonObject)?.let { callback(it) }
        }
    }

    /** Removes an attendance reply. */
    fun cancelInvitationReply(invitation_reply_id: String, callback: (Boolean) -> Unit) {
        val postData = HashMap<String, String>()
        postData["invitation_reply_id"] = invitation_reply_id
        ApiTools.sendRequest("invitation", "del_reply", postData) {
            callback(it.optInt("postDataCode") == ApiCodes.PostDataCodes.success())
        }
    }

    /** Removes a blessing. */
    fun confirmInvitationReply(invitation_reply_id: String, callback: (Boolean) -> Unit) {
        val postData = HashMap<String, String>()
        postData["invitation_reply_id"] = invitation_reply_id
        ApiTools.sendRequest("invitation", "del_blessing", postData) {
            callback(it.optInt("postDataCode") == ApiCodes.PostDataCodes.success())
        }
    }
}
