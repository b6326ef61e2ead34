package tw.com.lanrizo.adapter

import android.view.View
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.model.BookInfo
import tw.com.lanrizo.util.Navigator
import tw.com.lanrizo.util.ServerApi

internal class ActionClickListener(
    private val ref: Ref.ObjectRef<*>,
    private val adapter: PostSubjectAdapter,
    private val position: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        // The shared ref is read only on click, so it must hold a BookInfo by then or the cast
        // throws.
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
