/*
 * Click listener that forwards the view currently held in a shared Ref to the activity's
 * item_bs_button_click.
 */
package tw.com.lanrizo.view

import android.view.View
import android.widget.LinearLayout
import kotlin.jvm.internal.Ref

class BsButtonClickListener(
    private val view: Ref.ObjectRef<View?>,
    private val activity: ViewBusinessWhereAdvancedActivity,
    private val bsInflater: Ref.ObjectRef<*>,
    private val bsIndex: Ref.IntRef,
    private val bs_buttons: Ref.ObjectRef<*>,
    private val bsItemLayoutParams: LinearLayout.LayoutParams
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The Ref is read at click time, so the latest stored view is passed.
        activity.item_bs_button_click(view.element)
    }
}
