/*
 * Caches the views of one message row for layout variant 9, using the same field set and grouping
 * as the variant-8 holder but with _9 ids. Each lookup runs once, in order, when the holder is
 * constructed. The picture block sits between the header fields and the trailing status, time and
 * tips texts.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.ResourceIds

class RightDescri9ViewHolder(view: View) : RecyclerView.ViewHolder(view){
    /**
     * No declared types, so a missing id yields a stored null instead of a constructor failure.
     */
    val msgId = itemView.findViewById<TextView>(ResourceIds.ViewIds.tv_right_descri_9_msg_id)
    val dayBetween = itemView.findViewById<TextView>(ResourceIds.ViewIds.tv_right_descri_9_day_between)
    val msgMain = itemView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_right_descri_9_msg_main)
    val title = itemView.findViewById<TextView>(ResourceIds.ViewIds.tv_right_descri_9_title)

    /**
     * Kept private, so binding code cannot reach the list container or the description text.
     */
    private val picList = itemView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_right_descri_9_msg_pic_list)
    val picTitle = itemView.findViewById<TextView>(ResourceIds.ViewIds.tv_right_descri_9_msg_pic_title)
    private val picDescri = itemView.findViewById<TextView>(ResourceIds.ViewIds.tv_right_descri_9_msg_pic_descri)
    /**
     * The frame wraps both the image button and its placeholder image, which are cached separately
     * below.
     */
    val picFrame = itemView.findViewById<FrameLayout>(ResourceIds.ViewIds.fl_right_descri_9_msg_pic_image)
    val picButton = itemView.findViewById<ImageButton>(ResourceIds.ViewIds.iv_right_descri_9_msg_pic_image)
    val picPlaceholder = itemView.findViewById<ImageView>(ResourceIds.ViewIds.iv_right_descri_9_msg_pic_image_placeholder)


    val targetStatus = itemView.findViewById<TextView>(ResourceIds.ViewIds.tv_right_descri_9_target_status)
    val time = itemView.findViewById<TextView>(ResourceIds.ViewIds.tv_right_descri_9_time)
    val bottomTips = itemView.findViewById<TextView>(ResourceIds.ViewIds.tv_right_descri_9_bottom_tips)

    private val rootView: View = view

}
