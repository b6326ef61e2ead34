/*
 * Caches the views of a list row with a picture area and an msgActiveTitle label, found by
 * descri_4 ids. Each lookup runs once when the holder is made, and each result is nullable because
 * findViewById finds nothing for an absent id.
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

class LeftDescri4ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val rootView: View

    /**
     * These are read-only vals set in init, so the references stay fixed for the whole lifetime of
     * one holder.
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
    val msgActiveTitle: TextView?
    val time: TextView?

    init {
        // Holds the same view that the superclass receives.
        rootView = view
        msgId = view.findViewById(ResourceIds.ViewIds.tv_left_descri_4_msg_id)
        dayBetween = view.findViewById(ResourceIds.ViewIds.tv_left_descri_4_day_between)
        noReadTop = view.findViewById(ResourceIds.ViewIds.ll_left_descri_4_is_no_read_top)

        targetAvatar2 = view.findViewById(ResourceIds.ViewIds.iv_left_descri_4_target2)
        targetAvatar = view.findViewById(ResourceIds.ViewIds.iv_left_descri_4_target)

        msgPicLayout= view.findViewById(ResourceIds.ViewIds.ll_left_descri_4_msg_pic)
        msgPicFrame= view.findViewById(ResourceIds.ViewIds.fl_left_descri_4_msg_pic)
        msgPicButton = view.findViewById(ResourceIds.ViewIds.ib_left_descri_4_msg_pic)
        msgPicPlaceholder = view.findViewById(ResourceIds.ViewIds.iv_left_descri_4_msg_pic_placeholder)
        // msgActiveTitle is the one view this row adds to the picture-row set that descri_2,
        // descri_16 and descri_17 also use.
        msgActiveTitle = view.findViewById(ResourceIds.ViewIds.tv_left_descri_4_msg_active_title)
        time = view.findViewById(ResourceIds.ViewIds.tv_left_descri_4_time)
    }

}
