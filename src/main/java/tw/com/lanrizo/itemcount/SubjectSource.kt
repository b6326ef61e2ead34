/*
 * Declares the subject calls: a filtered, paged list, its count, the unread notice count, and a
 * check against firstPsId reporting whether new items exist.
 */
package tw.com.lanrizo.itemcount

import android.os.Bundle
import org.json.JSONObject

interface SubjectSource : ProfileListContract {
    fun loadSubjectItems(where: Bundle, npk: String, f: (data: JSONObject) -> Unit)
    fun loadSubjectItemsCount(where: Bundle, f: (count_n: Int) -> Unit)
    fun loadNoticeUnreadCount(f: (count_n: Int) -> Unit)
    fun checkNewSubjectItems(where: Bundle, firstPsId: String, f: (hasNewItems: Boolean, data: JSONObject) -> Unit)
}
