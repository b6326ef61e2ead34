/*
 * Dismisses the Dialog held by its reference when clicked; the reference stays readable from
 * outside.
 */
package tw.com.lanrizo.view

import android.app.Dialog
import android.view.View
import kotlin.jvm.internal.Ref

/**
 * 關閉對話框
 */
internal class DismissDialogClickListener(val dialogRef: Ref.ObjectRef<*>) : View.OnClickListener
{
    // Wraps an existing Dialog in a new reference so both constructors share one click path.
    constructor(dialog: Dialog) : this(Ref.ObjectRef<Dialog>().also { it.element = dialog })

    override fun onClick(v: View?)
    {
        (dialogRef.element as Dialog).dismiss()
    }
}
