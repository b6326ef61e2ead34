/*
 * Extends ProfileListContract with getNextItem, whose message and category default to empty
 * strings.
 */
package tw.com.lanrizo.itemcount

import org.json.JSONObject

interface MessageService : ProfileListContract {
    fun getNextItem(
        targetId: String,
        message: String = "",
        category: String = "",
        callback: (JSONObject) -> Unit
    )
}
