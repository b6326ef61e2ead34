/*
 * Wraps the footer of a nested reply sub-list. It exposes a loading layout and a text view, both
 * found once when the holder is created.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import tw.com.lanrizo.R

class PostReplySubFooterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val rootView: View = view

    val replySubFooterLoadingLayout =
        itemView.findViewById<LinearLayout>(R.id.ll_post_subject_reply_sub_footer_loading_main)

    val replySubMoreText = itemView.findViewById<TextView>(R.id.tv_post_subject_reply_sub_more)
}
