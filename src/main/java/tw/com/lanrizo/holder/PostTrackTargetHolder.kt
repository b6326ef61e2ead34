/*
 * Looks up, once, the name, avatar and two track containers of a row that RecyclerView recycles,
 * so each bind reuses these references instead of searching the row again.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import de.hdodenhof.circleimageview.CircleImageView
import tw.com.lanrizo.ResourceIds

/**
 * rootView is public here, unlike most RecyclerView holders in this package, and it is the same
 * view as itemView.
 */
class PostTrackTargetHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
    val targetName = rootView.findViewById<TextView>(ResourceIds.ViewIds.tv_post_subject_track_target_name)
    val targetAvatar = rootView.findViewById<CircleImageView>(ResourceIds.ViewIds.ib_post_subject_track_target_pic)
    val track1Container = rootView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_post_subject_track_target_track_1_main)
    val track2Container = rootView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_post_subject_track_target_track_2_main)
}
