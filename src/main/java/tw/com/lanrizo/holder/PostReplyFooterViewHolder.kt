/*
 * Wraps the footer row of a reply list. It exposes a loading layout, a bottom layout and a group
 * of more layouts, all found once at construction, so the adapter can choose which one shows on
 * each bind.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import tw.com.lanrizo.R

class PostReplyFooterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val rootView: View = view

    val replyFooterLoadingLayout = itemView.findViewById<LinearLayout>(R.id.ll_post_subject_reply_footer_loading_main)
    val replyFooterBottomLayout = itemView.findViewById<LinearLayout>(R.id.ll_post_subject_reply_footer_is_bottom)
    val replyFooterMoreLayout = itemView.findViewById<LinearLayout>(R.id.ll_podt_subject_reply_footer_more)
    /**
     * The more area is found through three separate ids, and each can be reached and changed on
     * its own.
     */
    val replyFooterMoreMainLayout =
        itemView.findViewById<LinearLayout>(R.id.ll_post_subject_reply_footer_more_main)
    val replyFooterMoreItemsLayout =
        itemView.findViewById<LinearLayout>(R.id.ll_post_subject_reply_footer_more_items)
}
