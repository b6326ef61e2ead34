/*
 * Click listener that dismisses whichever dialog the shared reference holds at click time.
 */
package tw.com.lanrizo.util

import android.app.Dialog
import android.view.View
import kotlin.jvm.internal.Ref

internal class DismissDialogClickListener(private val dialog: Ref.ObjectRef<Dialog>) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.element.dismiss()
    }
}
