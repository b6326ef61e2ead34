/*
 * Wraps the detail row of a post. It caches the author, time, title and description views, the
 * like, reply and share counters, and three picture slots, all found once at construction. Ids
 * such as tv_post_subject_title also appear in PostSubjectViewHolder. findViewById searches only
 * this holder's own itemView, so the two holders never share a view even when ids match. A missing
 * id gives null, and that null fails only at first use, since the fields have platform types.
 */
package tw.com.lanrizo.holder

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import de.hdodenhof.circleimageview.CircleImageView

import tw.com.lanrizo.R

class PostSubjectDetailViewHolder(view: View) :
    RecyclerView.ViewHolder(
        view
    ) {

    /**
     * Public and the same object as itemView, so callers can reach the whole row through either
     * reference.
     */
    val rootView: View = view

    val likeCountIcon = itemView.findViewById<ImageView>(R.id.iv_post_subject_like_count)
    val likeCountText = itemView.findViewById<TextView>(R.id.tv_post_subject_like_count)
    val viewCount = itemView.findViewById<TextView>(R.id.tv_post_subject_view_count)
    val replyIcon = itemView.findViewById<ImageView>(R.id.iv_post_subject_reply_count)
    val replyCount = itemView.findViewById<TextView>(R.id.tv_post_subject_reply_count)
    private val shareIcon = itemView.findViewById<ImageView>(R.id.iv_post_subject_share_count)
    val shareCount = itemView.findViewById<TextView>(R.id.tv_post_subject_share_count)
    val targetName = itemView.findViewById<TextView>(R.id.tv_post_subject_target_name)
    val cTime = itemView.findViewById<TextView>(R.id.tv_post_subject_c_time_str)
    val descriText = itemView.findViewById<TextView>(R.id.tv_post_subject_descri_text_show)


    /**
     * CircleImageView is an ImageView subclass, so ordinary image-loading calls work on it.
     */
    val targetPic = itemView.findViewById<CircleImageView>(R.id.ib_post_subject_target_pic)


    val typeText = itemView.findViewById<TextView>(R.id.tv_post_subject_type_str)
    val title = itemView.findViewById<TextView>(R.id.tv_post_subject_title)
    /**
     * A second title view with its own id, which lets binding code style or show it apart from
     * title.
     */
    val titleRead = itemView.findViewById<TextView>(R.id.tv_post_subject_title_is_read)

    @JvmField val likeLayout = itemView.findViewById<LinearLayout>(R.id.ll_post_subject_like_main)
    val replyLayout = itemView.findViewById<LinearLayout>(R.id.ll_post_subject_reply_main)
    val picItemLayout = itemView.findViewById<LinearLayout>(R.id.ll_post_subject_pic_item)
    val funButton = itemView.findViewById<ImageButton>(R.id.ibt_post_subject_fun)

    /**
     * Slots 1 to 3 share one shape: frame, button, image, text and a null-image view. Code that
     * fills them by index must match its slot number to these ids, for example its third picture
     * goes to pic3Layout through img3Null.
     */
    val pic1Layout = itemView.findViewById<FrameLayout>(R.id.fl_post_subject_pic_1)
    val pic1Button = itemView.findViewById<ImageButton>(R.id.ib_post_subject_pic_1)
    val pic1Image = itemView.findViewById<ImageView>(R.id.iv_post_subject_pic_1)
    val pic1Text = itemView.findViewById<TextView>(R.id.tv_post_subject_pic_1)
    val img1Null = itemView.findViewById<ImageView>(R.id.ib_img_null_1)

    val pic2Layout = itemView.findViewById<FrameLayout>(R.id.fl_post_subject_pic_2)
    val pic2Button = itemView.findViewById<ImageButton>(R.id.ib_post_subject_pic_2)
    val pic2Image = itemView.findViewById<ImageView>(R.id.iv_post_subject_pic_2)
    val pic2Text = itemView.findViewById<TextView>(R.id.tv_post_subject_pic_2)
    val img2Null = itemView.findViewById<ImageView>(R.id.ib_img_null_2)

    val pic3Layout = itemView.findViewById<FrameLayout>(R.id.fl_post_subject_pic_3)
    val pic3Button = itemView.findViewById<ImageButton>(R.id.ib_post_subject_pic_3)
    val pic3Image = itemView.findViewById<ImageView>(R.id.iv_post_subject_pic_3)
    val pic3Text = itemView.findViewById<TextView>(R.id.tv_post_subject_pic_3)
    val img3Null = itemView.findViewById<ImageView>(R.id.ib_img_null_3)

    /**
     * Two like layouts and a loading pair of layout and icon. The same ids are looked up in
     * PostSubjectViewHolder.
     */
    val likeLayout01 = itemView.findViewById<LinearLayout>(R.id.ll_post_subject_like_01)
    val likeLayout02 = itemView.findViewById<LinearLayout>(R.id.ll_post_subject_like_02)
    val likeTargetLayout = itemView.findViewById<LinearLayout>(R.id.ll_post_subject_like_target_loading)
    val likeTargetIcon = itemView.findViewById<ImageView>(R.id.iv_post_subject_like_target_loading)


}
