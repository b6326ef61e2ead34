package tw.com.lanrizo.presenter

import androidx.recyclerview.widget.RecyclerView
import java.util.Collections
import org.json.JSONObject
import tw.com.lanrizo.ResourceIds.ViewIds
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.itemcount.MsgListModelImpl
import tw.com.lanrizo.model.Record2
import tw.com.lanrizo.sort.MsgListComparator
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewMainTabActivity
import tw.com.lanrizo.view.ViewMsgListFragment

/**
 * The presenter that the main tab and its tab fragments share (the fragments reach it through the
 * activity). It is the main tab's presenter, so casts to PresenterMainTabImpl hold.
 */
open class HomeListPresenter(value: BaseView) : PresenterMainTabImpl(value) {

    /** The next page's key of the message tab's chat list ("first" asks for the first page). */
    private var msgPageKey = "first"

    /**
     * Loads a page of the message tab's chats ("msg","target_items") into its list: from the
     * start when the tab's loadMode is "first" (the list then shows the tab's current adapter),
     * else the next page. The tab's business type (lastTypeId) and chat type (lastItemId) choices
     * go along. f runs once the page is in, also when there was nothing more.
     */
    fun loadMsgList(f: () -> Unit) {
        val tab = (view as? ViewMainTabActivity)?.supportFragmentManager?.fragments.orEmpty()
            .filterIsInstance<ViewMsgListFragment>().firstOrNull() ?: return
        if (tab.loadMode == "first") {
            msgPageKey = "first"
            tab.getRootView()?.findViewById<RecyclerView>(ViewIds.rv_msg_list)?.adapter = tab.detailAdapter
        }
        MsgListModelImpl().getNextItem(msgPageKey, tab.lastTypeId, tab.lastItemId) { json ->
            if (json.optBoolean("dataBottom") || json.optBoolean("notData")) {
                tab.hasMore = false
            } else {
                val data = JSONObject(json.optString("data"))
                msgPageKey = data.optString("npk")
                tab.hasMore = msgPageKey != ""
                val rows = ArrayList<Record2>()
                val item = data.optString("item")
                if (item != "" && item != "null") {
                    val items = JSONObject(item)
                    for (key in items.keys()) {
                        ContactParser { rows.add(it) }(JSONObject().put("data", items.optString(key)))
                    }
                }
                // The order comes from the sort flag, not from the keys' order.
                Collections.sort(rows, MsgListComparator(Flags.FlagValues.firstFlag))
                for (row in rows) {
                    tab.detailAdapter.addItem(row)
                }
                tab.loadMode = "next"
                tab.detailAdapter.refresh()
            }
            f()
        }
    }
}
