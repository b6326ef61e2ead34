package tw.com.lanrizo.presenter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.json.JSONObject
import java.util.Collections
import tw.com.lanrizo.ResourceIds.ViewIds
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.model.ModelMsgListImpl
import tw.com.lanrizo.model.Record2
import tw.com.lanrizo.model.TargetInfo
import tw.com.lanrizo.sort.MsgListComparator
import tw.com.lanrizo.view.ViewMainTabActivity

/**
 * Loads the main tab's message list ("msg", "target_items") into its fragment: loadMode "first"
 * starts from the first page and replaces the rows, any other mode appends the page after
 * nextPageKey. The fragment's adapter is put on the list (the pickers make a fresh one), then f
 * runs once the answer is in.
 */
fun HomeListPresenter.loadMsgList(f: () -> Unit) {
    val fragment = (view as ViewMainTabActivity).getMsgListFragment()
    val first = fragment.loadMode == "first"
    val pageKey = if (first) "first" else fragment.nextPageKey
    fragment.isLoadingMore = true
    ModelMsgListImpl().getNextItem(pageKey, fragment.lastTypeId, fragment.lastItemId) { response ->
        val rows = ArrayList<Record2>()
        if (response.optBoolean("dataBottom") || response.optBoolean("notData")) {
            fragment.hasMore = false
        } else {
            val data = JSONObject(response.optString("data"))
            fragment.nextPageKey = data.optString("npk")
            fragment.hasMore = fragment.nextPageKey != ""
            val itemText = data.optString("item")
            // An explicit JSON null reads back as the text "null": no rows on this page
            if (itemText != "" && itemText != "null") {
                val itemJSON = JSONObject(itemText)
                itemJSON.keys().forEach { key ->
                    val msgJSON = JSONObject(itemJSON.optString(key))
                    val targetInfo = TargetInfo()
                    targetInfo.setSortId(msgJSON.optInt("sort_id"))
                    targetInfo.setTargetMId(msgJSON.optString("target_m_id"))
                    targetInfo.setTargetPicLink(msgJSON.optString("target_pic_link"))
                    targetInfo.setTargetName(msgJSON.optString("target_name"))
                    targetInfo.setTargetRole(msgJSON.optString("target_role"))
                    targetInfo.setTargetBusinessType(msgJSON.optString("target_business_type"))
                    targetInfo.setTargetOnline(msgJSON.optString("target_online"))
                    targetInfo.setLastDescri(msgJSON.optString("last_descri"))
                    targetInfo.setLastDescriTime(msgJSON.optString("last_descri_time"))
                    targetInfo.setNoReadCount(msgJSON.optInt("no_read_count"))
                    targetInfo.setTargetNotice(msgJSON.optInt("target_notice"))
                    rows.add(targetInfo)
                }
                Collections.sort(rows, MsgListComparator(Flags.FlagValues.firstFlag))
            }
        }
        val adapter = fragment.detailAdapter
        if (first) adapter.replaceItems(rows) else rows.forEach { adapter.addItem(it) }
        adapter.refresh()
        fragment.isLoadingMore = false
        fragment.dataLoaded = true
        fragment.loadMode = "next"
        fragment.getRootView()?.let { root ->
            val list = root.findViewById<RecyclerView>(ViewIds.rv_msg_list)
            if (list.adapter !== adapter) list.adapter = adapter
            val empty = adapter.itemCount == 0
            root.findViewById<View>(ViewIds.il_loading).visibility = View.GONE
            root.findViewById<View>(ViewIds.ll_no_data).visibility = if (empty) View.VISIBLE else View.GONE
            list.visibility = if (empty) View.GONE else View.VISIBLE
        }
        f()
    }
}
