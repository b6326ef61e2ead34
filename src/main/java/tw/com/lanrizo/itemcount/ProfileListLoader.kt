/*
 * Loads pages of items from the post API for a target member, with one method for the track list
 * and one for the fans list. Each method takes a Bundle of options, a page key npk and a callback
 * that receives a JSONObject. An empty npk ends paging without any request. Any other value builds
 * a form, sends it and returns the server's own response with notData and dataBottom flags added.
 */
package tw.com.lanrizo.itemcount

import android.os.Bundle
import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes
import tw.com.lanrizo.util.ApiTools

class ProfileListLoader : ProfileLoader {
    override fun loadTrackItems(where: Bundle, npk: String, f: (JSONObject) -> Unit) {
        // An empty npk means there is no next page, so the callback gets a JSON object holding
        // only dataBottom = true and no request is made.
        when(npk){
            ""->{
                val json = JSONObject()
                json.put("dataBottom",true)
                f(json)
            }
            else -> {
                // Bundle options are optional. A missing target_m_id is sent as an empty string,
                // and a missing list_count defaults to 60.
                val targetMid = if (where.containsKey("target_m_id")) {
                    where.getString("target_m_id")!!
                } else ""
                val listCount = if (where.containsKey("list_count")) {
                    where.getInt("list_count")
                } else 60

                val formMap = hashMapOf<String,String>().apply {
                    this["target_m_id"] = targetMid
                    this["list_count"] = listCount.toString()
                    // "first" asks for the opening page, so npk is left out of the form. For
                    // example, npk = "first" with an empty Bundle sends target_m_id = "" and
                    // list_count = "60" only.
                    if (npk != "" && npk != "first")this["npk"] = npk
                }
                ApiTools.sendRequest("post","track_items",formMap){json ->
                    val postDataCode = json.optInt("postDataCode")
                    when(postDataCode){
                        ApiCodes.PostDataCodes.noData(), ApiCodes.PostDataCodes.failure(), ApiCodes.PostDataCodes.networkError() ->{
                            // The flags are written into the response object itself. Failure codes
                            // set notData = true, and every request path leaves dataBottom false.
                            json.put("notData",true)
                            json.put("dataBottom", false)
                            f(json)
                        }
                        ApiCodes.PostDataCodes.success() ->{
                            json.put("notData",false)
                            json.put("dataBottom", false)
                            f(json)
                        }
                    }
                }
            }
        }
    }

    /**
     * Works like loadTrackItems, with the same defaults, npk rules and flags, but requests the
     * fans_items endpoint.
     */
    override fun loadFansItems(where: Bundle, npk: String, f: (JSONObject) -> Unit) {
        when(npk){
            ""->{
                val json = JSONObject()
                json.put("dataBottom",true)
                f(json)
            }
            else -> {
                val targetMid = if (where.containsKey("target_m_id")) {
                    where.getString("target_m_id")!!
                } else ""
                val listCount = if (where.containsKey("list_count")) {
                    where.getInt("list_count")
                } else 60

                val formMap = hashMapOf<String,String>().apply {
                    this["target_m_id"] = targetMid
                    this["list_count"] = listCount.toString()
                    if (npk != "" && npk != "first")this["npk"] = npk
                }
                ApiTools.sendRequest("post","fans_items",formMap){json ->
                    val postDataCode = json.optInt("postDataCode")
                    when(postDataCode){
                        ApiCodes.PostDataCodes.noData(),ApiCodes.PostDataCodes.failure(),ApiCodes.PostDataCodes.networkError() ->{
                            json.put("notData",true)
                            json.put("dataBottom", false)
                            f(json)
                        }
                        ApiCodes.PostDataCodes.success() ->{
                            json.put("notData",false)
                            json.put("dataBottom", false)
                            f(json)
                        }
                    }
                }
            }
        }
    }
}
