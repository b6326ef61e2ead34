/*
 * Dismisses the dialog in a reference cell on click, reading the cell only at click time.
 */
package tw.com.lanrizo.adapter

import android.app.Dialog
import android.view.View
import kotlin.jvm.internal.Ref

internal class SecondDialogDismissListener(
    private val ref: Ref.ObjectRef<*>,
) : View.OnClickListener {
    override fun onClick(v: View) {
        (ref.element as Dialog).dismiss()
    }
}
