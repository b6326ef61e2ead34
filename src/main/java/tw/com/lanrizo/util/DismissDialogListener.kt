/*
 * Dismisses the dialog held in a shared reference when the bound view is clicked.
 */
package tw.com.lanrizo.util

import android.app.Dialog
import android.view.View
import kotlin.jvm.internal.Ref

internal class DismissDialogListener(private val dialogRef: Ref.ObjectRef<Dialog>) : View.OnClickListener {
    override fun onClick(view: View) {
        dialogRef.element.dismiss()
    }
}
