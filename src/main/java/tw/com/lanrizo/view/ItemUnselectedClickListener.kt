/*
 * Click listener that passes a row's view to item_button_click whichever button was tapped; the
 * topic variant takes the view from a Ref.ObjectRef holder on each click.
 */
package tw.com.lanrizo.view

import android.view.View
import kotlin.jvm.internal.Ref

internal class ItemUnselectedClickListener(
    private val itemView: View,
    private val activity: ViewBusinessWhereBtActivity
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // item_button_click itself ignores rows that are already selected, so this listener needs
        // no check of its own.
        activity.item_button_click(itemView)
    }
}

/** TopicWhereItemUnselectedClickListener under the name its callers use. */
internal fun ItemUnselectedClickListener(itemHolder: Ref.ObjectRef<View>, activity: ViewTopicWhereBtActivity) = TopicWhereItemUnselectedClickListener(itemHolder, activity)

internal class TopicWhereItemUnselectedClickListener(private val itemHolder: Ref.ObjectRef<View>, private val activity: ViewTopicWhereBtActivity) : View.OnClickListener{

    override fun onClick(v: View?) {
        this.activity.item_button_click(this.itemHolder.element)
    }
}
