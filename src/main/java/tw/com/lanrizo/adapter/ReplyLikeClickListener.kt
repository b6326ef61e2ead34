/*
 * On click, asks the adapter to like the sub-reply, passing the holder's replyLikeSub view.
 */
package tw.com.lanrizo.adapter

import android.view.View
import tw.com.lanrizo.holder.PostReplyViewHolder

internal class ReplyLikeClickListener(
    private val holder: PostReplyViewHolder,
    private val adapter: PostSubjectDetailAdapter,
    private val position: Int,
) :
    View.OnClickListener {
    override fun onClick(v: View) {
        adapter.likeSubReply(holder.replyLikeSub)
    }
}
