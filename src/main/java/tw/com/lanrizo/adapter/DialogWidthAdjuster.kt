/*
 * Setup callback that CloseOkDialogLauncher passes as init for the close-confirmation dialog. It
 * sizes the message text to 80% of a stored screen width, then posts a runnable that holds this
 * adjuster and the dialog.
 */
package tw.com.lanrizo.adapter

import android.app.Dialog
import android.os.Handler
import android.widget.LinearLayout
import android.widget.TextView
import tw.com.lanrizo.ResourceIds.ViewIds
import tw.com.lanrizo.util.PreferenceStore

internal class DialogWidthAdjuster(val launcher: CloseOkDialogLauncher, val onClose: () -> Unit) {
    val host get() = launcher

    fun adjustMessageWidth(dialog: Dialog) {
        // The width is stored as text under "setting"/"widthPixels", and toInt throws if that text
        // is not an integer. For example, 1080 gives a message width of 864 pixels.
        val displayWidth = PreferenceStore.loadSetting(
            "setting",
            "widthPixels"
        ).toInt().toDouble()
        val messageView: TextView =
            dialog.findViewById(ViewIds.text_my_matchmaking_close_ok_fun_msg)!!
        val layoutParams: LinearLayout.LayoutParams =
            LinearLayout.LayoutParams((displayWidth * 0.8).toInt(), LinearLayout.LayoutParams.WRAP_CONTENT, 0.0f)

        messageView.layoutParams = layoutParams
        Handler().postDelayed(
            RefreshAfterCloseRunnable(this, dialog),
            3000
        )// 3秒後呼叫
    }
}
