package tw.com.lanrizo.adapter

import android.app.Dialog
import android.view.View

/**
 * Shared listener that only dismisses the given dialog.
 */
internal class DialogDismissClickListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
