/*
 * On click, hands the item view currently held in the reference to item_bt_button_click.
 */
package tw.com.lanrizo.view

import android.view.View
import kotlin.jvm.internal.Ref

internal class BtButtonAltListener(
  private val viewItem: Ref.ObjectRef<View>,
  private val activity: ViewMatchmakingActivity
) : View.OnClickListener {
  override fun onClick(view: View) {
    activity.item_bt_button_click(viewItem.element as View)
  }
}
