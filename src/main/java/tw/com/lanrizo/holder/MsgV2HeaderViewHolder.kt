/*
 * Holds the single top text view of a message list header row, resolved once and exposed through a
 * getter.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.ResourceIds.ViewIds

class MsgV2HeaderViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

    private val headerTop = view.findViewById<TextView>(ViewIds.tv_msg_v2_header_top)


    val getHeaderTop: TextView get() = headerTop

}
