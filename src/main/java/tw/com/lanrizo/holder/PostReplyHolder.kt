/*
 * Finds the views of one reply row once, when the RecyclerView creates the holder, and exposes all
 * but two of them as public fields for the adapter to fill on each bind. The rootView parameter is
 * private, so outside code reaches the row through itemView, which RecyclerView.ViewHolder sets to
 * the same view.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import de.hdodenhof.circleimageview.CircleImageView
import tw.com.lanrizo.ResourceIds

class PostReplyHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {
    /**
     * Private, like subContainer below, so only this class can reach it, and outside code sees
     * only the public views.
     */
    private val container = rootView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_post_subject_reply_sub_main)
    val targetAvatar = rootView.findViewById<CircleImageView>(ResourceIds.ViewIds.ib_post_subject_reply_target_pic)
    val targetName = rootView.findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_reply_target_name)
    private val subContainer = rootView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_post_subject_reply_sub)
    val descriptionText = rootView.findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_reply_descri)
    val descriptionIcon = rootView.findViewById<ImageView>(ResourceIds.ViewIds.iv_post_subject_reply_descri)
    val timeText = rootView.findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_reply_c_time_style)
    val subText = rootView.findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_reply_sub)
    val funButton = rootView.findViewById<ImageButton>(ResourceIds.ViewIds.ibt_post_subject_reply_fun)
    val likeText = rootView.findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_reply_like_sub)
    val likeCountText = rootView.findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_reply_like_count_sub)

}
