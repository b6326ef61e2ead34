/*
 * Declares calls keyed by an Int id: fetch the record as a StudioItem, set candidate, reply and
 * second-reply status for a target, and list its service items and works grid.
 */
package tw.com.lanrizo.itemcount

import android.os.Bundle
import tw.com.lanrizo.model.Grid
import tw.com.lanrizo.model.ServiceItem
import tw.com.lanrizo.model.StudioItem

interface MatchmakingActiveApi : ProfileListContract {
    fun getActive(id: Int, callback: (StudioItem) -> Unit)
    fun setCandidateStatus(id: Int, targetId: String, callback: (Boolean) -> Unit)
    fun setReplyStatus(id: Int, targetId: String, callback: (Boolean) -> Unit)
    fun setSecondReplyStatus(id: Int, targetId: String, callback: (Boolean) -> Unit)
    /**
     * Unlike the other setters, addSave takes a Bundle in place of the Int id.
     */
    fun addSave(bundle: Bundle, targetId: String, callback: (Boolean) -> Unit)
    fun getServiceItems(id: Int, callback: (ArrayList<ServiceItem>) -> Unit)
    fun getWorksItems(id: Int, callback: (ArrayList<Grid>) -> Unit)
}
