/*
 * On click, logs the post_subject_detail / go_extended_article event pair with an empty bundle,
 * then opens the post subject detail for the record's author.
 */
package tw.com.lanrizo.adapter

import android.os.Bundle
import android.view.View
import tw.com.lanrizo.model.BookInfo
import tw.com.lanrizo.model.Record2
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.ServerApi

internal class ExtendedArticleClickListener(private val record: Record2) : View.OnClickListener {
    override fun onClick(view: View) {
        val bundle = Bundle()
        ServerApi.logEventWithBundle("post_subject_detail", "go_extended_article", bundle) { }
        // The cast throws ClassCastException unless the record is a BookInfo.
        val book = record as BookInfo
        Navigator.openPostSubjectDetail(
            book.author
        )
    }
}
