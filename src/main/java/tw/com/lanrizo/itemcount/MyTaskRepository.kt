/*
 * Loads pages of point-store products and the member's point summary through ApiTools under the
 * my_task group. Product loading is paged by the npk cursor: an empty npk ends paging locally, and
 * every server response is handed back with notData and dataBottom flags added. The point summary
 * is reduced to three plain values, with zeros and an empty date on failure.
 */
package tw.com.lanrizo.itemcount

import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes
import tw.com.lanrizo.util.ApiTools

/*
* Model
*/
class MyTaskRepository : MyTaskApi {

    /*
    * 載入點數商城商品項目
    *
    * $npk - 頁數，首次為 “first”，其餘則是上次最後的item
    * $callback - 接口回調參數 *JSONObject
    */
    override fun loadStoreProductList(npk: String, callback: (result: JSONObject) -> Unit) {
        // An empty npk means no further page exists, so no request is sent and the callback gets a
        // new object holding only dataBottom true.
        if (npk == "") {
            val result = JSONObject()
            result.put("dataBottom", true)
            callback(result)
        } else {
            val postParams = HashMap<String, String>();
            // "first" asks for the opening page without a cursor. For example, npk "first" sends
            // no parameters, while npk "87" sends npk=87.
            if (npk != "" && npk != "first") {
                postParams["npk"] = npk
            }
            ApiTools.sendRequest(
                "my_task",
                "get_store_product_list",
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
                        // The response object is changed in place and passed back. dataBottom
                        // stays false here too, so callers tell a failed load from data by
                        // notData.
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
    * 取得點數說明item內容
    *
    * $callback - 接口回調參數 *Int-點數, *Int-即將到期點數, *String-點數到期日
    */
    override fun loadMyPointInfo(callback: (mPoints: Int, maturityMPoint: Int, maturityYmd: String) -> Unit) {
        val postParams = HashMap<String, String>();
        ApiTools.sendRequest(
            "my_task",
            "get_my_point_info",
            postParams,
            callback = {
                val postDataCode = it.optInt("postDataCode")
                if (
                    postDataCode == ApiCodes.PostDataCodes.noData()
                    || postDataCode == ApiCodes.PostDataCodes.failure()
                    || postDataCode == ApiCodes.PostDataCodes.networkError()
                ) {
                    // Any failure code reports zero points, zero expiring points and an empty
                    // expiry date.
                    callback(0, 0, "")
                } else if (
                    postDataCode == ApiCodes.PostDataCodes.success()
                ) {
                    val dataObject = JSONObject(it.optString("data"))

                    // Absent numeric fields read as 0 through optInt, and an absent date reads as
                    // an empty string through optString.
                    val mPoints = dataObject.optInt("m_points")
                    val maturityMPoint = dataObject.optInt("maturity_m_point")
                    val maturityYmd = dataObject.optString("maturity_ymd")
                    callback(mPoints, maturityMPoint, maturityYmd)
                }
            }
        )
    }
}
