package tw.com.lanrizo.model

import android.os.Bundle
import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes
import tw.com.lanrizo.itemcount.ProfileListContract
import tw.com.lanrizo.itemcount.WeddingInfoRepository2
import tw.com.lanrizo.util.ApiTools

/**
 * Saves the member's basic info ("my","save_basic_info": name, identity_type, wedding_day as
 * yyyyMMdd, tables_number, and bt_list, the chosen business types' keys joined with "l" as the
 * matchmaking form sends its lists). The answer is data.save_status, "ok" when saved.
 */
class ModelMyselfBasicImpl : ProfileListContract {

    /** What the member saved ("my","basic_info"): the base info and its tables_number, which BaseInfo doesn't hold. */
    fun loadBasicInfo(f: (BaseInfo, String) -> Unit) {
        ApiTools.sendRequest("my", "basic_info", HashMap()) {
            if (it.optInt("postDataCode") == ApiCodes.PostDataCodes.success()) {
                f(WeddingInfoRepository2().parseBasicInfo(it), JSONObject(it.optString("data")).optString("tables_number"))
            }
        }
    }

    fun saveBasicInfo(name: String, identity_type: String, weddingday_ymd: String, tables_number: String, bt_list: Bundle, f: (Boolean) -> Unit) {
        val data = HashMap<String, String>()
        data["name"] = name
        data["identity_type"] = identity_type
        data["wedding_day"] = weddingday_ymd
        data["tables_number"] = tables_number
        data["bt_list"] = bt_list.keySet().sorted().joinToString("l")
        ApiTools.sendRequest("my", "save_basic_info", data) {
            if (it.optInt("postDataCode") == ApiCodes.PostDataCodes.success()) {
                f(JSONObject(it.optString("data")).optString("save_status") == "ok")
            } else {
                f(false)
            }
        }
    }
}
