/*
 * On click, passes the holder's replyLikeSubLast to the adapter's likeReply, reading it from the
 * holder at click time.
 */
package tw.com.lanrizo.adapter

import android.view.View
import tw.com.lanrizo.holder.PostReplyViewHolder

class FirstSubReplyLikeClickListener(
        private val holder: PostReplyViewHolder,
        private val adapter: PostSubjectDetailAdapter,
        private val position: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        adapter.likeReply(holder.replyLikeSubLast)
    }

}
