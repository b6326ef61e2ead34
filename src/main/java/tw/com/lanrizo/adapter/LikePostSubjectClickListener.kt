/*
 * Toggles a like on a post subject. On click it logs the event and sends the adapter's subject id
 * to ServerApi.setPostSubjectLike. In the reply callback it updates the icon and the shared
 * subject object in place, then redraws the adapter and the host activity. Last, it writes refresh
 * flags under refData in PreferenceStore.
 */
package tw.com.lanrizo.adapter

import android.os.Bundle
import android.view.View
import tw.com.lanrizo.R
import tw.com.lanrizo.holder.PostSubjectViewHolder
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.ToastTools
import tw.com.lanrizo.view.ViewPostSubjectDetailActivity

internal class LikePostSubjectClickListener(
    private val holder: PostSubjectViewHolder,
    private val adapter: PostSubjectDetailAdapter,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        var bundle = Bundle()
        ServerApi.logEventWithBundle("post_subject_detail", "like_post_subject", bundle) { }
        val id = adapter.subject.author
        ServerApi.setPostSubjectLike(id) { jsonObject ->
            holder.likeTargetLayout.visibility = View.GONE

            // A set_status of 1 means liked, so the count rises by one and the level becomes 1.
            // Any other value counts as unliked, including a missing key, since optInt then gives
            // 0.
            if (jsonObject.optInt("set_status") == 1) {
                ToastTools.helper.showFeedbackTaskList(24)
                adapter.onReloadListener()
                holder.likeCountIcon.setImageResource(R.drawable.like_post_subject_info_top_selected_detail)
                adapter.subject.wordCount = adapter.subject.wordCount + 1
                adapter.subject.level = 1
                PreferenceStore.saveSetting(
                    "refData",
                    "post_subject_list_ref_like",
                    "$id,1"
                )
            } else {
                holder.likeCountIcon.setImageResource(R.drawable.like_post_subject_info_top_default_detail)
                adapter.subject.wordCount = adapter.subject.wordCount - 1
                // Clamps the count, so an unlike when the count is 0 leaves 0 rather than -1.
                if (adapter.subject.wordCount < 0) {
                    adapter.subject.wordCount = 0
                }
                adapter.subject.level = 2

                PreferenceStore.saveSetting(
                    "refData",
                    "post_subject_list_ref_like",
                    "$id,-1"
                )
            }
            // Redraws the list, then the host activity. The cast throws unless the activity is a
            // ViewPostSubjectDetailActivity.
            adapter.refresh()

            (adapter.activity as ViewPostSubjectDetailActivity).refreshPostDetail()

            // These three refData entries mark this subject id as needing an update refresh.
            PreferenceStore.saveSetting("refData", "need_ref_post_subject_item", "1")
            PreferenceStore.saveSetting("refData", "need_ref_post_subject_item_id", id)
            PreferenceStore.saveSetting(
                "refData",
                "need_ref_post_subject_item_active_type",
                "update"
            )
        }
    }
}
