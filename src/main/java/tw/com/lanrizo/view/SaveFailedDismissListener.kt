/*
 * Closes the dialog held by the shared ref, read at click time, so the ref may be set after this
 * listener.
 */
package tw.com.lanrizo.view

import android.app.Dialog
import android.view.View
import kotlin.jvm.internal.Ref.ObjectRef

internal class SaveFailedDismissListener(private val dialogRef: ObjectRef<Dialog>) :
    View.OnClickListener {
    override fun onClick(v: View) = dialogRef.element.dismiss()
}
