/*
 * Makes a tap on the file-size error button close the dialog. Invoke it only after that button is
 * in the dialog's layout.
 */
package tw.com.lanrizo.view

import android.app.Dialog
import android.widget.TextView
import tw.com.lanrizo.ResourceIds

object CheckDismissButtonBinder : (Dialog) -> Unit {
    override fun invoke(dialog: Dialog) {
        bindDismissButton(dialog)
    }

    fun bindDismissButton(dialog: Dialog) {
        dialog.findViewById<TextView>(ResourceIds.ViewIds.tv_filesize_error_btn)
            .setOnClickListener { dialog.dismiss() }
    }
}
