/*
 * Handles the result of loading the reply lists. It receives one info Bundle and one item list per
 * reply status, marks the pager page at position visible, stops the refresh spinner, shows each
 * status total on the tabs and wires each tab to change the page level. Then the bundle for
 * item.level decides the rest: it either shows the no-data view, or it loads that level's items
 * into the inner list adapter, patches the first and last rows and copies header fields into the
 * page model.
 */
package tw.com.lanrizo.adapter

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import tw.com.lanrizo.R
import tw.com.lanrizo.model.Selector as ItemInvitationReply
import tw.com.lanrizo.model.ReplyConfig as ItemInvitationReplyMain
import tw.com.lanrizo.model.Slot2 as ListItem
import tw.com.lanrizo.scrollview.NoConflictRecyclerView
import tw.com.lanrizo.scrollview.VerticalSwipeRefreshLayout

/**
 * Used as a plain function value, and every field is captured at construction, so position must
 * still index this page in adapter.items when invoke runs.
 */
class ReplyListLoader(
    private val view: View,
    private val adapter: InvitationReplyPagerAdapter,
    private val position: Int,
    private val item: ItemInvitationReplyMain
) : (ArrayList<Bundle>, ArrayList<ArrayList<ListItem>>) -> Unit {
    override fun invoke(infoArr: ArrayList<Bundle>, dataArr: ArrayList<ArrayList<ListItem>>) {
        (adapter.items[position] as ItemInvitationReplyMain).visible = true
        val swipeLayout = view.findViewById<VerticalSwipeRefreshLayout>(R.id.srl_invitation_reply_list)
        swipeLayout.isRefreshing = false
    
        val statusLayout = view.findViewById<LinearLayout>(R.id.ll_invitation_reply_status_main)
        statusLayout.visibility = View.VISIBLE
    
        // infoArr must hold at least three bundles, at indexes 0 to 2, one per tab. A missing
        // total_count is rendered inside the parentheses as null.
        view.findViewById<TextView>(R.id.tv_invitation_reply_status_0_where).setText("未確定(${infoArr[0]["total_count"]})")
        view.findViewById<TextView>(R.id.tv_invitation_reply_status_1_where).setText("確認出席(${infoArr[1]["total_count"]})")
        view.findViewById<TextView>(R.id.tv_invitation_reply_status_2_where).setText("不出席(${infoArr[2]["total_count"]})")
    
        // Each tab only stores its index as the page level and calls resetItem for this page, and
        // nothing is redrawn here.
        view.findViewById<TextView>(R.id.tv_invitation_reply_status_0_where).setOnClickListener {
            (adapter.items[position] as ItemInvitationReplyMain).level = 0
            adapter.resetItem(position)
        }
        view.findViewById<TextView>(R.id.tv_invitation_reply_status_1_where).setOnClickListener {
            (adapter.items[position] as ItemInvitationReplyMain).level = 1
            adapter.resetItem(position)
        }
        view.findViewById<TextView>(R.id.tv_invitation_reply_status_2_where).setOnClickListener {
            (adapter.items[position] as ItemInvitationReplyMain).level = 2
            adapter.resetItem(position)
        }
    
        // Only the bundle of the current level decides the list. Without dataStatus, or with a
        // value other than notData or ok, the views keep their current visibility.
        if (infoArr[item.level].containsKey("dataStatus")) {
            when (infoArr[item.level]["dataStatus"]) {
                "notData" -> {
                    view.findViewById<NoConflictRecyclerView>(R.id.rv_invitation_reply_list).visibility = View.GONE
                    view.findViewById<View>(R.id.il_loading).visibility = View.GONE
                    view.findViewById<LinearLayout>(R.id.ll_no_data).visibility = View.VISIBLE
                }
                "ok" -> {
                    (item.adapter as AdapterInvitationReplyList).replaceItems(dataArr[item.level])
                    ((item.adapter as AdapterInvitationReplyList).items[0] as ItemInvitationReply).level = 0
                    ((item.adapter as AdapterInvitationReplyList).items[0] as ItemInvitationReply).active = false
                    ((item.adapter as AdapterInvitationReplyList).items[0] as ItemInvitationReply).name = ""
                    // The first row has just been reset to level 0, inactive, with an empty name.
                    // When npk is present and empty, the last row is also hidden and deselected,
                    // so with five rows that is index 4.
                    if (infoArr[item.level].containsKey("npk") &&
                        (infoArr[item.level].getString("npk") as String).isEmpty()) {
                        ((item.adapter as AdapterInvitationReplyList).items[(item.adapter as AdapterInvitationReplyList).itemCount - 1] as ItemInvitationReply).visible = false
                        ((item.adapter as AdapterInvitationReplyList).items[(item.adapter as AdapterInvitationReplyList).itemCount - 1] as ItemInvitationReply).selected = false
                    }
                    (item.adapter as AdapterInvitationReplyList).setAddressText(infoArr[item.level]["address_title"].toString())
                    ((item.adapter as AdapterInvitationReplyList).setCount(infoArr[item.level]["address_title_count"].toString().toInt()))
                    ((item.adapter as AdapterInvitationReplyList).setCountTemplate(infoArr[item.level]["address_title_format"].toString()))
                    (adapter.items[position] as ItemInvitationReplyMain).setHint( infoArr[item.level]["lpk"].toString())
                    (adapter.items[position] as ItemInvitationReplyMain).order = infoArr[item.level]["npk"].toString()
                    (adapter.items[position] as ItemInvitationReplyMain).setTitle(infoArr[item.level]["nowpk"].toString())
                    (adapter.items[position] as ItemInvitationReplyMain).index = infoArr[item.level]["total_count"].toString()
                    (adapter.items[position] as ItemInvitationReplyMain).count = infoArr[item.level]["total_count_n"].toString()
    
                    // address_title_count above must be an integer string, or toInt throws. The
                    // inner adapter is attached before the list is shown and the loading view
                    // hidden.
                    view.findViewById<NoConflictRecyclerView>(R.id.rv_invitation_reply_list).adapter = item.adapter as AdapterInvitationReplyList
                    view.findViewById<NoConflictRecyclerView>(R.id.rv_invitation_reply_list).visibility = View.VISIBLE
                    view.findViewById<View>(R.id.il_loading).visibility = View.GONE
                }
            }
        }
    }
}
