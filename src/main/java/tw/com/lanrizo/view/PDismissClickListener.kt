/*
 * Dismisses the dialog the ref holds when clicked, so the dialog can be assigned after this
 * listener exists.
 */
package tw.com.lanrizo.view

import android.app.Dialog
import android.view.View
import kotlin.jvm.internal.Ref.ObjectRef

class PDismissClickListener(private val dialogRef: ObjectRef<Dialog>) : View.OnClickListener {
    override fun onClick(view: View) = dialogRef.element.dismiss()
}
