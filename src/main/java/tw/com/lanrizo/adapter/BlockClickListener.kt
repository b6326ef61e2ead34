package tw.com.lanrizo.adapter

import android.view.View
import tw.com.lanrizo.model.BookInfo
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.ServerApi

/**
 * A post row's read title: opens the post; the row already shows as read.
 */
class BlockClickListener(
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
    }
}
