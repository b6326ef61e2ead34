package tw.com.lanrizo.itemcount

import tw.com.lanrizo.config.ApiCodes
import tw.com.lanrizo.util.ApiTools
import org.json.JSONObject

/**
 * [MatchmakingApi] 的實作，透過 [ApiTools] 呼叫後端。
 *
 * 此類別使用 [ApiTools.sendRequest] 發送網路請求，並依後端回傳碼
 *（[ApiCodes.PostDataCodes]）解析並回調結果。
 *
 * @see MatchmakingApi
 */
class MatchmakingApiClient : MatchmakingApi{
    /**
     * 取得配對資料。
     *
     * 對應後端：`matchmaking/get_data`
     *
     * @param w_bt 送出的 w_bt 參數（字串）。
     * @param matchmakingId 配對 ID（Int）。
     * @param f 查詢結果回調。成功時回傳配對資料 JSONObject；失敗時回傳空的 JSONObject。
     *
     * 回調行為：
     * - 當後端回應 C、F 或 A 時回傳空的 JSONObject。
     * - 當後端回應 B 且 `matchmaking_status` 為 "ok" 時回傳該 JSON。
     *
     * @see ApiTools.sendRequest
     * @see ApiCodes.PostDataCodes
     */
    override fun getData(w_bt: String, matchmakingId: Int, f: (dataJson: JSONObject) -> Unit) {
        // Only result codes C, F, A and B are handled; any other code leaves f uncalled.
        val apiPackage = "matchmaking"
        val apiName = "get_data"
        val put: HashMap<String, String> = HashMap()
        put.put("w_bt", w_bt)
        put.put("matchmaking_id", matchmakingId.toString())
        ApiTools.sendRequest(apiPackage, apiName, put) {
            val postDataCode = it.optInt("postDataCode")
            if (
                postDataCode == ApiCodes.PostDataCodes.noData() ||
                postDataCode == ApiCodes.PostDataCodes.failure() ||
                postDataCode == ApiCodes.PostDataCodes.networkError()
            ) {
                // 錯誤
                f(JSONObject())
            } else if (postDataCode == ApiCodes.PostDataCodes.success()) {
                // 成功
                val dataJson = JSONObject(it.optString("data"))
                val matchmakingStatus = dataJson.optString("matchmaking_status")
                // When the status is anything but "ok", including missing, f is never called, so
                // callers get no empty-object signal for this case.
                if (matchmakingStatus == "ok") {
                    // 成功的 status
                    f(dataJson)
                }
            }
        }
    }

    /**
     * 取得配對資料（廠商情境）。
     *
     * 對應後端：`matchmaking/get_data_by_business`
     *
     * @param matchmakingId 配對 ID（Int）。
     * @param f 查詢結果回調。成功時回傳資料 JSONObject；失敗時回傳空的 JSONObject。
     */
    override fun getDataByBusiness(matchmakingId: Int, f: (dataJson: JSONObject) -> Unit) {
        val apiPackage = "matchmaking"
        val apiName = "get_data_by_business"
        val put: HashMap<String, String> = HashMap()
        put.put("matchmaking_id", matchmakingId.toString())
        ApiTools.sendRequest(apiPackage, apiName, put) {
            val postDataCode = it.optInt("postDataCode")
            if (
                postDataCode == ApiCodes.PostDataCodes.noData() ||
                postDataCode == ApiCodes.PostDataCodes.failure() ||
                postDataCode == ApiCodes.PostDataCodes.networkError()
            ) {
                // 錯誤
                f(JSONObject())
            } else if (postDataCode == ApiCodes.PostDataCodes.success()) {
                // 成功
                val dataJson = JSONObject(it.optString("data"))
                // Unlike getData, no status field is checked here; any B response is passed
                // through as parsed.
                f(dataJson)
            }
        }
    }

    /**
     * 關閉配對。
     *
     * 對應後端：`matchmaking/set_close`
     *
     * @param matchmakingId 配對 ID（Int）。
     * @param flag 關閉代碼（Int）。
     * @param target_id_by_flag1 以 `target_id` 送出的對象編號。
     * @param flag_99_descri 以 `flag_99_descri` 送出的說明文字。
     * @param f 操作結果回調，成功為 true，失敗為 false。
     */
    override fun setClose(
        matchmakingId: Int,
        flag: Int,
        target_id_by_flag1: String,
        flag_99_descri: String,
        f: (status: Boolean) -> Unit
    ) {
        val apiPackage = "matchmaking"
        val apiName = "set_close"
        val put: HashMap<String, String> = HashMap()
        put.put("matchmaking_id", matchmakingId.toString())
        put.put("flag", flag.toString())
        // target_id and flag_99_descri are always sent, whatever the flag value.
        put.put("target_id", target_id_by_flag1)
        put.put("flag_99_descri", flag_99_descri)
        // As with the other calls, codes other than C, F, A and B produce no callback.
        ApiTools.sendRequest(apiPackage, apiName, put) {
            val postDataCode = it.optInt("postDataCode")
            if (
                postDataCode == ApiCodes.PostDataCodes.noData() ||
                postDataCode == ApiCodes.PostDataCodes.failure() ||
                postDataCode == ApiCodes.PostDataCodes.networkError()
            ) {
                // 錯誤
                f(false)
            } else if (postDataCode == ApiCodes.PostDataCodes.success()) {
                // 成功
                val dataJson = JSONObject(it.optString("data"))
                val toByeStatus = dataJson.optString("close_status")
                // A missing close_status gives an empty string, so it reports false like any value
                // other than "ok".
                if (toByeStatus == "ok") {
                    // 成功
                    f(true)
                } else {
                    // 失敗
                    f(false)
                }
            }
        }
    }

}
