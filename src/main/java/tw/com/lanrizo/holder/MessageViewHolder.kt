/*
 * Caches the views for one chat message row that covers both the user's own message and the other
 * party's message. The own-side group has text, time, status, picture, active title and resend
 * icon. The other-side group has avatars, name, time, picture, active title and text. Unlike the
 * RecyclerView holders nearby, it implements HolderBase and keeps its root view in a lateinit
 * property. The caller picks which group to fill for a given message.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import de.hdodenhof.circleimageview.CircleImageView
import tw.com.lanrizo.ResourceIds.ViewIds

class MessageViewHolder(view: View) : HolderBase {

    /**
     * This property is assigned in the init block below, which runs after every field initializer
     * above it, so it cannot be read before construction finishes.
     */
    lateinit var view: View
    /**
     * Inside these initializers, view refers to the constructor parameter and not to the lateinit
     * property, so the lookups work even though the property is not yet assigned.
     */
    private val msgId: TextView = view.findViewById(ViewIds.tv_msg_id)
    private val meMsg: TextView = view.findViewById(ViewIds.tv_me_msg)
    private val meTime: TextView = view.findViewById(ViewIds.tv_me_time)
    private val meTargetStatus: TextView = view.findViewById(ViewIds.tv_me_target_status)
    private val meMsgPic: ImageButton = view.findViewById(ViewIds.ib_me_msg_pic)
    private val meMsgActiveTitle: TextView = view.findViewById(ViewIds.tv_me_msg_active_title)
    private val resendIcon: ImageView = view.findViewById(ViewIds.iv_resend)
    private val meMsgPicLayout: LinearLayout = view.findViewById(ViewIds.ll_me_msg_pic)
    private val noReadTop: LinearLayout = view.findViewById(ViewIds.ll_is_no_read_top)
    /**
     * Both avatars are looked up as CircleImageView but stored as ImageView, so callers see only
     * the ImageView interface.
     */
    private val targetImage: ImageView = view.findViewById<CircleImageView>(ViewIds.iv_target)
    private val targetImage2: ImageView = view.findViewById<CircleImageView>(ViewIds.iv_target2)
    private val targetName: TextView = view.findViewById(ViewIds.tv_target_name)
    private val targetTime: TextView = view.findViewById(ViewIds.tv_target_time)
    private val targetMsgPicLayout: LinearLayout = view.findViewById(ViewIds.ll_target_msg_pic)
    private val targetMsgPic: ImageButton = view.findViewById(ViewIds.ib_target_msg_pic)
    private val targetMsgActiveTitle: TextView = view.findViewById(ViewIds.tv_target_msg_active_title)
    private val targetMsg: TextView = view.findViewById(ViewIds.tv_target_msg)
    private val dayBetween: TextView = view.findViewById(ViewIds.tv_day_between)

    /**
     * Copies the constructor parameter into the public property; reassigning that property later
     * does not change the child views already cached.
     */
    init {
        this.view = view
    }

    /**
     * Getters return the cached views; none of them repeats a lookup.
     */
    val getMsgId get() = msgId
    val getMeMsg get() = meMsg
    val getMeTime get() = meTime
    val getMeTargetStatus get() = meTargetStatus
    val getMeMsgPic get() = meMsgPic
    val getMeMsgActiveTitle get() = meMsgActiveTitle
    val getResendIcon get() = resendIcon
    val getMeMsgPicLayout get() = meMsgPicLayout
    val getNoReadTop get() = noReadTop
    val getTargetImage get() = targetImage
    val getTargetImage2 get() = targetImage2
    val getTargetName get() = targetName
    val getTargetTime get() = targetTime
    val getTargetMsgPicLayout get() = targetMsgPicLayout
    val getTargetMsgPic get() = targetMsgPic
    val getTargetMsgActiveTitle get() = targetMsgActiveTitle
    val getTargetMsg get() = targetMsg
    val getDayBetween get() = dayBetween

}
