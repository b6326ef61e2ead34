/*
 * Caches the child views of a left-side message row of type 11, which has the same layout as type
 * 10 plus a description text. Every reference is resolved once against the inflated row view while
 * the fields initialize. The get-prefixed properties return those cached views, so binding code
 * reads and writes them directly. Nothing in the holder tracks state between binds; a recycled
 * holder shows whatever the last caller set.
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

class LeftDescri11ViewHolder(private val view : View) : RecyclerView.ViewHolder(view)
{
    private val msgId = view.findViewById<TextView>(ViewIds.tv_left_descri_11_msg_id)
    private val dayBetween = view.findViewById<TextView>(ViewIds.tv_left_descri_11_day_between)
    private val isNoReadTop = view.findViewById<LinearLayout>(ViewIds.ll_left_descri_11_is_no_read_top)
    private val msgMain = view.findViewById<LinearLayout>(ViewIds.ll_left_descri_11_msg_main)
    private val title = view.findViewById<TextView>(ViewIds.tv_left_descri_11_title)
    /**
     * The description text is the one field added over the type 10 holder, and getDescri below
     * exposes it.
     */
    private val descri = view.findViewById<TextView>(ViewIds.tv_left_descri_11_descri)
    private val picList = view.findViewById<LinearLayout>(ViewIds.ll_left_descri_11_msg_pic_list)
    private val picTitle = view.findViewById<TextView>(ViewIds.tv_left_descri_11_msg_pic_title)
    private val picDescri = view.findViewById<TextView>(ViewIds.tv_left_descri_11_msg_pic_descri)
    /**
     * The picture frame, the image button and the placeholder are three separate views, so the
     * caller can set visibility or content on each of them independently.
     */
    private val picFrame = view.findViewById<FrameLayout>(ViewIds.fl_left_descri_11_msg_pic_image)
    private val picImage = view.findViewById<ImageButton>(ViewIds.iv_left_descri_11_msg_pic_image)
    private val picPlaceholder = view.findViewById<ImageView>(ViewIds.iv_left_descri_11_msg_pic_image_placeholder)
    private val targetStatus = view.findViewById<TextView>(ViewIds.tv_left_descri_11_target_status)
    private val time = view.findViewById<TextView>(ViewIds.tv_left_descri_11_time)
    /**
     * Two circular avatar views are kept; the getters expose each one as CircleImageView.
     */
    private val target = view.findViewById<CircleImageView>(ViewIds.iv_left_descri_11_target)
    private val target2 = view.findViewById<CircleImageView>(ViewIds.iv_left_descri_11_target2)

    /**
     * Getters only return the stored references; none of them looks a view up again.
     */
    val getMsgId get() = msgId
    val getDayBetween get() = dayBetween
    val getIsNoReadTop get() = isNoReadTop
    val getMsgMain get() = msgMain
    val getTitle get() = title
    val getDescri get() = descri
    val getPicTitle get() = picTitle
    val getPicFrame get() = picFrame
    val getPicImage get() = picImage
    val getPicPlaceholder get() = picPlaceholder
    val getTime get() = time
    val getTarget get() = target
    val getTarget2 get() = target2

}
