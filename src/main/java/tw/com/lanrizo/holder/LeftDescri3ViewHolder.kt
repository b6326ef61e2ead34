/*
 * Caches the views of a list row built around a linkShowMsg block, namely its outer layout, its
 * text and a LinearLayout for a picture list, together with two avatars and a time label. Each
 * view is found once by its descri_3 id.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import de.hdodenhof.circleimageview.CircleImageView

import tw.com.lanrizo.ResourceIds

class LeftDescri3ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val rootView: View

    /**
     * A null value means the id is not present in the inflated layout.
     */
    val msgId: TextView?
    val dayBetween: TextView?
    val noReadTop: LinearLayout?
    val targetAvatar2: CircleImageView?
    val targetAvatar: CircleImageView?
    val linkShowMsgLayout: LinearLayout?
    val linkShowMsg: TextView?
    val linkShowMsgPicList: LinearLayout?
    val time: TextView?

    init {
        rootView = view
        msgId = view.findViewById(ResourceIds.ViewIds.tv_left_descri_3_msg_id)
        dayBetween = view.findViewById(ResourceIds.ViewIds.tv_left_descri_3_day_between)
        noReadTop = view.findViewById(ResourceIds.ViewIds.ll_left_descri_3_is_no_read_top)

        targetAvatar2 = view.findViewById(ResourceIds.ViewIds.iv_left_descri_3_target2)
        targetAvatar = view.findViewById(ResourceIds.ViewIds.iv_left_descri_3_target)

        // The outer layout id ends in _main while the property name drops that suffix, so match
        // the two by the id, not by the name.
        linkShowMsgLayout = view.findViewById(ResourceIds.ViewIds.ll_left_descri_3_link_show_msg_main)
        linkShowMsg = view.findViewById(ResourceIds.ViewIds.tv_left_descri_3_link_show_msg)
        linkShowMsgPicList= view.findViewById(ResourceIds.ViewIds.ll_left_descri_3_link_show_msg_pic_list)
        time = view.findViewById(ResourceIds.ViewIds.tv_left_descri_3_time)
    }

}
