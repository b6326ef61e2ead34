/*
 * Dismisses the dialog it was built with on any click on its view.
 */
package tw.com.lanrizo.adapter

import android.app.Dialog
import android.view.View

internal class SIdDialogCloseClickListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
