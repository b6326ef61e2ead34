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
    override fun onClick(v: View) {
        // Throws ClassCastException unless ref.element holds a BookInfo when clicked.
        ServerApi.setDataItemClick((ref.element as BookInfo).edition)
        Navigator.openPostSubjectDetail(
            (ref.element as BookInfo).author,
            isTaiwan = true,
            goToLink = true,
            dismiss = false,
            showDivider = adapter.showDivider,
        )
        // Stores the position captured when this listener was built, not a current one.
        adapter.setLastPosition(position)
    }
}
