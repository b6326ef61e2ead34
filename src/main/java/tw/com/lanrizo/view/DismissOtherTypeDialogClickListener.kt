/*
 * Click handler that closes the dialog it was given, whichever view was clicked.
 */
package tw.com.lanrizo.view

import android.app.Dialog
import android.view.View

internal class DismissOtherTypeDialogClickListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
