package tw.com.lanrizo.adapter

import android.view.View
import tw.com.lanrizo.holder.PostSubjectDetailViewHolder
import tw.com.lanrizo.model.BookInfo
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.ServerApi

/**
 * A post row's time label: opens the post and shows the row as read.
 */
class TitleReadOpenListener(
    private val holder: PostSubjectDetailViewHolder,
    private val item: BookInfo,
    private val adapter: PostSubjectAdapter,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The click is reported before navigation starts; opening the post also stores its read
        // marker (post_subject_detail_<id> under "isRead") that the next bind reads.
        ServerApi.setDataItemClick(item.edition)
        Navigator.openPostSubjectDetail(item.author, isHomeInfo = adapter.showDivider)
        adapter.setLastPosition(position)
        // The row switches to its read-style title at once, as the opened post is now marked read.
        holder.tv_post_subject_title.visibility = View.GONE
        holder.tv_post_subject_title_is_read.visibility = View.VISIBLE
    }
}
