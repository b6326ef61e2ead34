/*
 * Keeps references to the views of a list row that carries an image message: two avatars, a
 * picture container with a frame, an image button and a placeholder image, plus the time label.
 * The constructor finds each view once by its descri_16 id.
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

class LeftDescri16ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val rootView: View

    /**
     * A property is null when its id is absent from the inflated layout; these vals are never
     * reassigned after init.
     */
    val msgId: TextView?
    val dayBetween: TextView?
    val noReadTop: LinearLayout?
    val targetAvatar2: CircleImageView?
    val targetAvatar: CircleImageView?
    val msgPicLayout: LinearLayout?
    val msgPicFrame: FrameLayout?
    val msgPicButton: ImageButton?
    val msgPicPlaceholder: ImageView?
    val time: TextView?

    init {
        rootView = view
        msgId = view.findViewById(ResourceIds.ViewIds.tv_left_descri_16_msg_id)
        dayBetween = view.findViewById(ResourceIds.ViewIds.tv_left_descri_16_day_between)
        noReadTop = view.findViewById(ResourceIds.ViewIds.ll_left_descri_16_is_no_read_top)

        targetAvatar2 = view.findViewById(ResourceIds.ViewIds.iv_left_descri_16_target2)
        targetAvatar = view.findViewById(ResourceIds.ViewIds.iv_left_descri_16_target)

        // The picture views come from four separate lookups, so any one of them can be absent
        // while the others resolve.
        msgPicLayout= view.findViewById(ResourceIds.ViewIds.ll_left_descri_16_msg_pic)
        msgPicFrame= view.findViewById(ResourceIds.ViewIds.fl_left_descri_16_msg_pic)
        msgPicButton = view.findViewById(ResourceIds.ViewIds.ib_left_descri_16_msg_pic)
        msgPicPlaceholder = view.findViewById(ResourceIds.ViewIds.iv_left_descri_16_msg_pic_placeholder)
        time = view.findViewById(ResourceIds.ViewIds.tv_left_descri_16_time)
    }

}
