/*
 * Fetches one page of studio evaluation items and passes the raw response object, tagged with
 * notData and dataBottom flags, to the callback; npk acts as the paging key.
 */
package tw.com.lanrizo.itemcount

import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes
import tw.com.lanrizo.util.ApiTools

/**
 * スタジオ評価リストページの API 呼び出し実装。
 * StudioItemsContract インターフェースを実装する。
 */
class StudioItemsApi : StudioItemsContract {

    override fun fetchEvaluateItems(targetId: String, npk: String, nowTagKey: String, f: (JSONObject) -> Unit) {
        // An empty npk skips the request and reports {"dataBottom": true} at once.
        if (npk.equals("")) {
            val oopsObj = JSONObject()
            oopsObj.put("dataBottom", true)
            f(oopsObj)
        } else {
            val map = HashMap<String, String>()
            map["target_id"] = targetId
            // "have_pic" adds have_pic=1; "all" and any other key send no filter.
            when (nowTagKey) {
                "have_pic" -> map["have_pic"] = "1"
                "all" -> {}
            }
            // "first" requests the opening page without npk; any other value is sent as the page
            // key.
            if (!npk.equals("") && !npk.equals("first")) {
                map["npk"] = npk
            }

            ApiTools.sendRequest("studio", "evaluate_items", map) { it ->
                val postDataCode = it.optInt("postDataCode")
                if (postDataCode == ApiCodes.PostDataCodes.networkError() || postDataCode == ApiCodes.PostDataCodes.failure() || postDataCode == ApiCodes.PostDataCodes.noData()) {
                    // The flags are written onto the response object itself, and dataBottom is
                    // false on both branches.
                    it.put("notData", true)
                    it.put("dataBottom", false)
                    f(it)
                } else if (postDataCode == ApiCodes.PostDataCodes.success()) {
                    it.put("notData", false)
                    it.put("dataBottom", false)
                    f(it)
                }
            }
        }
    }
}
