/*
 * Wraps the footer row of a notice list. It finds the loading layout and the bottom layout once at
 * construction, so callers can set each one's state on every bind.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import tw.com.lanrizo.R

class PostNoticeFooterViewHolder(view: View) :
    RecyclerView.ViewHolder(
        view
    ) {
    private val rootView: View = view

    val noticeFooterLoadingLayout = itemView.findViewById<LinearLayout>(R.id.ll_post_subject_notice_footer_loading_main)
    val noticeFooterBottomLayout = itemView.findViewById<LinearLayout>(R.id.ll_post_subject_notice_footer_is_bottom)
}
