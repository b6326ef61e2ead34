package tw.com.lanrizo.adapter

import android.text.SpannableString
import android.text.Spanned
import android.text.style.LeadingMarginSpan
import tw.com.lanrizo.holder.PostSubjectDetailViewHolder
import tw.com.lanrizo.model.BookInfo

/**
 * Run after a post row is laid out: the topic-type label sits over the start of the title, so
 * the title's first line (read and unread variants) is indented by the label's measured width.
 */
class SubjectTitleUpdater(
    private val holder: PostSubjectDetailViewHolder,
    private val item: BookInfo,
    private val adapter: PostSubjectAdapter,
    private val position: Int
) : Runnable {
    override fun run() {
        val indent = holder.tv_post_subject_type_str.width
        for (title in listOf(holder.tv_post_subject_title, holder.tv_post_subject_title_is_read)) {
            val text = SpannableString(title.text.toString())
            text.setSpan(LeadingMarginSpan.Standard(indent, 0), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            title.text = text
        }
    }
}
