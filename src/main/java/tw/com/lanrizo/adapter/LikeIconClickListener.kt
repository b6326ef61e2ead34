package tw.com.lanrizo.adapter

import android.view.View
import tw.com.lanrizo.holder.PostSubjectDetailViewHolder

class LikeIconClickListener(
    private val holder: PostSubjectDetailViewHolder,
    private val adapter: PostSubjectAdapter,
    private val index: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        val likeIcon = holder.likeCountIcon
        // Passes only the like icon view to the adapter's toggle.
        adapter.toggleLike(likeIcon)
    }
}

/**
 * PostSubjectAdapter builds its like-icon listener as LikeClickListener(holder, adapter, index);
 * the studio list's LikeClickListener class has the other constructor, so this one is built here.
 */
fun LikeClickListener(holder: PostSubjectDetailViewHolder, adapter: PostSubjectAdapter, index: Int): View.OnClickListener =
    LikeIconClickListener(holder, adapter, index)
