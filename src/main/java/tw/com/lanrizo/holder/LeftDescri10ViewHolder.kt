/*
 * Caches the child views of one left-side message row of type 10 so that an adapter can fill them
 * in without searching the view tree on every bind. Every lookup runs once, in declaration order,
 * while the constructor initializes the private fields. The get-prefixed properties then hand out
 * those stored references. The holder keeps no message data itself, so everything a row shows
 * comes from whatever the caller writes into these views.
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
import tw.com.lanrizo.ResourceIds.ViewIds

class LeftDescri10ViewHolder(private val view : View) : RecyclerView.ViewHolder(view)
{
    private val msgId = view.findViewById<TextView>(ViewIds.tv_left_descri_10_msg_id)
    private val dayBetween = view.findViewById<TextView>(ViewIds.tv_left_descri_10_day_between)
    private val isNoReadTop = view.findViewById<LinearLayout>(ViewIds.ll_left_descri_10_is_no_read_top)
    private val msgMain = view.findViewById<LinearLayout>(ViewIds.ll_left_descri_10_msg_main)
    private val title = view.findViewById<TextView>(ViewIds.tv_left_descri_10_title)
    private val picList = view.findViewById<LinearLayout>(ViewIds.ll_left_descri_10_msg_pic_list)
    private val picTitle = view.findViewById<TextView>(ViewIds.tv_left_descri_10_msg_pic_title)
    private val picDescri = view.findViewById<TextView>(ViewIds.tv_left_descri_10_msg_pic_descri)
    /**
     * The picture block is split into a frame, an image button and a separate placeholder image,
     * so a caller can change each of the three on its own.
     */
    private val picFrame = view.findViewById<FrameLayout>(ViewIds.fl_left_descri_10_msg_pic_image)
    private val picImage = view.findViewById<ImageButton>(ViewIds.iv_left_descri_10_msg_pic_image)
    private val picPlaceholder = view.findViewById<ImageView>(ViewIds.iv_left_descri_10_msg_pic_image_placeholder)
    private val targetStatus = view.findViewById<TextView>(ViewIds.tv_left_descri_10_target_status)
    private val time = view.findViewById<TextView>(ViewIds.tv_left_descri_10_time)
    /**
     * Both avatars are looked up as CircleImageView, so their getters return that type rather than
     * a plain ImageView.
     */
    private val target = view.findViewById<CircleImageView>(ViewIds.iv_left_descri_10_target)
    private val target2 = view.findViewById<CircleImageView>(ViewIds.iv_left_descri_10_target2)

    /**
     * Each getter takes its type from the field it returns and runs no lookup of its own, so
     * repeated reads are cheap and always give the same view.
     */
    val getMsgId get() = msgId
    val getDayBetween get() = dayBetween
    val getIsNoReadTop get() = isNoReadTop
    val getMsgMain get() = msgMain
    val getTitle get() = title
    val getPicTitle get() = picTitle
    val getPicFrame get() = picFrame
    val getPicImage get() = picImage
    val getPicPlaceholder get() = picPlaceholder
    val getTime get() = time
    val getTarget get() = target
    val getTarget2 get() = target2

}
