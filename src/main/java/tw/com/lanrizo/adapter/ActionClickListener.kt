/*
 * Two click handlers. ActionClickListener runs the zero-argument function held in its shared
 * reference. PostSubjectActionClickListener records a click on a post's edition, opens that post's
 * detail screen and then marks its row in the adapter. The factory functions build the second
 * kind, and the BookInfo form wraps the post in a new reference.
 */
package tw.com.lanrizo.adapter

import android.view.View
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.model.BookInfo
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.ServerApi

internal class ActionClickListener(private val action: Ref.ObjectRef<*>) :
    View.OnClickListener {
    /**
     * The reference is read at click time, so a function stored after construction still runs; a
     * value that is not a function makes the cast throw.
     */
    override fun onClick(v: View?) {
        (action.element as () -> Unit)()
    }

}

/** PostSubjectActionClickListener under the name its callers use. */
internal fun ActionClickListener(ref: Ref.ObjectRef<*>, adapter: PostSubjectAdapter, position: Int) = PostSubjectActionClickListener(ref, adapter, position)

/** The same with the row's post as a plain value. */
internal fun ActionClickListener(book: BookInfo, adapter: PostSubjectAdapter, position: Int) =
    PostSubjectActionClickListener(Ref.ObjectRef<BookInfo>().apply { element = book }, adapter, position)

internal class PostSubjectActionClickListener(
    private val ref: Ref.ObjectRef<*>,
    private val adapter: PostSubjectAdapter,
    private val position: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        ServerApi.setDataItemClick((ref.element as BookInfo).edition)
        Navigator.openPostSubjectDetail(
            (ref.element as BookInfo).author,
            isTaiwan = true,
            goToLink = true,
            dismiss = false,
            showDivider = adapter.showDivider,
        )
        // The adapter is told the row index given at construction, and only after navigation has
        // been started.
        adapter.setLastPosition(position)
    }
}
