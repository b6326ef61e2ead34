/*
 * Calls item_tl_button_click with the referenced item view, matching TlButtonListener; the element
 * must be set before any click.
 */
package tw.com.lanrizo.view

import android.view.View
import android.widget.LinearLayout
import kotlin.jvm.internal.Ref

internal class TlButtonUnselectedListener(
  private val viewItem: Ref.ObjectRef<View>,
  private val activity: ViewMatchmakingActivity,
  private val ref2: Ref.ObjectRef<LinearLayout>,
  private val ref3: Ref.ObjectRef<LinearLayout>
) : View.OnClickListener {
  override fun onClick(view: View) {
    activity.item_tl_button_click(viewItem.element as View)
  }
}
