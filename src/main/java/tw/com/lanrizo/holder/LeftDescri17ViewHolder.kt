/*
 * Looks up the views of a list row whose layout uses descri_17 ids once, at construction: the
 * msgId and dayBetween labels, the noReadTop layout, two avatars, an image area with a frame, a
 * button and a placeholder, and a time label. Binding code then reads these cached references.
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

class LeftDescri17ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val rootView: View

    /**
     * Each lookup result is cast to the declared property type, so an id bound to a view of
     * another class fails while the holder is being built, not later at bind time.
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
        // Kept alongside itemView, which holds the same object.
        rootView = view
        msgId = view.findViewById(ResourceIds.ViewIds.tv_left_descri_17_msg_id)
        dayBetween = view.findViewById(ResourceIds.ViewIds.tv_left_descri_17_day_between)
        noReadTop = view.findViewById(ResourceIds.ViewIds.ll_left_descri_17_is_no_read_top)

        targetAvatar2 = view.findViewById(ResourceIds.ViewIds.iv_left_descri_17_target2)
        targetAvatar = view.findViewById(ResourceIds.ViewIds.iv_left_descri_17_target)

        msgPicLayout= view.findViewById(ResourceIds.ViewIds.ll_left_descri_17_msg_pic)
        msgPicFrame= view.findViewById(ResourceIds.ViewIds.fl_left_descri_17_msg_pic)
        msgPicButton = view.findViewById(ResourceIds.ViewIds.ib_left_descri_17_msg_pic)
        msgPicPlaceholder = view.findViewById(ResourceIds.ViewIds.iv_left_descri_17_msg_pic_placeholder)
        time = view.findViewById(ResourceIds.ViewIds.tv_left_descri_17_time)
    }

}
