/*
 * Declares one notice list load paged by npk, answered as JSON.
 */
package tw.com.lanrizo.itemcount

import org.json.JSONObject

interface NoticeApi : ProfileListContract {
    fun loadNotices(npk: String, callback: (JSONObject) -> Unit)
}
