/*
 * Click listener passing the view currently held in a shared Ref to the activity's
 * item_dv_button_click.
 */
package tw.com.lanrizo.view

import android.view.View
import kotlin.jvm.internal.Ref

class DvButtonClickListener(
    private val view: Ref.ObjectRef<View?>,
    private val activity: ViewBusinessWhereAdvancedActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.item_dv_button_click(view.element)
    }
}
