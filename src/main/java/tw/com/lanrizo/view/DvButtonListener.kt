/*
 * Routes clicks to item_dv_button_click with the item view read from the reference, so a
 * reassigned element is seen by later clicks.
 */
package tw.com.lanrizo.view

import android.view.View
import android.widget.LinearLayout
import kotlin.jvm.internal.Ref

internal class DvButtonListener(
    private val viewItem: Ref.ObjectRef<View>,
    private val activity: ViewMatchmakingActivity,
    private val ref2: Ref.ObjectRef<LinearLayout>
) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.item_dv_button_click(viewItem.element as View)
    }
}
