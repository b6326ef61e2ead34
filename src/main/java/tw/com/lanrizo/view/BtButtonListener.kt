/*
 * Passes the referenced item view to the activity's item_bt_button_click whenever the view is
 * clicked.
 */
package tw.com.lanrizo.view

import android.view.View
import kotlin.jvm.internal.Ref

internal class BtButtonListener(
  private val viewItem: Ref.ObjectRef<View>,
  private val activity: ViewMatchmakingActivity
) : View.OnClickListener {
  override fun onClick(view: View) {
    // The element must be set before a click, because a null element makes the cast throw.
    activity.item_bt_button_click(viewItem.element as View)
  }
}
