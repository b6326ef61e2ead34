/*
 * Binds the file-size error button so a tap dismisses the dialog. Call it once the dialog's
 * content view holds that id.
 */
package tw.com.lanrizo.view

import android.app.Dialog
import android.widget.TextView
import tw.com.lanrizo.ResourceIds

object DismissButtonBinder : (Dialog) -> Unit {
    override fun invoke(dialog: Dialog) {
        bindDismissButton(dialog)
    }

    fun bindDismissButton(dialog: Dialog) {
        dialog.findViewById<TextView>(ResourceIds.ViewIds.tv_filesize_error_btn)
            .setOnClickListener { dialog.dismiss() }
    }
}
