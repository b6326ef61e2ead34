/*
 * Click listener that dismisses the dialog it was given, whichever view is tapped.
 */
package tw.com.lanrizo.adapter

import android.app.Dialog
import android.view.View

internal class DialogCloseListener(private val dialog: Dialog) : View.OnClickListener {

    override fun onClick(view: View) {
        dialog.dismiss()
    }
}
