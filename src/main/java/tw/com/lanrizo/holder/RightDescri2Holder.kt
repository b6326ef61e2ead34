/*
 * Holds the views of one message row, found once by id. The placeholder is typed non-null, so a
 * layout without it throws at construction; the other four may be null and need checks.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.ResourceIds

/**
 * Caches the views of an item layout built with the right_descri_2 ids.
 */
class RightDescri2Holder(view: View) : RecyclerView.ViewHolder(view) {
    val picPlaceholder: ImageView = view.findViewById(ResourceIds.ViewIds.iv_right_descri_2_msg_pic_placeholder)
    /**
     * The id names an image button, but ImageButton extends ImageView, so the lookup fits this
     * type.
     */
    val msgPic: ImageView? = view.findViewById(ResourceIds.ViewIds.ib_right_descri_2_msg_pic)
    val msgId: android.widget.TextView? = view.findViewById(ResourceIds.ViewIds.tv_right_descri_2_msg_id)
    val time: android.widget.TextView? = view.findViewById(ResourceIds.ViewIds.tv_right_descri_2_time)
    val targetStatus: android.widget.TextView? = view.findViewById(ResourceIds.ViewIds.tv_right_descri_2_target_status)
}
