/*
 * Click handler that only closes the dialog stored in the shared reference.
 */
package tw.com.lanrizo.view

import android.app.Dialog
import android.view.View
import kotlin.jvm.internal.Ref

internal class DismissDialogListener2(private val dialog: Ref.ObjectRef<Dialog>) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.element.dismiss()
    }
}
