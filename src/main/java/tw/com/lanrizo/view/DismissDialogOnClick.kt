package tw.com.lanrizo.view

import android.app.Dialog
import android.view.View
import kotlin.jvm.internal.Ref

/** Dismisses the dialog held in [dialogRef] when the view is clicked. */
class DismissDialogOnClick(private val dialogRef: Ref.ObjectRef<Dialog>) : View.OnClickListener {
    override fun onClick(view: View) {
        // Throws if the ref's element is still null when clicked.
        dialogRef.element!!.dismiss()
    }
}
