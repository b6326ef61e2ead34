/*
 * Requests home_info for one target_m_id through ApiTools and hands the caller a ContentInfo.
 * loadHomeInfo sorts the reply by its postDataCode: the caller gets either an empty ContentInfo or
 * one that parseHomeInfo fills from the nested data object. Any other code leaves the callback
 * uncalled.
 */
package tw.com.lanrizo.itemcount

import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes
import tw.com.lanrizo.model.ContentInfo
import tw.com.lanrizo.util.ApiTools

class HomeInfoRepository : HomeInfoSource {
    
    override fun loadHomeInfo(targetMId: String, callback: (ContentInfo) -> Unit) {
        val parameters = hashMapOf<String, String>()
        parameters["target_m_id"] = targetMId

        ApiTools.sendRequest(
            module = "post",
            action = "home_info",
            data = parameters
        ) { json ->
            val postDataCode = json.optInt("postDataCode")

            // noData, failure and networkError all give the caller a fresh, unfilled ContentInfo.
            if (postDataCode == ApiCodes.PostDataCodes.noData() || 
                postDataCode == ApiCodes.PostDataCodes.failure() || 
                postDataCode == ApiCodes.PostDataCodes.networkError()) {
                callback(ContentInfo())
                return@sendRequest
            }

            if (postDataCode == ApiCodes.PostDataCodes.success()) {
                val contentInfo = parseHomeInfo(targetMId, json)
                callback(contentInfo)
            }
        }
    }

    fun parseHomeInfo(targetMId: String, json: JSONObject): ContentInfo {
        // data holds a JSON string that is parsed a second time, and a missing or non-object value
        // makes the constructor throw.
        val data = JSONObject(json.optString("data"))
        val signInfo = ContentInfo()
        signInfo.label = targetMId
        signInfo.note = data.optString("name")
        signInfo.description = data.optString("pic_link")
        signInfo.unit = data.optString("views_count")
        signInfo.color = data.optString("likes_count")
        signInfo.size = data.optString("fans_count")
        signInfo.weight = data.optString("tracks_count")
        signInfo.brand = data.optString("post_subject_count")
        signInfo.model = data.optString("post_subject_favorites_count")
        // Absent keys read as "" or 0, so a missing is_track or is_official flag gives false.
        signInfo.visible = data.optInt("is_track") == 1
        signInfo.archived = data.optInt("is_official") == 1
        signInfo.code = data.optString("official_title")
        return signInfo
    }
}
