/*
 * Forwards a click to the activity's item_bs_button_click, passing the item view held in the
 * reference at click time.
 */
package tw.com.lanrizo.view

import android.view.View
import android.widget.LinearLayout
import kotlin.jvm.internal.Ref

internal class BsButtonListener(
  private val viewItem: Ref.ObjectRef<View>,
  private val activity: ViewMatchmakingActivity,
  private val ref2: Ref.ObjectRef<LinearLayout>
) : View.OnClickListener {
  override fun onClick(view: View) {
    activity.item_bs_button_click(viewItem.element as View)
  }
}
