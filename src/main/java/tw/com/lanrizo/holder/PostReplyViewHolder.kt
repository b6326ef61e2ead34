/*
 * Wraps one reply row and caches every child view that binding code fills: text, icons, author
 * picture, like controls, and a nested RecyclerView for sub-replies. Each lookup runs once in the
 * constructor, so rebinding a recycled row costs no new searches. findViewById returns null for an
 * id the inflated layout lacks. Because the Kotlin types here are inferred as platform types, such
 * a null shows up only when a field is first used, not at construction.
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

class PostReplyViewHolder(view: View) :
    RecyclerView.ViewHolder(
        view
    ) {
    private val rootView: View = view

    /**
     * The first block holds description, icon, author name, function button and time for the main
     * entry of the row.
     */
    val replyDescri = itemView.findViewById<TextView>(R.id.tv_post_subject_reply_descri)
    val replyDescriIcon = itemView.findViewById<ImageView>(R.id.iv_post_subject_reply_descri)
    val replyTargetName = itemView.findViewById<TextView>(R.id.tv_post_subject_reply_target_name)
    val replyFunButton = itemView.findViewById<ImageButton>(R.id.ibt_post_subject_reply_fun)
    val replyTime = itemView.findViewById<TextView>(R.id.tv_post_subject_reply_c_time_style)

    /**
     * CircleImageView is an ImageView subclass, so code that sets images on plain ImageViews works
     * on it too.
     */
    val replyTargetPic = itemView.findViewById<CircleImageView>(R.id.ib_post_subject_reply_target_pic)

    val replySub = itemView.findViewById<TextView>(R.id.tv_post_subject_reply_sub)
    val replyLikeSub = itemView.findViewById<TextView>(R.id.tv_post_subject_reply_like_sub)
    val replyLikeCountSub = itemView.findViewById<TextView>(R.id.tv_post_subject_reply_like_count_sub)
    val replySubLayout = itemView.findViewById<LinearLayout>(R.id.ll_post_subject_reply_sub_main)

    /**
     * Fields ending in Last repeat the first block under separate ids. A second entry can
     * therefore be bound in the same row without touching the first entry's views.
     */
    val replyTargetPicLast = itemView.findViewById<CircleImageView>(R.id.ib_post_subject_reply_target_pic_last)
    val replyTargetNameLast = itemView.findViewById<TextView>(R.id.tv_post_subject_reply_target_name_last)
    val replySubFirstLayout = itemView.findViewById<LinearLayout>(R.id.ll_post_subject_reply_sub_first)
    val replySubCountText = itemView.findViewById<TextView>(R.id.tv_post_subject_reply_sub_count_str)
    val replyDescriLast = itemView.findViewById<TextView>(R.id.tv_post_subject_reply_descri_last)
    val replyDescriIconLast = itemView.findViewById<ImageView>(R.id.iv_post_subject_reply_descri_last)

    val replyTimeLast = itemView.findViewById<TextView>(R.id.tv_post_subject_reply_c_time_style_last)
    val replySubLast = itemView.findViewById<TextView>(R.id.tv_post_subject_reply_sub_last)
    val replyLikeSubLast = itemView.findViewById<TextView>(R.id.tv_post_subject_reply_like_sub_last)
    val replyLikeCountSubLast =
        itemView.findViewById<TextView>(R.id.tv_post_subject_reply_like_count_sub_last)
    val replyDescriLastLayout = itemView.findViewById<LinearLayout>(R.id.ll_post_subject_reply_descri_last_main)
    val replySubFirstMainLayout =
        itemView.findViewById<LinearLayout>(R.id.ll_post_subject_reply_sub_first_main)
    /**
     * This holder only finds the nested list. Binding code must give it a layout manager and an
     * adapter before it shows any sub-replies.
     */
    val replySubList = itemView.findViewById<RecyclerView>(R.id.rv_post_subject_reply_sub_list)
    val replySubLoadingLayout =
        itemView.findViewById<LinearLayout>(R.id.ll_post_subject_reply_sub_loading_main)

    /**
     * A second function button with its own id, distinct from replyFunButton, so each can take its
     * own click listener.
     */
    val replyFirstFunButton = itemView.findViewById<ImageButton>(R.id.ibt_post_subject_reply_first_fun)
}
