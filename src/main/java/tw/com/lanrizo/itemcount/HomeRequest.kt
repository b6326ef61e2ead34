/*
 * Loads three paged lists by calling ApiTools.sendRequest under the "like" group: item_list,
 * item_studio_list and item_topic_list, each sent with its own w_ty value. Each method builds a
 * string parameter map, adds npk only when it holds a real cursor, and delivers one JSONObject to
 * the caller through f. An empty npk never reaches the network; f instead gets a fresh object with
 * dataBottom true. Otherwise the server reply gets notData and dataBottom written into it before f
 * sees it.
 */
package tw.com.lanrizo.itemcount

import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes
import tw.com.lanrizo.util.ApiTools

class HomeRequest : ItemListRequest {

    /**
     * Posts to item_list with w_ty 4; f runs only when postDataCode matches one of the four codes
     * handled below.
     */
    override fun loadItemList(w_bt: String, auto_like_target_id: String, npk: String, f: (JSONObject) -> Unit) {
        val map = HashMap<String, String>()
        // w_ty is 4 here, 2 in loadItemStudioList and 5 in loadItemTopicList.
        map["w_ty"] = "4"
        map["w_bt"] = w_bt
        map["auto_like_target_id"] = auto_like_target_id
        // "first" requests the first page, so no cursor is sent
        if(npk == "" || npk == "first"){}else map["npk"] = npk

        // an empty cursor means there is no further page to load
        if(npk==""){
            val json = JSONObject()
            json.put("dataBottom", true)
            // On this path f runs before the method returns, and the object holds only dataBottom,
            // with no notData key.
            f(json)
        }else{
            ApiTools.sendRequest("like", "item_list", map) {
                when (it.optInt("postDataCode")) {
                    // noData, failure and networkError share one branch, so f cannot tell an empty
                    // page from an error by notData alone.
                    ApiCodes.PostDataCodes.noData(), ApiCodes.PostDataCodes.failure(), ApiCodes.PostDataCodes.networkError() -> {
                        // put writes into the reply object itself, so f receives the server data
                        // with these flags added.
                        it.put("notData", true)
                        it.put("dataBottom",false)
                        f(it)
                    }
                    // Success also sets dataBottom false; only the empty-cursor path in this file
                    // ever reports true.
                    ApiCodes.PostDataCodes.success() -> {
                        it.put("notData", false)
                        it.put("dataBottom",false)
                        f(it)
                    }
                }
            }
        }

    }

    /**
     * Same flow as loadItemList, posted to item_studio_list with w_ty 2.
     */
    override fun loadItemStudioList(
        w_bt: String,
        auto_like_target_id: String,
        npk: String,
        f: (JSONObject) -> Unit
    ) {
        val map = HashMap<String, String>()
        map["w_ty"] = "2"
        map["w_bt"] = w_bt
        map["auto_like_target_id"] = auto_like_target_id
        if(npk == "" || npk == "first"){}else map["npk"] = npk

        if(npk==""){
            val json = JSONObject()
            json.put("dataBottom", true)
            f(json)
        }else{
            ApiTools.sendRequest("like", "item_studio_list", map) {
                when (it.optInt("postDataCode")) {
                    ApiCodes.PostDataCodes.noData(), ApiCodes.PostDataCodes.failure(), ApiCodes.PostDataCodes.networkError() -> {
                        it.put("notData", true)
                        it.put("dataBottom",false)
                        f(it)
                    }
                    ApiCodes.PostDataCodes.success() -> {
                        it.put("notData", false)
                        it.put("dataBottom",false)
                        f(it)
                    }
                }
            }
        }
    }

    /**
     * Same flow posted to item_topic_list with w_ty 5; its map holds only w_ty,
     * auto_like_target_id and the cursor.
     */
    override fun loadItemTopicList(w_bt: String, auto_like_target_id: String, npk: String, f: (JSONObject) -> Unit) {
        val map = HashMap<String, String>()
        map["w_ty"] = "5"
        map["auto_like_target_id"] = auto_like_target_id;
        if(npk == "" || npk == "first"){}else map["npk"] = npk

        if(npk==""){
            val json = JSONObject()
            json.put("dataBottom", true)
            f(json)
        }else{
            ApiTools.sendRequest("like", "item_topic_list", map) {
                when (it.optInt("postDataCode")) {
                    ApiCodes.PostDataCodes.noData(), ApiCodes.PostDataCodes.failure(), ApiCodes.PostDataCodes.networkError() -> {
                        it.put("notData", true)
                        it.put("dataBottom",false)
                        f(it)
                    }
                    ApiCodes.PostDataCodes.success() -> {
                        it.put("notData", false)
                        it.put("dataBottom",false)
                        f(it)
                    }
                }
            }
        }

    }

}
