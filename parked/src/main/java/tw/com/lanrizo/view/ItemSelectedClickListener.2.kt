package tw.com.lanrizo.view

import android.view.View
import kotlin.jvm.internal.Ref

/**
 * Passes the whole row, not the button, so sibling views resolve.
 */
internal class ItemSelectedClickListener(private val itemHolder: Ref.ObjectRef<View>, private val activity: ViewTopicWhereBtActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        this.activity.item_button_click(this.itemHolder.element)
    }
}
