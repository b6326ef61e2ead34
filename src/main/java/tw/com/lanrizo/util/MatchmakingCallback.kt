/*
 * Reduces a matchmaking response to a list. A matchmaking_status of "ok" gives one default item,
 * and anything else gives an empty list. Callers can therefore test list emptiness. Codes that
 * match no branch produce no callback.
 */
package tw.com.lanrizo.util

import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes.PostDataCodes
import tw.com.lanrizo.model.MatchmakingItem

class MatchmakingCallback(private val callback: (ArrayList<MatchmakingItem>) -> Unit) : (JSONObject) -> Unit {

    override fun invoke(response: JSONObject) {
        when {
            response.optInt("postDataCode") == PostDataCodes.failure() ||
                    response.optInt("postDataCode") == PostDataCodes.noData() ||
                    response.optInt("postDataCode") == PostDataCodes.networkError() -> {
                callback(ArrayList())
            }

            response.optInt("postDataCode") == PostDataCodes.success() -> {
                val data = JSONObject(response.optString("data"))
                val status = data.optString("matchmaking_status")
                when (status) {
                    "ok" -> {
                        val matchmakingList = ArrayList<MatchmakingItem>()
                        // No response fields are copied into the item, so only the list size
                        // carries the result.
                        matchmakingList.add(MatchmakingItem())
                        callback(matchmakingList)
                    }
                    else -> callback(ArrayList())
                }
            }
        }
    }
}
