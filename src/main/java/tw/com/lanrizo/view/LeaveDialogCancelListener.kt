/*
 * Dismisses the dialog held in the reference, read when the click happens.
 */
package tw.com.lanrizo.view

import android.app.Dialog
import android.view.View
import kotlin.jvm.internal.Ref

internal class LeaveDialogCancelListener(private val dialog: Ref.ObjectRef<Dialog>) : View.OnClickListener {
  override fun onClick(view: View) {
    dialog.element.dismiss()
  }
}
