/*
 * Click listener that closes the dialog given at construction, whichever view was clicked.
 */
package tw.com.lanrizo.view

import android.app.Dialog
import android.view.View

class BudgetOkDismissListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.dismiss()
    }
}
