/*
 * On click, sizes the holder's target layout like likeLayout01, then asks the adapter to toggle
 * the like views.
 */
package tw.com.lanrizo.adapter

import android.view.View
import android.widget.LinearLayout
import tw.com.lanrizo.holder.PostSubjectDetailViewHolder

class LikeAnimationClickListener(
    private val holder: PostSubjectDetailViewHolder,
    private val adapter: PostSubjectAdapter,
    private val index: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        val loadingLayout = holder.likeTargetLayout
        // Copies likeLayout01's current width and height. Before that view is laid out, both
        // values are 0.
        loadingLayout.layoutParams = LinearLayout.LayoutParams(holder.likeLayout01.width, holder.likeLayout01.height)
        adapter.toggleLikeViews(holder.likeLayout01, holder.likeLayout02, holder.likeTargetLayout)
    }
}
