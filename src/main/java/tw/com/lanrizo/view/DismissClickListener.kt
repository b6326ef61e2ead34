/*
 * Click listener that dismisses a dialog held in a shared reference cell when its view is tapped.
 */
package tw.com.lanrizo.view

import android.app.Dialog
import android.view.View
import kotlin.jvm.internal.Ref

internal class DismissClickListener(private val dialogRef: Ref.ObjectRef<*>?) : View.OnClickListener{
    /**
     * Wraps a plain dialog in a new cell so both constructors use the same dismiss path.
     */
    constructor(dialog: Dialog) : this(Ref.ObjectRef<Dialog>().also { it.element = dialog })

    override fun onClick(v: View) {
        (dialogRef!!.element as Dialog).dismiss()
    }
}
