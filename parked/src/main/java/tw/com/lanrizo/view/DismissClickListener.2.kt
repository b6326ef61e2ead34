package tw.com.lanrizo.view

import android.app.Dialog
import android.view.View
import kotlin.jvm.internal.Ref

/**
 * The reference must be non-null and hold a Dialog, or the click throws.
 */
internal class DismissClickListener(private val dialogRef: Ref.ObjectRef<*>?) : View.OnClickListener {
    override fun onClick(view: View) {
        (dialogRef!!.element as Dialog).dismiss()
    }
}
