/*
 * Forwards clicks to item_pr_button_click with the referenced item view, the same call that
 * PrButtonListener makes.
 */
package tw.com.lanrizo.view

import android.view.View
import android.widget.LinearLayout
import kotlin.jvm.internal.Ref

internal class PrButtonUnselectedListener(
  private val viewItem: Ref.ObjectRef<View>,
  private val activity: ViewMatchmakingActivity,
  private val ref2: Ref.ObjectRef<LinearLayout>
) : View.OnClickListener {
  override fun onClick(view: View) {
    activity.item_pr_button_click(viewItem.element as View)
  }
}
