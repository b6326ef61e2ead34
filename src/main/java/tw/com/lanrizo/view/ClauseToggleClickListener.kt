package tw.com.lanrizo.view

import android.app.Dialog
import android.view.View

/**
 * The label beside the clause dialog's agree box: a tap toggles the box.
 */
class ClauseToggleClickListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        setClauseChecked(dialog, !isClauseChecked(dialog))
    }
}
