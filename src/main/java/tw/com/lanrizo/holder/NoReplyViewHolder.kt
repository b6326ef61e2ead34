/*
 * Wraps a row that exposes one text view, looked up once when the holder is created and reused on
 * every rebind.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import tw.com.lanrizo.R

class NoReplyViewHolder(
    view: View
) : RecyclerView.ViewHolder(
    view
) {
    private val rootView: View = view

    val noReplyText = itemView.findViewById<TextView>(R.id.tv_post_subject_no_reply_main_by_now_reply)

}
