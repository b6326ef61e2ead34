/*
 * Handles a tap on a like button in a post detail row. It first sizes the holder's target layout
 * to match the second like layout, then has the adapter toggle the three like views.
 */
package tw.com.lanrizo.adapter

import android.view.View
import android.widget.LinearLayout
import tw.com.lanrizo.holder.PostSubjectDetailViewHolder

internal class SubjectLikeClickListener(
    private val holder: PostSubjectDetailViewHolder,
    private val adapter: PostSubjectAdapter,
    private val position: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        // The loading placeholder takes the size of the second like layout
        holder.likeTargetLayout.layoutParams = LinearLayout.LayoutParams(
            holder.likeLayout02.width,
            holder.likeLayout02.height,
        )
        adapter.toggleLikeViews(
            holder.likeLayout01,
            holder.likeLayout02,
            holder.likeTargetLayout,
        )
    }
}
