package tw.com.lanrizo.model

import android.os.Bundle
import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes
import tw.com.lanrizo.util.ApiTools

/**
 * Pages of the member's shared invitations, with the same paging flags as the other invitation
 * lists: an empty npk means the list has ended (dataBottom, nothing sent); "first" asks for the
 * first page; an answer without items sets notData.
 */
class ModelMyInvitationShareImpl : MyInvitationShareModel {

    override fun fetchShareList(where: Bundle, npk: String, callback: (JSONObject) -> Unit) {
        if (npk == "") {
            callback(JSONObject().apply { put("dataBottom", true) })
            return
        }
        val postData = HashMap<String, String>()
        if (npk != "first") postData["npk"] = npk
        for (key in where.keySet()) {
            postData[key] = where.get(key)?.toString() ?: ""
        }
        ApiTools.sendRequest("invitation", "share_items", postData) { jsonObject ->
            val responseCode = jsonObject.optInt("postDataCode")
            if (responseCode == ApiCodes.PostDataCodes.success()) {
                callback(jsonObject.apply {
                    put("notData", false)
                    put("dataBottom", false)
                })
            } else if (responseCode == ApiCodes.PostDataCodes.noData() || responseCode == ApiCodes.PostDataCodes.failure() || responseCode == ApiCodes.PostDataCodes.networkError()) {
                callback(jsonObject.apply {
                    put("notData", true)
                    put("dataBottom", false)
                })
            }
        }
    }
}
