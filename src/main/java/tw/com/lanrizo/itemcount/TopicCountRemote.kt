/*
 * Asks the "topic" endpoint for the total count of items matching filters taken from a Bundle and
 * returns that count as a string through a callback; failure codes yield "0".
 */
package tw.com.lanrizo.itemcount

import android.os.Bundle
import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes
import tw.com.lanrizo.util.ApiTools

class TopicCountRemote : TopicCountDataSource {
    override fun fetchItemCount(where: Bundle, f: (String) -> Unit) {
        var bt = ""
        var tg = ""
        var hot = ""
        // A missing key leaves its filter empty; a key that is present with a null value makes the
        // !! throw.
        if (where.containsKey("w_bt")) {
            bt =
                where.getString("w_bt")!!
        }
        if (where.containsKey("w_tg")) {
            tg =
                where.getString("w_tg")!!
        }
        if (where.containsKey("is_hot")) {
            hot =
                where.getString("is_hot")!!
        }
        val m = hashMapOf<String, String>().also {
            // "all" for w_bt and "0" for w_tg mean no filter, so those keys are omitted, while
            // is_hot is always sent, even as an empty string.
            if (bt != "" && bt != "all") {
                it["w_bt"] = bt
            }
            if (tg != "" && tg != "0") {
                it["w_tg"] = tg
            }
            it["is_hot"] = hot
        }
        ApiTools.sendRequest("topic", "item_list_count", m) {
            when (it.optInt("postDataCode")) {
                ApiCodes.PostDataCodes.networkError(),
                ApiCodes.PostDataCodes.noData(),
                ApiCodes.PostDataCodes.failure() -> {
                    f("0")
                }
                ApiCodes.PostDataCodes.success() -> {
                    f(parseTotalCount(it))
                }
            }
        }
    }

    /**
     * Reads total_count from the JSON text held in data; optString yields an empty string when the
     * field is absent.
     */
    fun parseTotalCount(it: JSONObject): String {
        val jData = JSONObject(it.optString("data"))
        return jData.optString("total_count")
    }
}
