package tw.com.lanrizo.view

import android.app.Dialog
import android.view.View
import kotlin.jvm.internal.Ref

internal class DismissDialogListener(private val dialog: Ref.ObjectRef<Dialog>) : View.OnClickListener {
  override fun onClick(view: View) {
    // Uses the dialog held in the ref at click time, not at construction.
    dialog.element.dismiss()
  }
}
