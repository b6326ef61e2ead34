package tw.com.lanrizo.view

import android.app.Dialog
import android.view.View
import kotlin.jvm.internal.Ref

internal class CancelClickListener(
    private val dialog: Ref.ObjectRef<Dialog>
) : View.OnClickListener {
    // Built with the dialog itself, it dismisses that dialog.
    constructor(dialog: Dialog) : this(Ref.ObjectRef<Dialog>().also { it.element = dialog })

    override fun onClick(v: View?) {
        // Closes the call dialog without dialling; the clicked view is ignored.
        dialog.element.dismiss()
    }
}
