/*
 * Click listener that hands a tapped row to its screen's item_button_click; this class keeps the
 * row view itself, while the topic variant reads it from a Ref.ObjectRef holder.
 */
package tw.com.lanrizo.view

import android.view.View
import kotlin.jvm.internal.Ref

internal class ItemSelectedClickListener(
    private val itemView: View,
    private val activity: ViewBusinessWhereBtActivity,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.item_button_click(this.itemView)
    }
}

/** TopicWhereItemSelectedClickListener under the name its callers use. */
internal fun ItemSelectedClickListener(itemHolder: Ref.ObjectRef<View>, activity: ViewTopicWhereBtActivity) = TopicWhereItemSelectedClickListener(itemHolder, activity)

internal class TopicWhereItemSelectedClickListener(private val itemHolder: Ref.ObjectRef<View>, private val activity: ViewTopicWhereBtActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // element is read at click time, so whatever view the holder has then is the one passed.
        this.activity.item_button_click(this.itemHolder.element)
    }
}
