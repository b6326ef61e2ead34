/*
 * Loads type items and set-type items for a Bundle of filters and an npk as raw JSON, and reports
 * a reply status as a Boolean.
 */
package tw.com.lanrizo.itemcount

import android.os.Bundle
import org.json.JSONObject

interface InvitationContract : ProfileListContract {
    fun loadTypeItems(where: Bundle, npk: String, callback: (JSONObject) -> Unit)
    fun loadSetTypeItems(where: Bundle, npk: String, callback: (JSONObject) -> Unit)
    fun getReplyStatus(callback: (Boolean) -> Unit)
}
