/*
 * Declares the matchmaking model's calls: two loads of one match's data as JSON, and closing a
 * match, each answering through a callback.
 */
package tw.com.lanrizo.itemcount

import org.json.JSONObject

interface MatchmakingApi : ProfileListContract {
    fun getData(w_bt: String, matchmakingId: Int, f: (dataJson: JSONObject) -> Unit)
    fun getDataByBusiness(matchmakingId: Int, f: (dataJson: JSONObject) -> Unit)
    fun setClose(matchmakingId: Int, flag: Int, target_id_by_flag1: String, flag_99_descri: String, f: (status: Boolean) -> Unit)
}
