/*
 * Makes a tap anywhere on the dialog's main input layout dismiss the dialog. Run it only after the
 * content view holding that layout is set.
 */
package tw.com.lanrizo.view

import android.app.Dialog
import android.widget.LinearLayout
import tw.com.lanrizo.ResourceIds

object InputMainBinder : (Dialog) -> Unit {
    override fun invoke(dialog: Dialog) {
        bindInputClick(dialog)
    }

    fun bindInputClick(dialog: Dialog) {
        dialog.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_invitation_detail_check_input_main)
            .setOnClickListener { dialog.dismiss() }
    }
}
