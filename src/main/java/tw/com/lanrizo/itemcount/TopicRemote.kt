/*
 * Loads pages of topic items and the hot tag list from the "topic" endpoint via
 * ApiTools.sendRequest. fetchTopicItems turns a Bundle of filters plus a paging cursor, npk, into
 * request parameters and asks for 50 items per page. Both methods pass the raw response to their
 * callback, with notData set by the outcome and dataBottom false. An empty npk marks the end of
 * paging and returns at once without a request.
 */
package tw.com.lanrizo.itemcount

import android.os.Bundle
import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes
import tw.com.lanrizo.util.ApiTools

class TopicRemote : TopicDataSource {
    override fun fetchTopicItems(
        where: Bundle,
        npk: String,
        f: (JSONObject) -> Unit
    ) {
        // An empty cursor means no further page exists, so the callback receives only dataBottom
        // true and no request is made.
        if (npk == "") {
            f(JSONObject().also { jObj ->
                jObj.put("dataBottom", true)
            })
        } else {
            // Each filter defaults to empty or zero when its key is absent from the Bundle; a
            // string key that is present with a null value makes !! throw.
            var bt = ""
            var sl = ""
            var swipl = ""
            var tg = ""
            var mie = ""
            var ra = 0
            var to_id = 0
            var hot = ""
            var kwd = ""
            if (where.containsKey("w_bt")) {
                bt =
                    where.getString("w_bt")!!
            }
            if (where.containsKey("w_sl")) {
                sl =
                    where.getString("w_sl")!!
            }
            if (where.containsKey("w_sl_id_top_list")) {
                swipl =
                    where.getString("w_sl_id_top_list")!!
            }
            if (where.containsKey("w_tg")) {
                tg =
                    where.getString("w_tg")!!
            }
            if (where.containsKey("w_mie")) {
                mie =
                    where.getString("w_mie")!!
            }
            if (where.containsKey("ra")) {
                ra =
                    where.getInt("ra")
            }
            if (where.containsKey("top_id")) {
                to_id =
                    where.getInt("top_id")
            }
            if (where.containsKey("is_hot")) {
                hot =
                    where.getString("is_hot")!!
            }
            if (where.containsKey("kwds")) {
                kwd =
                    where.getString("kwds")!!
            }
            // Only non-empty strings and positive ints are sent, so the defaults add no filter;
            // is_hot is the exception and is always included.
            val m = hashMapOf<String, String>().also { m ->
                if (bt != "") {
                    m["w_bt"] = bt
                }
                if (sl != "") {
                    m["w_sl"] = sl
                }
                if (swipl != "") {
                    m["w_sl_id_top_list"] = swipl
                }
                if (tg != "") {
                    m["w_tg"] = tg
                }
                if (mie != "") {
                    m["w_mie"] = mie
                }
                m["is_hot"] = hot
                if (kwd != "") {
                    m["kwds"] = kwd
                }
                if (ra > 0) {
                    m["ra"] = ra.toString()
                }
                if (to_id > 0) {
                    m["top_id"] = to_id.toString()
                }
                // obop must be present and at least two characters long; its first character
                // becomes ob and its second op, so "ab" sends ob=a and op=b.
                val obop = where.getString("obop")!!
                m["ob"] = obop[0].toString()
                m["op"] = obop[1].toString()
                // Fixed page size for each request.
                m["topic_count"] = "50"
                // The value "first" requests the opening page without any npk parameter; any other
                // cursor is forwarded as it is.
                if (npk != "" && npk != "first") {
                    m["npk"] = npk
                }
            }
            ApiTools.sendRequest("topic", "item_list", m) {
                when (it.optInt("postDataCode")) {
                    ApiCodes.PostDataCodes.networkError(),
                    ApiCodes.PostDataCodes.noData(),
                    ApiCodes.PostDataCodes.failure() -> {
                        // The response object itself is changed and passed on; notData true lets
                        // the caller tell a failed load from a page of items.
                        it.put("notData", true)
                        it.put("dataBottom", false)
                        f(it)
                    }
                    ApiCodes.PostDataCodes.success() -> {
                        it.put("notData", false)
                        it.put("dataBottom", false)
                        f(it)
                    }
                }
            }
        }
    }

    override fun fetchHotTags(f: (JSONObject) -> Unit) {
        ApiTools.sendRequest(
            "topic",
            "hot_tag_list",
            hashMapOf()
        ) {
            when (it.optInt("postDataCode")) {
                ApiCodes.PostDataCodes.networkError(),
                ApiCodes.PostDataCodes.noData(),
                ApiCodes.PostDataCodes.failure() -> {
                    it.put("notData", true)
                    it.put("dataBottom", false)
                    f(it)
                }
                ApiCodes.PostDataCodes.success() -> {
                    it.put("notData", false)
                    it.put("dataBottom", false)
                    f(it)
                }
            }
        }
    }
}
