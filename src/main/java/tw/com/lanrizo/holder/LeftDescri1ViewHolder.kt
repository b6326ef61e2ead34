/*
 * Caches the views of a text row that uses descri_1 ids: message id, dayBetween, noReadTop,
 * message text, time and two avatars. All of them are found once, when the holder is created.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import de.hdodenhof.circleimageview.CircleImageView

import tw.com.lanrizo.ResourceIds

class LeftDescri1ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val rootView: View

    /**
     * All seven lookups can return null if the inflated layout lacks the id, so every use needs a
     * null check or a safe call.
     */
    val msgId: TextView?
    val dayBetween: TextView?
    val noReadTop: LinearLayout?
    val msg: TextView?
    val time: TextView?
    val targetAvatar2: CircleImageView?
    val targetAvatar: CircleImageView?

    init {
        rootView = view
        msgId = view.findViewById(ResourceIds.ViewIds.tv_left_descri_1_msg_id)
        dayBetween = view.findViewById(ResourceIds.ViewIds.tv_left_descri_1_day_between)
        noReadTop = view.findViewById(ResourceIds.ViewIds.ll_left_descri_1_is_no_read_top)

        msg = view.findViewById(ResourceIds.ViewIds.tv_left_descri_1_msg)
        time = view.findViewById(ResourceIds.ViewIds.tv_left_descri_1_time)

        targetAvatar2 = view.findViewById(ResourceIds.ViewIds.iv_left_descri_1_target2)
        targetAvatar = view.findViewById(ResourceIds.ViewIds.iv_left_descri_1_target)
    }

}
