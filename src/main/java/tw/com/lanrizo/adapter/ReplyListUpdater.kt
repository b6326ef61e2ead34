/*
 * Applies one loaded page of reply slots to a single page of the reply pager. Each call first
 * stops the refresh spinner and hides the status panel, then branches on the bundle's "dataStatus"
 * value. On "ok" it fills the page's BlessingListAdapter, resets its first entry, copies paging
 * keys and counts into the pager's ReplyConfig and shows the list; on "notData" it shows the empty
 * view instead. The handler is read from the ObjectRef on every call.
 */
package tw.com.lanrizo.adapter

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import kotlin.jvm.internal.Ref.ObjectRef
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.model.Choice
import tw.com.lanrizo.model.ReplyConfig
import tw.com.lanrizo.model.Slot2
import tw.com.lanrizo.scrollview.NoConflictRecyclerView
import tw.com.lanrizo.scrollview.VerticalSwipeRefreshLayout

/**
 * Holds the page view, the pager adapter and this page's position in it; the secondary constructor
 * wraps a plain ReplyConfig in a new ObjectRef.
 */
internal class ReplyListUpdater(
        private val container: View,
        private val replyAdapter: InvitationReplyPagerAdapter,
        private val position: Int,
        private val replyConfig: ObjectRef<ReplyConfig> ) : (Bundle, ArrayList<Slot2> ) -> Unit {

    // Built by the reply pager with the page row itself
    constructor(container: View, replyAdapter: InvitationReplyPagerAdapter, position: Int, replyConfig: ReplyConfig) :
        this(container, replyAdapter, position, ObjectRef<ReplyConfig>().apply { element = replyConfig })

    /**
     * Lets an instance be passed wherever a (Bundle, ArrayList<Slot2>) -> Unit callback is
     * expected.
     */
    override fun invoke(p1: Bundle, p2: ArrayList<Slot2>) { updateReplyList(p1, p2) }

    fun updateReplyList(info: Bundle, data: ArrayList<Slot2>) {
        (replyAdapter.items[position] as ReplyConfig).visible = true
        container.findViewById<VerticalSwipeRefreshLayout>(ResourceIds.ViewIds.srl_invitation_reply_list).isRefreshing = false
        container.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_invitation_reply_status_main).visibility = View.GONE
        // A missing "dataStatus" key or an unlisted value leaves the list untouched beyond the
        // spinner and status resets. In the ok branch, absent paging keys are stored as the text
        // "null", since toString is called on a null bundle value.
        if (info.containsKey("dataStatus")) when (info["dataStatus"]) {
            "ok" -> {
                (replyConfig.element.handler as BlessingListAdapter).hideEdges = true
                (replyConfig.element.handler as BlessingListAdapter).replaceItems(data)
                ((replyConfig.element.handler as BlessingListAdapter).items[0] as Choice).level = 0
                ((replyConfig.element.handler as BlessingListAdapter).items[0] as Choice).active = false
                ((replyConfig.element.handler as BlessingListAdapter).items[0] as Choice).caption = ""
                // no next page key: the last entry is neither shown nor selected
                if (info.containsKey("npk") && info.getString("npk").equals("", ignoreCase = false)) {
                    ((replyConfig.element.handler as BlessingListAdapter).items[(replyConfig.element.handler as BlessingListAdapter).itemCount - 1] as Choice).visible = false
                    ((replyConfig.element.handler as BlessingListAdapter).items[(replyConfig.element.handler as BlessingListAdapter).itemCount - 1] as Choice).isSelected = false }
                (replyAdapter.items[position] as ReplyConfig).hint = info["lpk"].toString()
                (replyAdapter.items[position] as ReplyConfig).order = info["npk"].toString()
                (replyAdapter.items[position] as ReplyConfig).title = info["nowpk"].toString()
                (replyAdapter.items[position] as ReplyConfig).index = info["total_count"].toString()
                (replyAdapter.items[position] as ReplyConfig).count = info["total_count_n"].toString()
                // The adapter is attached only after its items are replaced and its first and last
                // entries adjusted.
                container.findViewById<NoConflictRecyclerView>(ResourceIds.ViewIds.rv_invitation_reply_list).adapter = replyConfig.element.handler as BlessingListAdapter
                container.findViewById<NoConflictRecyclerView>(ResourceIds.ViewIds.rv_invitation_reply_list).visibility = View.VISIBLE
                container.findViewById<View>(ResourceIds.ViewIds.il_loading).visibility = View.GONE }
            "notData" -> {
                // An empty result hides both the list and the loading view and reveals the no-data
                // panel.
                container.findViewById<NoConflictRecyclerView>(ResourceIds.ViewIds.rv_invitation_reply_list).visibility = View.GONE
                container.findViewById<View>(ResourceIds.ViewIds.il_loading).visibility = View.GONE
                container.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_no_data).visibility = View.VISIBLE }
            "dataBottom" -> {} // end of the list reached: nothing to update
        }
    }

}
