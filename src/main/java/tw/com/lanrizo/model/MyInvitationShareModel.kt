package tw.com.lanrizo.model

import android.os.Bundle
import org.json.JSONObject

/** Source of the invitations the member has shared. */
interface MyInvitationShareModel {
    fun fetchShareList(where: Bundle, npk: String, callback: (JSONObject) -> Unit)
}
