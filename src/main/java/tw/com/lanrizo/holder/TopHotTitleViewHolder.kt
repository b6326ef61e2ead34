/*
 * Caches the single title text of a top-hot row, looked up once under itemView.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.ResourceIds

class TopHotTitleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val hotTitle = itemView.findViewById<TextView>(ResourceIds.ViewIds.tv_msg_v2_top_hot_title)
    private val rootView: View = view
}
