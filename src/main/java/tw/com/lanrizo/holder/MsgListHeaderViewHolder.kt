/*
 * Wraps a header row, and its one text view is found at construction and kept private.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.ResourceIds

class MsgListHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view){
    private val headerTop = view.findViewById<TextView>(ResourceIds.ViewIds.tv_msg_list_v2_header_top)
    private val rootView: View = view
}
