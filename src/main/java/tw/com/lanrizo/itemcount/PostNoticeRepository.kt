/*
 * Fetches notice pages and marks all notices read through ApiTools, and each call reports back
 * through a callback from the response handler. loadNotices pages with npk: an empty npk ends
 * paging without a request, "first" asks for the opening page, and any other value is sent as the
 * npk parameter. The server JSON is passed on with notData and dataBottom flags added, and
 * markAllNoticesRead reduces its reply to one Boolean.
 */
package tw.com.lanrizo.itemcount

import android.os.Bundle
import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes
import tw.com.lanrizo.util.ApiTools

/**
 * Notice 資料存取庫 - 使用 ApiTools
 */
class PostNoticeRepository : NoticeSource {
    
    override fun loadNotices(where: Bundle, npk: String, f: (JSONObject) -> Unit) {
        // An empty npk yields only {"dataBottom": true}, with no notData key and no request.
        if (npk == "") {
            val data: JSONObject = JSONObject()
            data.put("dataBottom", true)
            f(data)
        } else {
            val parameters = hashMapOf<String, String>()
            // The page size is fixed at 60 for every request.
            parameters["post_notice_count"] = "60"
            // 分頁控制：僅當 npk 有效時才送出
            if (!npk.equals("") && !npk.equals("first")) {
                parameters["npk"] = npk
            }

            ApiTools.sendRequest(
                module = "post",
                action = "get_notice_items",
                data = parameters
            ) { json ->
                val postDataCode = json.optInt("postDataCode")

                if (postDataCode == ApiCodes.PostDataCodes.noData() ||
                    postDataCode == ApiCodes.PostDataCodes.failure() ||
                    postDataCode == ApiCodes.PostDataCodes.networkError()) {
                    // The reply object itself is changed and passed on, so the caller sees the
                    // server fields plus notData true and dataBottom false.
                    json.put("notData", true)
                    json.put("dataBottom", false)
                    f(json)
                    return@sendRequest
                }

                if (postDataCode == ApiCodes.PostDataCodes.success()) {
                    json.put("notData", false)
                    json.put("dataBottom", false)
                    f(json)
                }
            }
        }
    }
    
    override fun markAllNoticesRead(f: (success: Boolean) -> Unit) {
        val parameters = hashMapOf<String, String>()
        ApiTools.sendRequest(
            module = "post",
            action = "all_notice_read",
            data = parameters
        ) { json ->
            val postDataCode = json.optInt("postDataCode")
            when (postDataCode) {
                ApiCodes.PostDataCodes.noData(),
                ApiCodes.PostDataCodes.failure(),
                ApiCodes.PostDataCodes.networkError() -> { f(false) }
                ApiCodes.PostDataCodes.success() -> {
                    // Only a status of exactly "ok" counts as success, and a missing status reads
                    // as "", which gives false.
                    val data = JSONObject(json.optString("data"))
                    val status = data.optString("all_notice_read_status")
                    f(status.equals("ok"))
                }
            }
        }
    }
}
