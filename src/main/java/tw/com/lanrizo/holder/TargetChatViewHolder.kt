/*
 * Caches one chat-target row's avatars, unread badge, online and notice icons, name, last message,
 * time and two business-type texts. This holder implements HolderBase rather than extending
 * RecyclerView.ViewHolder, so it keeps its own reference to the row view.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import de.hdodenhof.circleimageview.CircleImageView
import tw.com.lanrizo.ResourceIds

/**
 * There is no inherited itemView here, so the class declares its own.
 */
class TargetChatViewHolder(view: View) : HolderBase {
    lateinit var itemView: View

    /**
     * Initializers run in source order, so this block sets itemView before the lookups below.
     * Those lookups read the constructor's view directly and do not depend on it.
     */
    init {
        itemView = view
    }

    /**
     * Every field has a declared non-null type, so any missing id makes construction throw.
     */
    private val mainLayout : LinearLayout = view.findViewById(ResourceIds.ViewIds.ll_main)
    val coverPic: CircleImageView = view.findViewById(ResourceIds.ViewIds.iv_cover_pic)
    val coverPic2: CircleImageView = view.findViewById(ResourceIds.ViewIds.iv_cover_pic2)
    val unreadIcon: CircleImageView = view.findViewById(ResourceIds.ViewIds.iv_no_read_count)
    val unreadCount: TextView = view.findViewById(ResourceIds.ViewIds.tv_no_read_count)
    val onlineIcon: ImageView = view.findViewById(ResourceIds.ViewIds.iv_target_online)
    val targetName: TextView = view.findViewById(ResourceIds.ViewIds.tv_target_name)

    val lastDescri: TextView = view.findViewById(ResourceIds.ViewIds.tv_last_descri)
    val businessType: TextView = view.findViewById(ResourceIds.ViewIds.tv_target_business_type)
    val businessTypeByMarry: TextView = view.findViewById(ResourceIds.ViewIds.tv_target_business_type_by_marry)
    val lastDescriTime: TextView = view.findViewById(ResourceIds.ViewIds.tv_last_descri_time)
    val noticeIcon: ImageView = view.findViewById(ResourceIds.ViewIds.iv_target_notice)
}
