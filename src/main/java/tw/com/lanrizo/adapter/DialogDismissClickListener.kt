/*
 * Closes the dialog held in a Ref when tapped; the secondary constructor wraps a plain Dialog so
 * callers without a Ref can use it too.
 */
package tw.com.lanrizo.adapter

import android.app.Dialog
import android.view.View
import kotlin.jvm.internal.Ref

// 關閉對話窗的監聽器
class DialogDismissClickListener(private val dialog: Ref.ObjectRef<Dialog>) : View.OnClickListener {

    constructor(dialog: Dialog) : this(Ref.ObjectRef<Dialog>().apply { element = dialog })

    override fun onClick(v: View?) {
        dialog.element.dismiss()
    }
}
