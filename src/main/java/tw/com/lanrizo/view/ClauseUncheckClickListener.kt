package tw.com.lanrizo.view

import android.app.Dialog
import android.view.View

/**
 * The clause dialog's agree box, shown checked: a tap unchecks it.
 */
class ClauseUncheckClickListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        setClauseChecked(dialog, false)
    }
}
