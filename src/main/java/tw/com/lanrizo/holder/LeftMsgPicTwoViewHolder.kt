/*
 * Caches the views of a picture row: id, day and unread markers, a title, a picture block, time
 * and two avatars. Lookups run once at construction, so binding code only sets values on these
 * fields. A reused holder keeps whatever the previous bind set, so each bind has to overwrite what
 * it shows.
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
 * Each field's class comes from the type argument to findViewById. If an id names a view of
 * another class, the cast fails with ClassCastException while the holder is built.
 */
class LeftMsgPicTwoViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
    val msgId = view.findViewById<TextView>(ResourceIds.ViewIds.tv_left_descri_9_msg_id)
    val dayBetween = view.findViewById<TextView>(ResourceIds.ViewIds.tv_left_descri_9_day_between)
    val noReadTop = view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_left_descri_9_is_no_read_top)
    val msgMain = view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_left_descri_9_msg_main)
    val title = view.findViewById<TextView>(ResourceIds.ViewIds.tv_left_descri_9_title)
    private val picList = view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_left_descri_9_msg_pic_list)
    val picTitle = view.findViewById<TextView>(ResourceIds.ViewIds.tv_left_descri_9_msg_pic_title)
    private val picDescri = view.findViewById<TextView>(ResourceIds.ViewIds.tv_left_descri_9_msg_pic_descri)
    val picFrame = view.findViewById<FrameLayout>(ResourceIds.ViewIds.fl_left_descri_9_msg_pic_image)
    /**
     * picImage and picPlaceholder are separate views, so binding code sets each one's state on its
     * own.
     */
    val picImage = view.findViewById<ImageButton>(ResourceIds.ViewIds.iv_left_descri_9_msg_pic_image)
    val picPlaceholder = view.findViewById<ImageView>(ResourceIds.ViewIds.iv_left_descri_9_msg_pic_image_placeholder)
    private val targetStatus = view.findViewById<TextView>(ResourceIds.ViewIds.tv_left_descri_9_target_status)
    val time = view.findViewById<TextView>(ResourceIds.ViewIds.tv_left_descri_9_time)
    val avatar = view.findViewById<CircleImageView>(ResourceIds.ViewIds.iv_left_descri_9_target)
    val avatar2 = view.findViewById<CircleImageView>(ResourceIds.ViewIds.iv_left_descri_9_target2)
}
