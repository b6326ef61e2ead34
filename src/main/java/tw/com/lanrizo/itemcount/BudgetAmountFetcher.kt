/*
 * Wraps the budget module's get_bt_amount and set_bt_amount calls: each method builds a string
 * map, hands it to ApiTools.sendRequest and reports back through a callback once the JSON reply
 * arrives. The reply's postDataCode chooses the outcome. No-data, failure and network-error codes
 * yield an empty PhotoInfo or false, and success yields parsed data or true. Any other code calls
 * nothing back, and no state is kept between calls.
 */
package tw.com.lanrizo.itemcount

import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes
import tw.com.lanrizo.model.PhotoInfo
import tw.com.lanrizo.util.ApiTools

class BudgetAmountFetcher : BudgetAmountApi {
    /**
     * PhotoInfo fields serve as holders here: width takes amount, height takes table_count, and
     * the four text fields take the tab titles and tips, with missing keys giving 0 or an empty
     * string.
     */
    override fun getBudgetAmount(bt: String, f_result: (photoInfo: PhotoInfo) -> Unit) {
        val dataMap = HashMap<String, String>()
        dataMap["bt"] = bt

        ApiTools.sendRequest("budget", "get_bt_amount", dataMap) {
            val postDataCode = it.optInt("postDataCode")
            if (postDataCode == ApiCodes.PostDataCodes.noData() || postDataCode == ApiCodes.PostDataCodes.failure() || postDataCode == ApiCodes.PostDataCodes.networkError()) {
                f_result.invoke(PhotoInfo())
            } else if (postDataCode == ApiCodes.PostDataCodes.success()) {
                val responseData = it.optString("data")
                val dataJSON = JSONObject(responseData)
                val photoInfo = PhotoInfo()
                photoInfo.width = dataJSON.optInt("amount")
                photoInfo.height = dataJSON.optInt("table_count")
                // The guard avoids division by zero. Size is integer division, so amount 1000 over
                // table_count 3 gives 333, and with no tables size keeps its default.
                if (photoInfo.height > 0) {
                    photoInfo.size = photoInfo.width / photoInfo.height
                }
                photoInfo.author = dataJSON.optString("tab_left_title")
                photoInfo.date = dataJSON.optString("tab_left_tips")
                photoInfo.location = dataJSON.optString("tab_right_title")

                photoInfo.url = dataJSON.optString("tab_right_tips")

                f_result.invoke(photoInfo)
            }
        }
    }

    override fun setBudgetAmount(
        bt: String,
        total_amount: String,
        amount: String,
        table_count: String,
        f_result: (result: Boolean) -> Unit
    ) {
        val dataMap = HashMap<String, String>()
        dataMap["bt"] = bt
        dataMap["total_amount"] = total_amount.toString()
        dataMap["amount"] = amount.toString()
        dataMap["table_count"] = table_count.toString()

        ApiTools.sendRequest("budget", "set_bt_amount", dataMap) {
            val postDataCode = it.optInt("postDataCode")
            if (postDataCode == ApiCodes.PostDataCodes.noData() || postDataCode == ApiCodes.PostDataCodes.failure() || postDataCode == ApiCodes.PostDataCodes.networkError()) {
                f_result.invoke(false)
            } else if (postDataCode == ApiCodes.PostDataCodes.success()) {
                val responseData = it.optString("data")
                val dataJSON = JSONObject(responseData)
                f_result.invoke(true)
            }
        }
    }
}
