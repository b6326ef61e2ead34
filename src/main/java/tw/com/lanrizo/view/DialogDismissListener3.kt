/*
 * On click, reads the shared reference and dismisses the dialog it holds then, so the dialog may
 * be assigned later.
 */
package tw.com.lanrizo.view

import android.app.Dialog
import android.view.View
import kotlin.jvm.internal.Ref

internal class DialogDismissListener3(private val dialogRef: Ref.ObjectRef<Dialog>) : View.OnClickListener {
        override fun onClick(view: View) {
            dialogRef.element.dismiss()
        }
    }
