/*
 * Wraps a notice row and exposes only its text view to binding code. The count layout and count
 * text are looked up here but stay private to the holder.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import tw.com.lanrizo.R

class NoticeIntoViewHolder(view: View) :
    RecyclerView.ViewHolder(
        view
    ) {
    private val rootView: View = view

    private val countLayout = itemView.findViewById<LinearLayout>(R.id.ll_count)
    private val countText = itemView.findViewById<TextView>(R.id.tv_count)
    val noticeIntoText = itemView.findViewById<TextView>(R.id.tv_notice_into_show)
}
