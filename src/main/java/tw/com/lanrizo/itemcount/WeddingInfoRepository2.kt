/*
 * Sends requests through ApiTools.sendRequest with a string map and handles each reply in a
 * callback keyed on postDataCode. The noData, failure and networkError codes map to a negative
 * result (null or false), success leads to parsing, and any other code calls no callback.
 * getBasicInfo passes the reply to parseBasicInfo. addSave flattens a Bundle into the request map
 * and, on success, records a preference flag and refills storeEval before reporting the status.
 * storeEval is the only state kept between calls.
 */
package tw.com.lanrizo.itemcount

import android.os.Bundle
import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes
import tw.com.lanrizo.model.BaseInfo
import tw.com.lanrizo.model.NamedRecord
import tw.com.lanrizo.util.ApiTools
import tw.com.lanrizo.util.PreferenceStore

/**
 * 與後端交換婚訊資料的倉庫實作。
 *
 * 此類別提供以下功能：
 * - getBasicInfo：取得使用者的基本婚禮資訊
 * - addSave：將表單參數組合為 API 參數並送出，並記錄回應中的評價資訊
 * - parseBasicInfo：將回應 JSON 解析為 [BaseInfo]
 *
 * 範例：
 * ```
 * val repo = WeddingInfoRepository2()
 * repo.getBasicInfo { info -> /* 處理結果 */ }
 * ```
 */
class WeddingInfoRepository2 : WeddingInfoSource {

    /**
     * Created once per repository and filled in place by addSave; its three fields come from the
     * top level of the reply, not from the nested data object.
     */
    val storeEval = NamedRecord()

    /**
     * 取得基本婚禮資訊（呼叫後端 `my` / `basic_info`）。
     *
     * 回傳結果會解析為 [BaseInfo] 或 null（若 postDataCode 為錯誤碼）。
     *
     * @param f 回呼參數：成功時為 [BaseInfo]，錯誤碼時為 null。
     */
    override fun getBasicInfo(f: (BaseInfo?) -> Unit) {
        // The basic_info request takes no arguments, so the map is sent empty.
        val args = HashMap<String, String>()
        ApiTools.sendRequest("my", "basic_info", args) {
            val postDataCode = it.optInt("postDataCode")
            if (postDataCode == ApiCodes.PostDataCodes.noData() ||
                postDataCode == ApiCodes.PostDataCodes.failure() ||
                postDataCode == ApiCodes.PostDataCodes.networkError()) {
                f(null)
            } else if (postDataCode == ApiCodes.PostDataCodes.success()) {
                // Only a success code reaches parsing, so parseBasicInfo never sees an error
                // reply.
                val result = parseBasicInfo(it)
                f(result)
            }
        }
    }

    /**
     * 將 UI 傳入的設定（Bundle）轉換為 API 參數，並呼叫後端 `matchmaking` / `add_save`。
     *
     * 陣列式欄位（鍵名加上 `_arr` 的 Bundle）會以 "l" 串接其鍵值後送出。
     *
     * @param param 包含設定鍵值的 Bundle。
     * @param f 回呼參數：`matchmaking_status` 為 "ok" 時為 true，否則為 false。
     */
    override fun addSave(param: Bundle, f: (dataJson: Boolean) -> Unit) {
        val postDataParam = HashMap<String, String>()

        // Each listed key is mapped to itself, so only the key set matters: a key present in the
        // Bundle is copied under the same name, and an absent key is not sent.
        val paramKeys1 = hashMapOf(
            "w_bt" to "w_bt",
            "w_tl" to "w_tl",
            "descri" to "descri",
            "date_symd" to "date_symd",
            "d_wedding_site" to "d_wedding_site",
            "d_wedding_site_name" to "d_wedding_site_name",
            "d_wedding_style" to "d_wedding_style",
            "d_wedding_period" to "d_wedding_period",
            "d_wedding_table_number" to "d_wedding_table_number",
            "d_wedding_meal" to "d_wedding_meal",
            "d_shape_sets" to "d_shape_sets",
        )
        paramKeys1.keys.forEach { key ->
            if (param!!.containsKey(key)) {
                postDataParam[key] = param.getString(key)!!
            }
        }

        // 處理特殊陣列型態的欄位
        val paramKeys2 = hashMapOf(
            "w_bs" to "w_bs",
            "w_dv" to "w_dv",
            "d_overall_shape" to "d_overall_shape",
            "d_dress_demand" to "d_dress_demand",
            "d_wedding_ceremony" to "d_wedding_ceremony",
            "d_shoes_style" to "d_shoes_style",
            "d_shoes_color" to "d_shoes_color",
            "d_pr" to "d_pr",
        )
        // For each array field, only the key names of the inner Bundle stored under key + "_arr"
        // are used, joined with "l"; for example, inner keys 3 and 7 give "3l7", in keySet order,
        // which is not sorted. An empty inner Bundle leaves the field out.
        paramKeys2.keys.forEach { key ->
            if (param.containsKey(key+"_arr")) {
                if (param.getBundle(key+"_arr")!!.size() > 0) {
                    var singleString = ""
                    param.getBundle(key+"_arr")!!.keySet().forEach { key2 ->
                        singleString += if (singleString == "") key2.toString() else "l$key2"
                    }
                    postDataParam[key] = singleString
                }
            }
        }

        // auto_reply is always sent; true becomes "1", while false or a missing key becomes "2"
        // because getBoolean defaults to false.
        postDataParam["auto_reply"] = if (param.getBoolean("auto_reply")) "1" else "2"

        ApiTools.sendRequest("matchmaking", "add_save", postDataParam) {
            val postDataCode = it.optInt("postDataCode")
            if (postDataCode == ApiCodes.PostDataCodes.noData() ||
                postDataCode == ApiCodes.PostDataCodes.failure() ||
                postDataCode == ApiCodes.PostDataCodes.networkError()) {
                f(false)
            } else if (postDataCode == ApiCodes.PostDataCodes.success()) {
                // Written on every success code before the status is checked, so the flag is set
                // even when matchmaking_status is not "ok".
                PreferenceStore.saveSetting("refData", "is_ref_data_matchmaking", "1")
                val addSaveData = JSONObject(it.optString("data"))
                val addSaveStatus = addSaveData.optString("matchmaking_status")

                // optInt and optString return 0 and "" for absent fields, so a missing value
                // overwrites the earlier one rather than keeping it.
                storeEval!!.kind = it.optInt("show_store_eval")
                storeEval!!.name = it.optString("store_eval_info_title")
                storeEval!!.subtitle = it.optString("store_eval_info_body")
                f(addSaveStatus == "ok")
            }
        }
    }

    /**
     * 將 JSON 轉換為 [BaseInfo]。
     *
     * @param it 來自後端的 JSON 回應。
     * @return 解析完成的 [BaseInfo] 實例。
     */
    fun parseBasicInfo(it: JSONObject): BaseInfo {
        // The payload arrives as a JSON string under "data" and is parsed a second time; if it is
        // absent, optString gives "" and the JSONObject constructor throws JSONException.
        val data = JSONObject(it.optString("data"))
        val baseInfo = BaseInfo()
        baseInfo.name = data.optString("name")
        baseInfo.identityType = data.optInt("identity_type")
        baseInfo.picLink = data.optString("pic_link")
        baseInfo.mobile = data.optString("mobile")
        baseInfo.weddingDayY = data.optString("wedding_day_y")
        baseInfo.weddingDayM = data.optString("wedding_day_m")
        baseInfo.weddingDayD = data.optString("wedding_day_d")
        // The time fields use optLong and become 0 when absent, while the year, month and day
        // parts stay strings.
        baseInfo.weddingDayTime = data.optLong("wedding_day_time")
        baseInfo.engagedDayY = data.optString("engaged_day_y")
        baseInfo.engagedDayM = data.optString("engaged_day_m")
        baseInfo.engagedDayD = data.optString("engaged_day_d")
        baseInfo.engagedDayTime = data.optLong("engaged_day_time")
        baseInfo.refCode = data.optString("ref_code")
        baseInfo.rechargeUrl = data.optString("recharge_url")
        return baseInfo
    }


}
