package tw.com.lanrizo.model

import android.os.Bundle
import tw.com.lanrizo.adapter.SubjectTrackAdapter

class ItemPostSubjectTrackListData : Record2 {
    var active = false
    var ready = false
    var step = 0
    var retries = 0
    /**
     * Null until assigned; state and slots start empty per session.
     */
    var account: SubjectTrackAdapter? = null
    var state = Bundle()
    var slots = ArrayList<Slot2>()
    /** The list's last scroll direction, as its scroll listener reports it. */
    var scrollingDown = false
    fun onScrollDown() { scrollingDown = true }
    fun onScrollUp() { scrollingDown = false }
}
