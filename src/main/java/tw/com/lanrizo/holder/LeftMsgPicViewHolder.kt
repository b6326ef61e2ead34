/*
 * Holds the views of a picture row with the same fields as LeftMsgPicTwoViewHolder, looked up
 * under its own set of ids. It therefore needs a view inflated from the layout that defines those
 * ids. Every lookup runs once in the constructor, and later binding only reads these fields.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.hdodenhof.circleimageview.CircleImageView
import tw.com.lanrizo.ResourceIds

/**
 * An id missing from the passed view leaves its field null. Because the field has a platform type,
 * the failure comes as a NullPointerException at the first call on it, not at construction.
 */
class LeftMsgPicViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
    val msgId = view.findViewById<TextView>(ResourceIds.ViewIds.tv_left_descri_8_msg_id)
    val dayBetween = view.findViewById<TextView>(ResourceIds.ViewIds.tv_left_descri_8_day_between)
    val noReadTop = view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_left_descri_8_is_no_read_top)
    val msgMain = view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_left_descri_8_msg_main)
    val title = view.findViewById<TextView>(ResourceIds.ViewIds.tv_left_descri_8_title)
    private val picList = view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_left_descri_8_msg_pic_list)
    val picTitle = view.findViewById<TextView>(ResourceIds.ViewIds.tv_left_descri_8_msg_pic_title)
    private val picDescri = view.findViewById<TextView>(ResourceIds.ViewIds.tv_left_descri_8_msg_pic_descri)
    val picFrame = view.findViewById<FrameLayout>(ResourceIds.ViewIds.fl_left_descri_8_msg_pic_image)
    val picImage = view.findViewById<ImageButton>(ResourceIds.ViewIds.iv_left_descri_8_msg_pic_image)
    /**
     * The three picture views have different classes (FrameLayout, ImageButton, ImageView), and
     * each cast is checked when the holder is built.
     */
    val picPlaceholder = view.findViewById<ImageView>(ResourceIds.ViewIds.iv_left_descri_8_msg_pic_image_placeholder)
    private val targetStatus = view.findViewById<TextView>(ResourceIds.ViewIds.tv_left_descri_8_target_status)
    val time = view.findViewById<TextView>(ResourceIds.ViewIds.tv_left_descri_8_time)
    val avatar = view.findViewById<CircleImageView>(ResourceIds.ViewIds.iv_left_descri_8_target)
    val avatar2 = view.findViewById<CircleImageView>(ResourceIds.ViewIds.iv_left_descri_8_target2)
}
