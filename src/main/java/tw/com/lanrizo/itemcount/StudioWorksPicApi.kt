/*
 * Loads a page of work pictures and chooses the module, action and parameters from a Bundle.
 * target_id supplies the owner id, and menu_key selects the picture set, which defaults to "all".
 * The npk cursor and the notData/dataBottom tagging follow the same pattern as the other studio
 * loaders.
 */
package tw.com.lanrizo.itemcount

import android.os.Bundle
import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes.PostDataCodes
import tw.com.lanrizo.util.ApiTools

class StudioWorksPicApi : StudioWorksPicDataSource {
    override fun loadWorksPics(where: Bundle, npk: String, callback: (JSONObject) -> Unit) {
        if (npk == "") {
            val bottomFootItems = JSONObject()
            bottomFootItems.put("dataBottom", true)
            callback(bottomFootItems)
        } else {
            var module = ""
            var action = ""
            var m_id = ""
            var w_id = "all"

            if (where.containsKey("target_id"))
                // getString with !! throws if the key is present but mapped to null; an absent key
                // keeps the default.
                m_id = where.getString("target_id")!!

            if (where.containsKey("menu_key"))
                w_id = where.getString("menu_key")!!

            val params = HashMap<String, String>()

            // Example: target_id "12", menu_key "5", obop "13" and npk "first" lead to
            // studio/works_pic_items with target_id 12, target_w_id 5, ob 1, op 3, works_pic_count
            // 60 and no npk.
            when (w_id) {
                "all" -> {

                    module = "studio"
                    action = "works_pic_all_items"

                    // obop must hold at least two characters: its first character becomes ob and
                    // its second becomes op, and a shorter value makes the index throw. The
                    // default "00" sends both as "0".
                    val obop = if (where.containsKey("obop")) where.getString("obop")!! else "00"

                    params["target_id"] = m_id
                    params["target_w_id"] = ""
                    params["ob"] = obop[0].toString()
                    params["op"] = obop[1].toString()
                    params["works_pic_count"] = "60"

                }
                "_is_lc" -> {

                    // The "_is_lc" set switches to the business module and sends the id as
                    // target_lc_id, with a works_pic_count of 30 and no ob, op or target_w_id.
                    module = "business"
                    action = "works_pic_items"

                    params["target_lc_id"] = m_id
                    params["works_pic_count"] = "30"
                }
                else -> {

                    module = "studio"
                    action = "works_pic_items"

                    val obop = if (where.containsKey("obop")) where.getString("obop")!! else "00"

                    params["target_id"] = m_id
                    params["target_w_id"] = w_id
                    params["ob"] = obop[0].toString()
                    params["op"] = obop[1].toString()
                    params["works_pic_count"] = "60"

                }
            }
            if (npk != "" && npk != "first") {
                params["npk"] = npk
            }

            ApiTools.sendRequest(
                module,
                action,
                params,
                callback = {
                    when (it.optInt("postDataCode")) {
                        PostDataCodes.noData(),
                        PostDataCodes.networkError(),
                        PostDataCodes.failure() -> {
                            it.put("notData", true)
                            it.put("dataBottom", false)
                            callback(it)
                        }
                        PostDataCodes.success() -> {
                            it.put("notData", false)
                            it.put("dataBottom", false)
                            callback(it)
                        }
                    }
                }
            )
        }
    }
}
