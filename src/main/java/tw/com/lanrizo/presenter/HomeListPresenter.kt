package tw.com.lanrizo.presenter

import java.util.Collections
import org.json.JSONObject
import tw.com.lanrizo.config.Flags
import tw.com.lanrizo.itemcount.MsgListModelImpl
import tw.com.lanrizo.model.Record2
import tw.com.lanrizo.model.ItemMsgList
import tw.com.lanrizo.sort.MsgListComparator
import tw.com.lanrizo.view.BaseView
import tw.com.lanrizo.view.ViewMainTabActivity

/**
 * The presenter that the main tab and its tab fragments share (the fragments reach it through the
 * activity). It is the main tab's presenter, so casts to PresenterMainTabImpl hold.
 */
open class HomeListPresenter(value: BaseView) : PresenterMainTabImpl(value) {

    /**
     * Loads the message tab's chats into its list, as the message list screen does: from the
     * first page when the tab's loadMode is "first" (the list is replaced), else the page after
     * the last one loaded (appended). The tab's chosen business type or classification (lastTypeId)
     * goes with the request. then runs after every answer, also an empty or last one.
     */
    fun loadMsgList(then: () -> Unit) {
        val fragment = (view as ViewMainTabActivity).getMsgListFragment()
        val first = fragment.loadMode == "first"
        val cursor = if (first) "first" else fragment.pageKey
        MsgListModelImpl().getNextItem(cursor, "", fragment.lastTypeId) {
            if (it.optBoolean("dataBottom")) {
                fragment.morePages = false
            } else if (it.optBoolean("notData")) {
                fragment.morePages = false
                if (first) {
                    fragment.detailAdapter.replaceItems(ArrayList())
                    fragment.detailAdapter.refresh()
                }
            } else {
                val data = JSONObject(it.optString("data"))
                // npk is the next page's key; "" when this was the last page.
                fragment.pageKey = data.optString("npk")
                fragment.morePages = fragment.pageKey != ""
                val msgList = ArrayList<Record2>()
                if (data.optString("item") != "null" && data.optString("item") != "") {
                    val itemJSON = JSONObject(data.optString("item"))
                    for (key in itemJSON.keys()) {
                        val msgJSON = JSONObject(itemJSON.optString(key))
                        val targetInfo = ItemMsgList()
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
                        msgList.add(targetInfo)
                    }
                    // The order comes from the comparator, not from the keys of "item".
                    Collections.sort(msgList, MsgListComparator(Flags.FlagValues.firstFlag))
                }
                if (first) {
                    fragment.detailAdapter.replaceItems(msgList)
                } else {
                    for (item in msgList) fragment.detailAdapter.addItem(item)
                }
                fragment.detailAdapter.refresh()
            }
            if (first) fragment.showLoaded()
            fragment.pageLoading = false
            then()
        }
    }
}
