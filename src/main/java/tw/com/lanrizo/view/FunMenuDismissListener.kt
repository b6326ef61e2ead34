/*
 * Click listener whose only effect is dismissing the dialog it holds.
 */
package tw.com.lanrizo.view

import android.app.Dialog
import android.view.View

class FunMenuDismissListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.dismiss()
    }
}
