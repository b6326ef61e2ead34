package tw.com.lanrizo.adapter

import android.app.Dialog
import android.view.View

/**
 * Closes the given dialog when the view it is attached to is tapped.
 */
internal class DialogDismissListener(private val dialog: Dialog) : View.OnClickListener {

    override fun onClick(view: View) {
        dialog.dismiss()
    }
}
