package tw.com.lanrizo.holder

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import tw.com.lanrizo.ResourceIds

/**
 * One row of the v1 chat list (item_msg): the other side's bubble, picture and avatar on the
 * left, the member's own bubble, picture, time and read status on the right. Like the other list
 * holders it implements HolderBase and rides on the row's view tag.
 */
class HolderMsgDetail(view: View) : HolderBase {
    val msgId: TextView = view.findViewById(ResourceIds.ViewIds.tv_msg_id)
    val dayBetween: TextView = view.findViewById(ResourceIds.ViewIds.tv_day_between)
    val noReadTop: LinearLayout = view.findViewById(ResourceIds.ViewIds.ll_is_no_read_top)

    val targetImage: ImageView = view.findViewById(ResourceIds.ViewIds.iv_target)
    val targetImage2: ImageView = view.findViewById(ResourceIds.ViewIds.iv_target2)
    val targetName: TextView = view.findViewById(ResourceIds.ViewIds.tv_target_name)
    val targetMsg: TextView = view.findViewById(ResourceIds.ViewIds.tv_target_msg)
    val targetMsgActiveTitle: TextView = view.findViewById(ResourceIds.ViewIds.tv_target_msg_active_title)
    val targetMsgPicLayout: LinearLayout = view.findViewById(ResourceIds.ViewIds.ll_target_msg_pic)
    val targetMsgPic: ImageButton = view.findViewById(ResourceIds.ViewIds.ib_target_msg_pic)
    val targetTime: TextView = view.findViewById(ResourceIds.ViewIds.tv_target_time)

    val meMsg: TextView = view.findViewById(ResourceIds.ViewIds.tv_me_msg)
    val meMsgActiveTitle: TextView = view.findViewById(ResourceIds.ViewIds.tv_me_msg_active_title)
    val meMsgPicLayout: LinearLayout = view.findViewById(ResourceIds.ViewIds.ll_me_msg_pic)
    val meMsgPic: ImageButton = view.findViewById(ResourceIds.ViewIds.ib_me_msg_pic)
    val meTime: TextView = view.findViewById(ResourceIds.ViewIds.tv_me_time)
    val meTargetStatus: TextView = view.findViewById(ResourceIds.ViewIds.tv_me_target_status)
    val resendIcon: ImageView = view.findViewById(ResourceIds.ViewIds.iv_resend)

    lateinit var itemView: View
    init {
        itemView = view
    }
}
