package tw.com.lanrizo.view

import android.app.Dialog
import android.view.View

/**
 * Dismisses only the dialog given at construction and does nothing else on click.
 */
class DismissClickListener(val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
