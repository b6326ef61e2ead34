/*
 * Reads postDataCode from the venue_table_info_view reply and sorts it into the failure codes
 * (network error, no data, failure) or success.
 */
package tw.com.lanrizo.itemcount

import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes

/**
 * Being an object, one shared instance serves every loadVenueTableInfoView call.
 */
internal object VenueTableInfoViewCallback : (JSONObject) -> Unit {
    override fun invoke(json: JSONObject) {
        val postDataCode = json.optInt("postDataCode")
        when {
            (postDataCode == ApiCodes.PostDataCodes.networkError()) || (postDataCode == ApiCodes.PostDataCodes.noData()) || (postDataCode == ApiCodes.PostDataCodes.failure()) -> {
                // 接收失敗
            }
            postDataCode == ApiCodes.PostDataCodes.success() -> {
                // 接收成功
            }
        }
    }
}
