package tw.com.lanrizo.holder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.ResourceIds

/**
 * Row of the user's own text message (item_msg_v2_right_descri_1): the text, its id, its time and
 * its state (read, or "送出中.." while it is being sent).
 */
class RightDescri1Holder(view: View) : RecyclerView.ViewHolder(view) {
    val msg: TextView? = view.findViewById(ResourceIds.ViewIds.tv_right_descri_1_msg)
    val msgId: TextView? = view.findViewById(ResourceIds.ViewIds.tv_right_descri_1_msg_id)
    val time: TextView? = view.findViewById(ResourceIds.ViewIds.tv_right_descri_1_time)
    val targetStatus: TextView? = view.findViewById(ResourceIds.ViewIds.tv_right_descri_1_target_status)
}
