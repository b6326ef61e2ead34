package tw.com.lanrizo.view

import android.view.View
import kotlin.jvm.internal.Ref

/**
 * Same as ItemSelectedClickListener; the row's current state decides the effect.
 */
internal class ItemUnselectedClickListener(private val itemHolder: Ref.ObjectRef<View>, private val activity: ViewTopicWhereBtActivity) : View.OnClickListener{

    override fun onClick(v: View?) {
        this.activity.item_button_click(this.itemHolder.element)
    }
}
