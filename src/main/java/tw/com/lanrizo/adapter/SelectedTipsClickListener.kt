package tw.com.lanrizo.adapter

import android.app.Dialog
import android.view.View

/**
 * The tip above the selected works in the matchmaking reply dialog: a tap dismisses the tip; the
 * dialog stays open.
 */
class SelectedTipsClickListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        v?.visibility = View.GONE
    }
}
