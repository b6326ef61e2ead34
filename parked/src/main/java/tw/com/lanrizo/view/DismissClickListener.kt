package tw.com.lanrizo.view

import android.app.Dialog
import android.view.View

/**
 * Any click on the view only closes the given dialog.
 */
internal class DismissClickListener(private val dialog: Dialog) : View.OnClickListener{
    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
