/*
 * Wraps a post summary row. It caches the title, author, time, type and description views, the
 * like, reply and share counters, and a detail-more group, all found once when the holder is
 * built. Many ids match those in PostSubjectDetailViewHolder. Each lookup searches only this
 * holder's itemView, so matching ids still resolve to separate views in separate rows.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import de.hdodenhof.circleimageview.CircleImageView

import tw.com.lanrizo.R

class PostSubjectViewHolder(view: View) :
    RecyclerView.ViewHolder(
        view
    ) {

    private val rootView: View = view

    val title = itemView.findViewById<TextView>(R.id.tv_post_subject_title)

    /**
     * likeLayout1 and likeLayout2 use the ids ll_post_subject_like_01 and _02. The detail holder
     * names the same ids likeLayout01 and likeLayout02.
     */
    val likeLayout1 = itemView.findViewById<LinearLayout>(R.id.ll_post_subject_like_01)
    val likeLayout2 = itemView.findViewById<LinearLayout>(R.id.ll_post_subject_like_02)
    val likeLayout = itemView.findViewById<LinearLayout>(R.id.ll_post_subject_like_main)
    val replyLayout = itemView.findViewById<LinearLayout>(R.id.ll_post_subject_reply_main)
    /**
     * A second reply layout with its own id. Binding code can set it apart from replyLayout.
     */
    val replyLayoutV2 = itemView.findViewById<LinearLayout>(R.id.ll_post_subject_reply_main_v2)
    val typeLayout = itemView.findViewById<LinearLayout>(R.id.ll_post_subject_type_str)

    val likeCountIcon = itemView.findViewById<ImageView>(R.id.iv_post_subject_like_count)
    val likeCountText = itemView.findViewById<TextView>(R.id.tv_post_subject_like_count)
    val viewCount = itemView.findViewById<TextView>(R.id.tv_post_subject_view_count)
    val replyCount = itemView.findViewById<TextView>(R.id.tv_post_subject_reply_count)
    val shareCount = itemView.findViewById<TextView>(R.id.tv_post_subject_share_count)
    /**
     * The detail-more title and layout are exposed. The button between them is looked up but stays
     * private.
     */
    val detailMoreTitle = itemView.findViewById<TextView>(R.id.tv_post_subject_detail_more_title)
    private val detailMoreButton = itemView.findViewById<TextView>(R.id.tv_post_subject_detail_more_btn)
    val detailMoreLayout = itemView.findViewById<LinearLayout>(R.id.ll_post_subject_detail_more_main)

    val infoReplyTitle = itemView.findViewById<TextView>(R.id.tv_post_subject_info_reply_title)

    val targetName = itemView.findViewById<TextView>(R.id.tv_post_subject_target_name)
    val cTime = itemView.findViewById<TextView>(R.id.tv_post_subject_c_time_str)

    val typeText = itemView.findViewById<TextView>(R.id.tv_post_subject_type_str)

    /**
     * CircleImageView is an ImageView subclass, so ordinary image-loading calls work on it.
     */
    val targetPic = itemView.findViewById<CircleImageView>(R.id.ib_post_subject_target_pic)

    val detailDescri = itemView.findViewById<TextView>(R.id.tv_post_subject_detail_descri_main)
    val funButton = itemView.findViewById<ImageButton>(R.id.ibt_post_subject_fun)

    /**
     * Icon and layout for the like loading state. Binding code can set them without changing the
     * like counters above.
     */
    val likeTargetIcon = itemView.findViewById<ImageView>(R.id.iv_post_subject_like_target_loading)
    val likeTargetLayout = itemView.findViewById<LinearLayout>(R.id.ll_post_subject_like_target_loading)

}
