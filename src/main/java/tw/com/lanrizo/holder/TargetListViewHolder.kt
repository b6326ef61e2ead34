/*
 * Caches one target-list row's three avatar slots, unread badge, name, last message, time and
 * notice icon. Each view is found once, when the holder is constructed, from the view passed in.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.hdodenhof.circleimageview.CircleImageView
import tw.com.lanrizo.ResourceIds

class TargetListViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * The declared non-null types mean construction throws at the first id the layout lacks.
     */
    private val mainLayout : LinearLayout = view.findViewById(ResourceIds.ViewIds.ll_main)
    val coverPic: CircleImageView = view.findViewById(ResourceIds.ViewIds.iv_cover_pic)
    val coverPic2: CircleImageView = view.findViewById(ResourceIds.ViewIds.iv_cover_pic2)
    val coverPic3: CircleImageView = view.findViewById(ResourceIds.ViewIds.iv_cover_pic3)
    val unreadIcon: CircleImageView = view.findViewById(ResourceIds.ViewIds.iv_no_read_count)
    val unreadCount: TextView = view.findViewById(ResourceIds.ViewIds.tv_no_read_count)
    val targetName: TextView = view.findViewById(ResourceIds.ViewIds.tv_target_name)

    val lastDescri: TextView = view.findViewById(ResourceIds.ViewIds.tv_last_descri)
    /**
     * Kept private, so binding code cannot set this text.
     */
    private val businessType: TextView = view.findViewById(ResourceIds.ViewIds.tv_target_business_type)
    val lastDescriTime: TextView = view.findViewById(ResourceIds.ViewIds.tv_last_descri_time)
    val noticeIcon: ImageView = view.findViewById(ResourceIds.ViewIds.iv_target_notice)
    /**
     * The same object as the inherited itemView.
     */
    val rootView: View = view
}
