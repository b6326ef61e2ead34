/*
 * Delegates clicks to item_overall_shape_button_click with the item view held in the reference;
 * the element must be non-null by then.
 */
package tw.com.lanrizo.view

import android.view.View
import android.widget.LinearLayout
import kotlin.jvm.internal.Ref

internal class OverallShapeListener(
    private val viewItem: Ref.ObjectRef<View>,
    private val activity: ViewMatchmakingActivity,
    private val ref2: Ref.ObjectRef<LinearLayout>
) : View.OnClickListener {
  override fun onClick(view: View) {
    activity.item_overall_shape_button_click(viewItem.element as View)
  }
}
