/*
 * Requests get_bt_list from the budget module with no parameters and hands the callback a
 * TitleInfo. It is empty on no-data, failure or network-error codes and filled on success, while
 * other codes call nothing back.
 */
package tw.com.lanrizo.itemcount

import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes
import tw.com.lanrizo.model.TitleInfo
import tw.com.lanrizo.util.ApiTools

class BudgetListFetcher : BudgetListApi {
    override fun fetchBudgetList(f_result: (titleInfo: TitleInfo) -> Unit) {
        val dataMap = HashMap<String, String>()

        ApiTools.sendRequest("budget", "get_bt_list", dataMap) {
            val postDataCode = it.optInt("postDataCode")
            if (postDataCode == ApiCodes.PostDataCodes.noData() || postDataCode == ApiCodes.PostDataCodes.failure() || postDataCode == ApiCodes.PostDataCodes.networkError()) {
                f_result.invoke(TitleInfo())
            } else if (postDataCode == ApiCodes.PostDataCodes.success()) {
                val responseData = it.optString("data")
                // Throws JSONException if the data text is not a JSON object. Title takes
                // share_link and count takes total_amount, and missing keys give an empty string
                // or 0.
                val dataJSON = JSONObject(responseData)
                val titleInfo = TitleInfo()
                titleInfo.title = dataJSON.optString("share_link")
                titleInfo.count = dataJSON.optInt("total_amount")
                f_result.invoke(titleInfo)
            }
        }
    }
}
