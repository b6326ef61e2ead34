package tw.com.lanrizo.view

import android.app.Dialog
import android.view.View
import android.widget.ImageView
import tw.com.lanrizo.R

/**
 * The clause dialog's agree box, shown unchecked: a tap checks it (the "on" image replaces the
 * "off" one).
 */
class ClauseCheckClickListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        setClauseChecked(dialog, true)
    }
}

/**
 * Shows one of the two agree-box images of the clause dialog: iv_clause_version_status_2 when
 * checked, iv_clause_version_status_1 when not.
 */
internal fun setClauseChecked(dialog: Dialog, checked: Boolean) {
    dialog.findViewById<ImageView>(R.id.iv_clause_version_status_1).visibility =
        if (checked) View.GONE else View.VISIBLE
    dialog.findViewById<ImageView>(R.id.iv_clause_version_status_2).visibility =
        if (checked) View.VISIBLE else View.GONE
}

/** Whether the clause dialog's agree box shows checked. */
internal fun isClauseChecked(dialog: Dialog): Boolean {
    return dialog.findViewById<ImageView>(R.id.iv_clause_version_status_2).visibility == View.VISIBLE
}
