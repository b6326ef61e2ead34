/*
 * Drives four budget-module calls on per-id amounts: fetch, update, add and delete. Each method
 * packs its arguments into a string map, sends it through ApiTools.sendRequest and maps the
 * reply's postDataCode onto the callback. No-data, failure and network-error codes give an empty
 * ProfileInfo or false, and success gives parsed data or true. A code outside these four leaves
 * the callback uncalled, and the class keeps no state between calls.
 */
package tw.com.lanrizo.itemcount

import org.json.JSONObject
import tw.com.lanrizo.config.ApiCodes
import tw.com.lanrizo.model.ProfileInfo
import tw.com.lanrizo.util.ApiTools

class IdAmountFetcher : IdAmountApi {
    /**
     * ProfileInfo fields hold the amount record under other names: name echoes the requested id_e
     * rather than a reply field, email takes type, phone takes title, age takes amount, and the
     * rest take the tab titles and tips. Missing keys become empty strings or 0.
     */
    override fun getIdAmount(id_e: String, f_result: (profileInfo: ProfileInfo) -> Unit) {
        val dataMap = HashMap<String, String>()
        dataMap["id_e"] = id_e

        ApiTools.sendRequest("budget", "get_id_amount", dataMap) {
            val postDataCode = it.optInt("postDataCode")
            if (postDataCode == ApiCodes.PostDataCodes.noData() || postDataCode == ApiCodes.PostDataCodes.failure() || postDataCode == ApiCodes.PostDataCodes.networkError()) {
                f_result.invoke(ProfileInfo())
            } else if (postDataCode == ApiCodes.PostDataCodes.success()) {
                val responseData = it.optString("data")
                // Throws JSONException if data is not a JSON object, so the callback is then not
                // reached.
                val dataJSON = JSONObject(responseData)
                val profileInfo = ProfileInfo()
                profileInfo.name = id_e
                profileInfo.email = dataJSON.optString("type")
                profileInfo.phone = dataJSON.optString("title")
                profileInfo.age = dataJSON.optInt("amount")
                profileInfo.city = dataJSON.optString("tab_left_title")
                profileInfo.region = dataJSON.optString("tab_left_tips")
                profileInfo.country = dataJSON.optString("tab_right_title")
                profileInfo.zipCode = dataJSON.optString("tab_right_tips")
                f_result.invoke(profileInfo)
            }
        }
    }

    /**
     * The request carries only id_e and amount, and success is reported as true without reading
     * the reply's data.
     */
    override fun setIdAmount(
        id_e: String,
        group_type: String,
        title: String,
        amount: String,
        f_result: (result: Boolean) -> Unit
    ) {
        val dataMap = HashMap<String, String>()
        dataMap["id_e"] = id_e
        dataMap["amount"] = amount.toString()

        ApiTools.sendRequest("budget", "set_id_amount", dataMap) {
            val postDataCode = it.optInt("postDataCode")
            if (postDataCode == ApiCodes.PostDataCodes.noData() || postDataCode == ApiCodes.PostDataCodes.failure() || postDataCode == ApiCodes.PostDataCodes.networkError()) {
                f_result.invoke(false)
            } else if (postDataCode == ApiCodes.PostDataCodes.success()) {
                val responseData = it.optString("data")
                val dataJSON = JSONObject(responseData)
                f_result.invoke(true)
            }
        }
    }

    /**
     * Creates an entry from group_type, title and amount, all sent exactly as given. No id is
     * passed in, and the callback receives only true or false, not the new entry.
     */
    override fun addIdAmount(
        group_type: String,
        title: String,
        amount: String,
        f_result: (result: Boolean) -> Unit
    ) {
        val dataMap = HashMap<String, String>()
        dataMap["group_type"] = group_type
        dataMap["title"] = title
        dataMap["amount"] = amount

        ApiTools.sendRequest("budget", "add_id_amount", dataMap) {
            val postDataCode = it.optInt("postDataCode")
            if (postDataCode == ApiCodes.PostDataCodes.noData() || postDataCode == ApiCodes.PostDataCodes.failure() || postDataCode == ApiCodes.PostDataCodes.networkError()) {
                f_result.invoke(false)
            } else if (postDataCode == ApiCodes.PostDataCodes.success()) {
                val responseData = it.optString("data")
                val dataJSON = JSONObject(responseData)
                f_result.invoke(true)
            }
        }
    }

    /**
     * Deletes by id_e. A no-data reply reports false just like a failure, so callers cannot tell a
     * missing id from a failed request.
     */
    override fun deleteIdAmount(id_e: String, f_result: (result: Boolean) -> Unit) {
        val dataMap = HashMap<String, String>()
        dataMap["id_e"] = id_e

        ApiTools.sendRequest("budget", "del_id_amount", dataMap) {
            val postDataCode = it.optInt("postDataCode")
            if (postDataCode == ApiCodes.PostDataCodes.noData() || postDataCode == ApiCodes.PostDataCodes.failure() || postDataCode == ApiCodes.PostDataCodes.networkError()) {
                f_result.invoke(false)
            } else if (postDataCode == ApiCodes.PostDataCodes.success()) {
                val responseData = it.optString("data")
                val dataJSON = JSONObject(responseData)
                f_result.invoke(true)
            }
        }
    }
}
