/*
 * Click listener that dismisses the dialog in the shared reference, which must be set before
 * clicking.
 */
package tw.com.lanrizo.adapter

import android.app.Dialog
import android.view.View
import kotlin.jvm.internal.Ref

internal class CancelDialogListener(val dialog: Ref.ObjectRef<Dialog>) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.element!!.dismiss()
    }
}
