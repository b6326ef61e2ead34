/*
 * Redirects a click to the use button inside the item view held by ref.
 */
package tw.com.lanrizo.view

import android.view.View
import android.widget.TextView
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.R

class ItemKeyNameClickListener(
    private val ref: Ref.ObjectRef<View>
) : View.OnClickListener {
    /**
     * The view is looked up on each click.
     */
    override fun onClick(
        view: View?
    ) {
        //forward the click to the item's use button
        ref.element.findViewById<TextView>(R.id.iv_my_task_item_key_name_use).callOnClick()
    }
}
