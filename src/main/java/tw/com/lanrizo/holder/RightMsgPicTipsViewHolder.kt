/*
 * Caches the views of a Right* picture row with a title, picture block, target status, time and
 * bottomTips. It matches RightMsgPicDescriViewHolder except that it has no descri field. All
 * lookups run once in the constructor, against the view it is given.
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
 * Each field's class comes from the findViewById type argument and is checked when the holder is
 * built. An absent id gives a null that fails only on first use.
 */
class RightMsgPicTipsViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
    val msgId = view.findViewById<TextView>(ResourceIds.ViewIds.tv_right_descri_10_msg_id)
    val dayBetween = view.findViewById<TextView>(ResourceIds.ViewIds.tv_right_descri_10_day_between)
    val msgMain = view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_right_descri_10_msg_main)
    val title = view.findViewById<TextView>(ResourceIds.ViewIds.tv_right_descri_10_title)
    private val picList = view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_right_descri_10_msg_pic_list)
    val picTitle = view.findViewById<TextView>(ResourceIds.ViewIds.tv_right_descri_10_msg_pic_title)
    private val picDescri = view.findViewById<TextView>(ResourceIds.ViewIds.tv_right_descri_10_msg_pic_descri)
    val picFrame = view.findViewById<FrameLayout>(ResourceIds.ViewIds.fl_right_descri_10_msg_pic_image)
    val picImage = view.findViewById<ImageButton>(ResourceIds.ViewIds.iv_right_descri_10_msg_pic_image)
    val picPlaceholder = view.findViewById<ImageView>(ResourceIds.ViewIds.iv_right_descri_10_msg_pic_image_placeholder)
    val targetStatus = view.findViewById<TextView>(ResourceIds.ViewIds.tv_right_descri_10_target_status)
    val time = view.findViewById<TextView>(ResourceIds.ViewIds.tv_right_descri_10_time)
    val bottomTips = view.findViewById<TextView>(ResourceIds.ViewIds.tv_right_descri_10_bottom_tips)
}
