/*
 * Caches the views of a Right* picture row that adds a descri text and a bottomTips text to the
 * title, picture block, target status and time. Unlike the Left* picture holders, it has no avatar
 * or unread fields. Lookups run once when the holder is built.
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

/**
 * A reused holder keeps whatever text and visibility the last bind set, so binding must write
 * every field it uses for each row.
 */
class RightMsgPicDescriViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
    val msgId = view.findViewById<TextView>(ResourceIds.ViewIds.tv_right_descri_11_msg_id)
    val dayBetween = view.findViewById<TextView>(ResourceIds.ViewIds.tv_right_descri_11_day_between)
    val msgMain = view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_right_descri_11_msg_main)
    val title = view.findViewById<TextView>(ResourceIds.ViewIds.tv_right_descri_11_title)
    val descri = view.findViewById<TextView>(ResourceIds.ViewIds.tv_right_descri_11_descri)
    private val picList = view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_right_descri_11_msg_pic_list)
    val picTitle = view.findViewById<TextView>(ResourceIds.ViewIds.tv_right_descri_11_msg_pic_title)
    private val picDescri = view.findViewById<TextView>(ResourceIds.ViewIds.tv_right_descri_11_msg_pic_descri)
    val picFrame = view.findViewById<FrameLayout>(ResourceIds.ViewIds.fl_right_descri_11_msg_pic_image)
    val picImage = view.findViewById<ImageButton>(ResourceIds.ViewIds.iv_right_descri_11_msg_pic_image)
    val picPlaceholder = view.findViewById<ImageView>(ResourceIds.ViewIds.iv_right_descri_11_msg_pic_image_placeholder)
    /**
     * targetStatus is public here, unlike in the Left* holders, so binding code can reach it.
     */
    val targetStatus = view.findViewById<TextView>(ResourceIds.ViewIds.tv_right_descri_11_target_status)
    val time = view.findViewById<TextView>(ResourceIds.ViewIds.tv_right_descri_11_time)
    val bottomTips = view.findViewById<TextView>(ResourceIds.ViewIds.tv_right_descri_11_bottom_tips)
}
