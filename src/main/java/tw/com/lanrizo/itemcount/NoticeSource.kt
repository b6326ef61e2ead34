/*
 * Declares a filtered, paged notice load and marking all notices read, reported to f as a Boolean.
 */
package tw.com.lanrizo.itemcount

import android.os.Bundle
import org.json.JSONObject

interface NoticeSource : ProfileListContract {
    fun loadNotices(where: Bundle, npk: String, f: (JSONObject) -> Unit)
    fun markAllNoticesRead(f: (success: Boolean) -> Unit)
}
