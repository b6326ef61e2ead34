/*
 * Click listeners for product-use toggles: SelectedClickListener forwards the tapped item view to
 * the activity's toggle handler, and RefSelectedClickListener runs the lambda its ObjectRef holds.
 */
package tw.com.lanrizo.view

import android.view.View
import android.widget.LinearLayout
import kotlin.jvm.internal.Ref.ObjectRef

class SelectedClickListener(private var itemView: View, private var activity: ViewBusinessWherePuActivity, private var index: Int, private var rowLayout: LinearLayout) : View.OnClickListener {
    override fun onClick(v: View?) {
        this.activity.item_pu_button_click(itemView)
    }
}

/** RefSelectedClickListener under the name its callers use. */
fun SelectedClickListener(callback: ObjectRef<() -> Unit>) = RefSelectedClickListener(callback)

class RefSelectedClickListener(private val callback: ObjectRef<() -> Unit>) : View.OnClickListener {
    override fun onClick(v: View?) {
        // element is read on each click, so a lambda stored in the ref after construction is the
        // one that runs.
        callback.element.invoke()
    }
}
