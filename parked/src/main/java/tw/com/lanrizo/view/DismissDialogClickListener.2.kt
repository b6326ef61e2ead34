package tw.com.lanrizo.view

import android.app.Dialog
import android.view.View

internal class DismissDialogClickListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View?) {
            // The clicked view is ignored. Any view using this listener dismisses the dialog.
            dialog.dismiss()
    }
}
