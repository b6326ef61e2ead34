/*
 * Row holder for a shared entry that resolves a main layout, a picture frame with its image, three
 * TextViews and a delete ImageView when built.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import tw.com.lanrizo.ResourceIds.ViewIds

class ShareItemHolder(view: View) : RecyclerView.ViewHolder(view){
    val rootView: View
    init {
        rootView = view
    }

    val mainLayout = rootView.findViewById<LinearLayout>(ViewIds.ll_invitation_share_main)
    val picFrame = rootView.findViewById<FrameLayout>(ViewIds.fl_invitation_share_pic)
    val pic = rootView.findViewById<ImageView>(ViewIds.iv_invitation_share_pic)
    val title = rootView.findViewById<TextView>(ViewIds.tv_invitation_share_title)
    val replyCount = rootView.findViewById<TextView>(ViewIds.tv_invitation_share_reply_count)
    val tagTitle = rootView.findViewById<TextView>(ViewIds.tv_invitation_share_tag_title)
    /**
     * The delete image uses the iv_invitation_delete_pic id, without the share part the other ids
     * here carry.
     */
    val deletePic = rootView.findViewById<ImageView>(ViewIds.iv_invitation_delete_pic)
}
