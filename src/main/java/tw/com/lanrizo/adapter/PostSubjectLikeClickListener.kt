/*
 * Toggles the like on the adapter's subject. The click logs an analytics event, shows the loading
 * layout to logged-in users and asks the server to set the like. The reply's set_status picks the
 * branch: 1 means liked, anything else means unliked. Each branch updates likeCount, likeStatus,
 * the two like layouts and a stored change marker. Then the adapter and the detail screen are
 * refreshed, and flags are saved so the list screen updates this item.
 */
package tw.com.lanrizo.adapter

import android.os.Bundle
import android.view.View
import tw.com.lanrizo.holder.PostSubjectViewHolder
import tw.com.lanrizo.util.ActivityGate
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.ToastTools
import tw.com.lanrizo.view.ViewPostSubjectDetailActivity

internal class PostSubjectLikeClickListener(
    private val holder: PostSubjectViewHolder,
    private val adapter: PostSubjectDetailAdapter,
    private val position: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        val params = Bundle()
        // The callback is empty, so the event is logged before and apart from the like request.
        ServerApi.logEventWithBundle(
            "post_subject_detail",
            "like_post_subject",
            params,
            {}
        )

        val subjectId = adapter.subject.subjectId
        // 顯示讀取中
        if (ActivityGate.isLoggedIn()) {
            holder.likeTargetLayout.visibility = View.VISIBLE
            holder.likeLayout1.visibility = View.GONE
            holder.likeLayout2.visibility = View.GONE
        }

        ServerApi.setPostSubjectLike(subjectId) { json ->
            holder.likeTargetLayout.visibility = View.GONE

            // optInt gives 0 for a missing key, so a reply without set_status takes the unlike
            // branch.
            val setStatus = json.optInt("set_status")
            // 按讚
            if (setStatus == 1) {
                ToastTools.helper.showFeedbackTaskList(24)
                adapter.onReloadListener.invoke()

                holder.likeLayout1.visibility = View.GONE
                holder.likeLayout2.visibility = View.VISIBLE
                adapter.subject.let { it1 -> it1.likeCount = it1.likeCount.plus(1) }
                adapter.subject.likeStatus = 1

                // The stored value is the subject id and a delta, such as "42,1" here or "42,-1"
                // below.
                PreferenceStore.saveSetting(
                    "refData",
                    "post_subject_list_ref_like",
                    "$subjectId,1"
                )
            } else {
                holder.likeLayout1.visibility = View.VISIBLE
                holder.likeLayout2.visibility = View.GONE
                adapter.subject.let { it1 -> it1.likeCount = it1.likeCount.minus(1) }
                // Keeps the count from going negative: 0 minus 1 gives -1, which is reset to 0.
                if (adapter.subject.likeCount < 0) {
                    adapter.subject.likeCount = 0
                }
                adapter.subject.likeStatus = 2

                PreferenceStore.saveSetting(
                    "refData",
                    "post_subject_list_ref_like",
                    "$subjectId,-1"
                )
            }

            // The cast on the next line requires the adapter's activity to be a
            // ViewPostSubjectDetailActivity, or it throws ClassCastException.
            adapter.notifyDataSetChanged()

            (adapter.activity as ViewPostSubjectDetailActivity).refreshPostDetail()

            // 要刷新列表項目
            PreferenceStore.saveSetting("refData", "need_ref_post_subject_item", "1")
            // These three keys together mark one list item, by subject id, for an "update".
            PreferenceStore.saveSetting("refData", "need_ref_post_subject_item_id", subjectId)
            PreferenceStore.saveSetting("refData", "need_ref_post_subject_item_active_type", "update")
        }
    }
}
