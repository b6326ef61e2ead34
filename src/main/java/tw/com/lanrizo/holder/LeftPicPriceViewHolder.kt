/*
 * Caches the views of a picture row that also carries a price text. It also has the id, day,
 * unread, title, picture, time and avatar views shared with the other Left* holders. Lookups
 * happen once in the constructor, against the view it receives.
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
 * The view must be inflated from the layout that defines these ids. Otherwise fields come back
 * null, or, for a view of the wrong class, construction throws ClassCastException.
 */
class LeftPicPriceViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
    val msgId = view.findViewById<TextView>(ResourceIds.ViewIds.tv_left_descri_7_msg_id)
    val dayBetween = view.findViewById<TextView>(ResourceIds.ViewIds.tv_left_descri_7_day_between)
    val noReadTop = view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_left_descri_7_is_no_read_top)
    val msgMain = view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_left_descri_7_msg_main)
    val title = view.findViewById<TextView>(ResourceIds.ViewIds.tv_left_descri_7_title)
    /**
     * price is the one field here with no counterpart in LeftMsgPicViewHolder.
     */
    val price = view.findViewById<TextView>(ResourceIds.ViewIds.tv_left_descri_7_price)
    private val picList = view.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_left_descri_7_msg_pic_list)
    val picTitle = view.findViewById<TextView>(ResourceIds.ViewIds.tv_left_descri_7_msg_pic_title)
    private val picDescri = view.findViewById<TextView>(ResourceIds.ViewIds.tv_left_descri_7_msg_pic_descri)
    val picFrame = view.findViewById<FrameLayout>(ResourceIds.ViewIds.fl_left_descri_7_msg_pic_image)
    val picImage = view.findViewById<ImageButton>(ResourceIds.ViewIds.iv_left_descri_7_msg_pic_image)
    val picPlaceholder = view.findViewById<ImageView>(ResourceIds.ViewIds.iv_left_descri_7_msg_pic_image_placeholder)
    private val targetStatus = view.findViewById<TextView>(ResourceIds.ViewIds.tv_left_descri_7_target_status)
    val time = view.findViewById<TextView>(ResourceIds.ViewIds.tv_left_descri_7_time)
    val avatar = view.findViewById<CircleImageView>(ResourceIds.ViewIds.iv_left_descri_7_target)
    val avatar2 = view.findViewById<CircleImageView>(ResourceIds.ViewIds.iv_left_descri_7_target2)
}
