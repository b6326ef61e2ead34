/*
 * Decrements the count of the page at position by one and mirrors it into index. It also lowers
 * the stored share-reply total, clamped at zero, and sets the update flag. If index becomes "0"
 * the page is reset; otherwise only the current level's tab label is rewritten and the pager
 * adapter is notified.
 */
package tw.com.lanrizo.adapter

import android.view.View
import android.widget.TextView
import tw.com.lanrizo.R
import tw.com.lanrizo.model.ReplyConfig as ItemInvitationReplyMain
import tw.com.lanrizo.util.PreferenceStore

class ReplyStatusUpdater(
    private val view: View,
    private val adapter: InvitationReplyPagerAdapter,
    private val position: Int,
    private val item: ItemInvitationReplyMain
) : () -> Unit {
    override fun invoke() {
        val replyConfig = adapter.items[position] as ItemInvitationReplyMain
        // count must hold an integer string, so "3" becomes "2", and index then takes the same
        // string.
        val currentCount = (adapter.items[position] as ItemInvitationReplyMain).count.toInt()
        replyConfig.count = (currentCount - 1).toString()
        (adapter.items[position] as ItemInvitationReplyMain).index = (adapter.items[position] as ItemInvitationReplyMain).count
    
        // 更新參考數據
        val refData = PreferenceStore.loadSetting("refData", "need_update_share_reply_count_by_total").toInt()
        // A stored 0 gives -1, which is clamped to 0, and the same value is saved under both the
        // total key and the less key.
        var newCount = refData - 1
        if (newCount < 0) newCount = 0
            PreferenceStore.saveSetting("refData", "need_update_share_reply_count_by_total", newCount.toString())
            PreferenceStore.saveSetting("refData", "need_update_share_reply_count", "1")
            PreferenceStore.saveSetting("refData", "need_update_share_reply_count_less", newCount.toString())
    
            // 更新UI
        if ((adapter.items[position] as ItemInvitationReplyMain).index == "0") {
                adapter.resetItem(position)
            } else {
                // A level outside 0 to 2 updates no label but still notifies the adapter.
                when (item.level) {
                0 -> {
                    val textView0=view.findViewById<TextView>(R.id.tv_invitation_reply_status_0_where)
                    textView0.setText("未確定(${(adapter.items[position] as ItemInvitationReplyMain).index})")
                }
                1 -> {
                    val textView1=view.findViewById<TextView>(R.id.tv_invitation_reply_status_1_where)
                    textView1.setText("確認出席(${(adapter.items[position] as ItemInvitationReplyMain).index})")
                }
                2 -> {
                    val textView2=view.findViewById<TextView>(R.id.tv_invitation_reply_status_2_where)
                    textView2.setText("不出席(${(adapter.items[position] as ItemInvitationReplyMain).index})")
                }
            }
            adapter.notifyDataSetChanged()
        }
    }
}
