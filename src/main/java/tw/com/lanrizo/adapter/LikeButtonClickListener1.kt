/*
 * On a click, asks the adapter to toggle the like state of the item at itemIndex and passes the
 * like button that the ref holds at that moment.
 */
package tw.com.lanrizo.adapter

import android.view.View
import android.widget.ImageButton
import kotlin.jvm.internal.Ref

class LikeButtonClickListener1(
    private val itemIndex: Ref.IntRef,
    private val likeButton: Ref.ObjectRef<ImageButton>,
    private val adapter: BusinessWorksListAdapter,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        adapter.toggleLikeItem(itemIndex.element, likeButton.element)
    }
}
