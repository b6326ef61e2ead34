package tw.com.lanrizo.adapter

import android.app.Dialog
import android.view.View

/**
 * Click listener that only dismisses the dialog it was built with.
 */
class DialogDismissClickListener(
    private val dialog: Dialog
) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
