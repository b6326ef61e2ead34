/*
 * Forwards clicks to item_wedding_period_button_click with the referenced item view, as
 * WeddingPeriodListener does.
 */
package tw.com.lanrizo.view

import android.view.View
import android.widget.LinearLayout
import kotlin.jvm.internal.Ref

internal class WeddingPeriodUnselectedListener(
    private val viewItem: Ref.ObjectRef<View>,
    private val activity: ViewMatchmakingActivity,
    private val ref2: Ref.ObjectRef<LinearLayout>
) : View.OnClickListener {
  override fun onClick(view: View) {
    activity.item_wedding_period_button_click(viewItem.element as View)
  }
}
