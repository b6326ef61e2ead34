/*
 * Dismisses whatever dialog the shared ref holds at click time, so the ref may be filled after
 * construction.
 */
package tw.com.lanrizo.view

import android.app.Dialog
import android.view.View
import kotlin.jvm.internal.Ref.ObjectRef

class DismissDialogListener(
    private val dialogRef: ObjectRef<Dialog>
) : View.OnClickListener {
    override fun onClick(view: View) = dialogRef.element.dismiss()
}
