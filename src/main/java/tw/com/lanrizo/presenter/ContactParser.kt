/*
 * Builds one ItemMsgList from a server reply and hands it to the callback; when the reply has a
 * non-empty data field, that field is parsed as nested JSON and its target, last message and count
 * keys are copied in.
 */
package tw.com.lanrizo.presenter

import org.json.JSONObject
import tw.com.lanrizo.model.ItemMsgList

class ContactParser(private val callback: (ItemMsgList) -> Unit) : (JSONObject) -> Unit {
    override fun invoke(json: JSONObject) {
        val targetInfo = ItemMsgList()
        // A missing data field reads as "", leaving every ItemMsgList field unset.
        if (json.optString("data") != "") {
            // The data field is itself a JSON string, so it is parsed a second time; malformed
            // text makes the constructor throw JSONException and the callback is skipped.
            val itemJSON = JSONObject(json.optString("data"))
            targetInfo.apply {
                // optInt and optString give 0 and an empty string for missing keys, so no setter
                // here receives null.
                setSortId(itemJSON.optInt("sort_id"))
                setTargetId(itemJSON.optString("target_m_id"))
                setPicLink(itemJSON.optString("target_pic_link"))
                setName(itemJSON.optString("target_name"))
                setRole(itemJSON.optString("target_role"))
                setBusinessType(itemJSON.optString("target_business_type"))
                setOnline(itemJSON.optString("target_online"))
                setLastDescri(itemJSON.optString("last_descri"))
                setLastDescriTime(itemJSON.optString("last_descri_time"))
                setNoReadCount(itemJSON.optInt("no_read_count"))
                setTargetNotice(itemJSON.optInt("target_notice"))
            }
        }
        // Runs on both paths, so callers always get an ItemMsgList, never null.
        callback(targetInfo)
    }
}
