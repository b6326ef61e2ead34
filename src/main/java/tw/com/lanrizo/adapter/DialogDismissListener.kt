/*
 * Closes the dialog held in a reference cell when a view is clicked.
 */
package tw.com.lanrizo.adapter

import android.app.Dialog
import android.view.View
import kotlin.jvm.internal.Ref

internal class DialogDismissListener(
    private val ref: Ref.ObjectRef<*>,
) : View.OnClickListener {
    /**
     * Wraps the given dialog in a new cell.
     */
    constructor(dialog: Dialog) : this(Ref.ObjectRef<Dialog>().apply { element = dialog })

    override fun onClick(v: View) {
        (ref.element as Dialog).dismiss()
    }
}
