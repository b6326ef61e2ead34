/*
 * Handles a click on a post row. It records the post's edition with ServerApi, opens the detail
 * screen for the post's author, and then stores the row's position in the adapter as its last
 * position.
 */
package tw.com.lanrizo.adapter

import android.view.View
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.model.BookInfo
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.ServerApi

internal class SecondActionClickListener(
    private val ref: Ref.ObjectRef<*>,
    private val adapter: PostSubjectAdapter,
    private val position: Int,
) : View.OnClickListener {
    /** Takes the row's post as a plain value. */
    constructor(book: BookInfo, adapter: PostSubjectAdapter, position: Int) :
        this(Ref.ObjectRef<BookInfo>().apply { element = book }, adapter, position)

    override fun onClick(v: View) {
        // The cell's element is cast to BookInfo on each click, so the cell must hold a BookInfo.
        ServerApi.setDataItemClick((ref.element as BookInfo).edition)
        Navigator.openPostSubjectDetail(
            (ref.element as BookInfo).author,
            isTaiwan = true,
            goToLink = true,
            dismiss = false,
            showDivider = adapter.showDivider,
        )
        adapter.setLastPosition(position)
    }
}
