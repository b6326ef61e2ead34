/*
 * On click, dismisses the Dialog the shared Ref holds, read at click time rather than
 * construction.
 */
package tw.com.lanrizo.view

import android.app.Dialog
import android.view.View
import kotlin.jvm.internal.Ref

class WorksDismissClickListener(private val ref: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(v: View?) {
        (ref.element as Dialog).dismiss()
    }
}
