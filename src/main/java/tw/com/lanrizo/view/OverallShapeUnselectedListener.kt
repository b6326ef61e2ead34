/*
 * Sends each click to item_overall_shape_button_click with the referenced item view, the same
 * target that OverallShapeListener uses.
 */
package tw.com.lanrizo.view

import android.view.View
import android.widget.LinearLayout
import kotlin.jvm.internal.Ref

internal class OverallShapeUnselectedListener(
    private val viewItem: Ref.ObjectRef<View>,
    private val activity: ViewMatchmakingActivity,
    private val ref2: Ref.ObjectRef<LinearLayout>
) : View.OnClickListener {
  override fun onClick(view: View) {
    activity.item_overall_shape_button_click(viewItem.element as View)
  }
}
