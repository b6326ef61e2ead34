/*
 * Dismisses the dialog given to the constructor, with no reference lookup at click time.
 */
package tw.com.lanrizo.view

import android.app.Dialog
import android.view.View

/**
 * 關閉
 */
internal class DirectDismissClickListener(private val dialog: Dialog) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
