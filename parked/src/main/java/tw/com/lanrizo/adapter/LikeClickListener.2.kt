package tw.com.lanrizo.adapter

import android.view.View
import tw.com.lanrizo.holder.PostSubjectDetailViewHolder

class LikeClickListener(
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
