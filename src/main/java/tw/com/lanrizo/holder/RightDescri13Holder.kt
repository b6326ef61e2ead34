package tw.com.lanrizo.holder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.ResourceIds

/**
 * Row of the user's own message laid out by item_msg_v2_right_descri_13: its id, words, state and time,
 * and no buttons
 * (the card's buttons are the other side's).
 */
class RightDescri13Holder(view: View) : RecyclerView.ViewHolder(view) {
    val msgId = itemView.findViewById<TextView>(ResourceIds.ViewIds.tv_right_descri_13_msg_id)
    val msg = itemView.findViewById<TextView>(ResourceIds.ViewIds.tv_right_descri_type_13_descri)
    val targetStatus = itemView.findViewById<TextView>(ResourceIds.ViewIds.tv_right_descri_13_target_status)
    val time = itemView.findViewById<TextView>(ResourceIds.ViewIds.tv_right_descri_13_time)
}
