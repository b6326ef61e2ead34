package tw.com.lanrizo.adapter

import tw.com.lanrizo.R
import tw.com.lanrizo.util.DialogFactory

internal class CloseOkDialogLauncher(val menu: CloseMenuClickListener) {
    val closeListener get() = menu

    /**
     * The dialog is shown at once; onClose is passed to the width adjuster, not called here.
     */
    fun showCloseOkDialog(onClose: () -> Unit) {
        // only the layout and the setup callback are given, the other options keep their defaults
        DialogFactory().createDismissDialog(
            R.layout.alert_my_matchmaking_close_ok,
            init = DialogWidthAdjuster(
                this,
                onClose
            )::adjustMessageWidth
        ).show()
    }
}
