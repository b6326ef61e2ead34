/*
 * Wraps a notice row, exposing its title, time text and icon for binding. All of them are found
 * once by id in the inflated item view.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import tw.com.lanrizo.R

class PostNoticeViewHolder(view: View) :
    RecyclerView.ViewHolder(
        view
    ) {
    /**
     * Public and the same object as itemView, so callers can reach the whole row through either
     * reference.
     */
    val rootView: View = view
    private val noticeLayout = itemView.findViewById<LinearLayout>(R.id.ll_post_subject_notice_main)
    val noticeTitle = itemView.findViewById<TextView>(R.id.tv_post_subject_notice_title)
    val timeText = itemView.findViewById<TextView>(R.id.tv_time_show)
    val newIcon = itemView.findViewById<ImageView>(R.id.iv_new_ison)
}
