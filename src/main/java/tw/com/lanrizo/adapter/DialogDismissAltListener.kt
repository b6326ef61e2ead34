/*
 * Dismisses the dialog held in the shared reference on each click, reading the reference's element
 * at click time, not at construction.
 */
package tw.com.lanrizo.adapter

import android.app.Dialog
import android.view.View
import kotlin.jvm.internal.Ref

class DialogDismissAltListener(private val dialogRef: Ref.ObjectRef<Dialog>): View.OnClickListener {
    /** Takes the dialog as a plain value. */
    constructor(dialog: Dialog) : this(Ref.ObjectRef<Dialog>().apply { element = dialog })


    override fun onClick(v: View?) {
        dialogRef.element.dismiss()
    }
}
