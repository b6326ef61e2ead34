/*
 * Forwards a click to the fragment's onWhereSelected with the view held in the ref, not the
 * clicked view.
 */
package tw.com.lanrizo.view

import android.view.View
import kotlin.jvm.internal.Ref

internal class TopicItemClickListener(
    private val refView: Ref.ObjectRef<View>,
    private val fragment: ViewTopicListFragment
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The ref is read when the click happens, so whatever view was stored in it last is the
        // one passed on.
        fragment.onWhereSelected(refView.element)
    }
}
