package tw.com.lanrizo.view

import android.app.Dialog
import android.view.View

/** Closes the business-type picker without applying a choice. */
class WhereCloseClickListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
