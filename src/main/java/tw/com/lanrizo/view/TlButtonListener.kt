/*
 * Delegates clicks to item_tl_button_click with the item view read from the reference at click
 * time.
 */
package tw.com.lanrizo.view

import android.view.View
import android.widget.LinearLayout
import kotlin.jvm.internal.Ref

internal class TlButtonListener(
  private val viewItem: Ref.ObjectRef<View>,
  private val activity: ViewMatchmakingActivity,
  private val ref2: Ref.ObjectRef<LinearLayout>,
  private val ref3: Ref.ObjectRef<LinearLayout>
) : View.OnClickListener {
  override fun onClick(view: View) {
    activity.item_tl_button_click(viewItem.element as View)
  }
}
