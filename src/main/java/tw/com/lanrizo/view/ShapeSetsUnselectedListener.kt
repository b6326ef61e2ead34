/*
 * Hands the referenced item view to item_shape_sets_button_click on click, as ShapeSetsListener
 * does.
 */
package tw.com.lanrizo.view

import android.view.View
import android.widget.LinearLayout
import kotlin.jvm.internal.Ref

internal class ShapeSetsUnselectedListener(
    private val viewItem: Ref.ObjectRef<View>,
    private val activity: ViewMatchmakingActivity,
    private val ref2: Ref.ObjectRef<LinearLayout>
) : View.OnClickListener {
  override fun onClick(view: View) {
    activity.item_shape_sets_button_click(viewItem.element as View)
  }
}
