/*
 * Follows the same flow as WeddingSiteListener: it delegates to item_wedding_site_button_click,
 * then hides the keyboard if the ll_matchmaking_where_other layout is GONE.
 */
package tw.com.lanrizo.view

import android.view.View
import android.widget.LinearLayout
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.R

internal class WeddingSiteUnselectedListener(
    private val viewItem: Ref.ObjectRef<View>,
    private val activity: ViewMatchmakingActivity,
    private val ref2: Ref.ObjectRef<LinearLayout>,
    private val ref3: Ref.ObjectRef<LinearLayout>,
    private val ref4: Ref.ObjectRef<LinearLayout>
) : View.OnClickListener {
  override fun onClick(view: View) {
    activity.item_wedding_site_button_click(viewItem.element as View)
    // The "other" input is hidden again, so the keyboard is no longer needed
    if ((viewItem.element as View).findViewById<LinearLayout>(R.id.ll_matchmaking_where_other).getVisibility() == View.GONE) {
      activity.hideKeyboard()
    }
  }
}
