/*
 * Loads two cursor-paged point histories, one of points earned and one of points used, through
 * ApiTools under the my_task group. Both methods take the same steps and differ only in the
 * endpoint name. An empty npk stops paging without a request, "first" fetches the opening page,
 * and any other value is sent as the npk cursor. Each server response goes back as the same JSON
 * object with notData and dataBottom flags set on it.
 */
package tw.com.lanrizo.itemcount

import android.os.Bundle
import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes
import tw.com.lanrizo.util.ApiTools

/*
* Model
*/
class PointRepository : PointApi {

    /*
    * 載入集點紀錄
    *
    * $where - 呼叫端傳入的 Bundle（目前未使用）
    * $npk - 頁數，首次為 “first”，其餘則是上次最後的item
    * $callback - 接口回調參數 *JSONObject
    */
    override fun loadPointItems(where: Bundle, npk: String, callback: (result: JSONObject) -> Unit) {
        // An empty npk means the previous page was the last one, so the callback gets a new object
        // holding only dataBottom true.
        if (npk == "") {
            val result = JSONObject()
            result.put("dataBottom", true)
            callback(result)
        } else {
            val postParams = HashMap<String, String>();
            // Only a real cursor is sent; npk "first" leaves the parameter map empty, so the
            // server returns the opening page.
            if (npk != "" && npk != "first") {
                postParams["npk"] = npk
            }
            ApiTools.sendRequest(
                "my_task",
                "point_items",
                postParams,
                callback = {
                    val postDataCode = it.optInt("postDataCode")
                    if (
                        postDataCode == ApiCodes.PostDataCodes.noData()
                        || postDataCode == ApiCodes.PostDataCodes.failure()
                        || postDataCode == ApiCodes.PostDataCodes.networkError()
                    ) {
                        // no data
                        it.put("notData", true)
                        // notData true with dataBottom false marks a failed or empty load rather
                        // than the end of the list. The response object itself is modified and
                        // passed back.
                        it.put("dataBottom", false)
                        callback(it)
                    } else if (
                        postDataCode == ApiCodes.PostDataCodes.success()
                    ) {
                        // load data success
                        it.put("notData", false)
                        it.put("dataBottom", false)
                        callback(it)
                    }
                }
            )
        }
    }

    /*
    * 載入集點使用紀錄
    *
    * $where - 呼叫端傳入的 Bundle（目前未使用）
    * $npk - 頁數，首次為 “first”，其餘則是上次最後的item
    * $callback - 接口回調參數 *JSONObject
    */
    override fun loadPointUseItems(where: Bundle, npk: String, callback: (result: JSONObject) -> Unit) {
        // Same paging rule as loadPointItems: an empty npk is answered locally with dataBottom
        // true and no request.
        if (npk == "") {
            val result = JSONObject()
            result.put("dataBottom", true)
            callback(result)
        } else {
            val postParams = HashMap<String, String>();
            if (npk != "" && npk != "first") {
                postParams["npk"] = npk
            }
            ApiTools.sendRequest(
                "my_task",
                "point_use_items",
                postParams,
                callback = {
                    val postDataCode = it.optInt("postDataCode")
                    if (
                        postDataCode == ApiCodes.PostDataCodes.noData()
                        || postDataCode == ApiCodes.PostDataCodes.failure()
                        || postDataCode == ApiCodes.PostDataCodes.networkError()
                    ) {
                        // no data
                        it.put("notData", true)
                        // The failure branch and the success branch differ only in notData;
                        // dataBottom is false in both.
                        it.put("dataBottom", false)
                        callback(it)
                    } else if (
                        postDataCode == ApiCodes.PostDataCodes.success()
                    ) {
                        // load data success
                        it.put("notData", false)
                        it.put("dataBottom", false)
                        callback(it)
                    }
                }
            )
        }
    }
}
