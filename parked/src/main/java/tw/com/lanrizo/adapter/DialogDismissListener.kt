package tw.com.lanrizo.adapter

import android.app.Dialog
import android.view.View
import kotlin.jvm.internal.Ref

internal class DialogDismissListener(
    private val ref: Ref.ObjectRef<*>,
) : View.OnClickListener {
    /**
     * ref.element must hold a Dialog by click time, or this throws.
     */
    override fun onClick(v: View) {
        (ref.element as Dialog).dismiss()
    }
}
