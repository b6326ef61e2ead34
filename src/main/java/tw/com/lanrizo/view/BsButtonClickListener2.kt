/*
 * Click listener that forwards the view currently held in the shared bs2view Ref to the activity's
 * item_bs_button_click.
 */
package tw.com.lanrizo.view

import android.view.View
import android.widget.LinearLayout
import kotlin.jvm.internal.Ref

class BsButtonClickListener2(
    private val bs2view: Ref.ObjectRef<View?>,
    private val activity: ViewBusinessWhereAdvancedActivity,
    private val bs2inflater: Ref.ObjectRef<*>,
    private val bs2index: Ref.IntRef,
    private val bs2_buttons: Ref.ObjectRef<*>,
    private val bs2ItemLayoutParams: LinearLayout.LayoutParams
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The Ref is read at click time, so the latest stored view is passed.
        activity.item_bs_button_click(bs2view.element)
    }
}
