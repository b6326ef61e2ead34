/*
 * Declares a matchmaking model's item loads and its close request; results reach the caller only
 * through the callbacks, as every method returns Unit.
 */
package tw.com.lanrizo.itemcount

import org.json.JSONObject

interface MatchmakingContract : ProfileListContract {
    fun loadItems(callback: (JSONObject) -> Unit)
    fun setClose(matchmakingId: Int, flag: Int, target_id_by_flag1: String, flag_99_descri: String, callback: (Boolean) -> Unit)
    fun loadStudioItems(matchmaking_id: String, kwds: String, w_bt: String, callback: (JSONObject) -> Unit)
}
