/*
 * Shows the close confirmation dialog and sets its message to 80% of the stored screen width.
 * Three seconds later it runs the caller's callback, dismisses the dialog and notifies the list
 * activity, reached through the close listener's chain.
 */
package tw.com.lanrizo.adapter

import android.app.Dialog
import android.os.Handler
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.R
import tw.com.lanrizo.util.DialogFactory
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.view.ViewMyMatchmakingListActivity

class ShowCloseAlertAction(private val closeListener: CloseMenuClickListener) {
    fun showCloseAlert(fTmp: () -> Unit) {
        DialogFactory().createDismissDialog(R.layout.alert_my_matchmaking_close_ok_flag1) { base ->
                val obj3 = Ref.ObjectRef<Dialog>()
                obj3.element = base as Dialog
                val tmpScreenWidth = PreferenceStore.loadSetting("setting", "widthPixels").toInt()
                // For example, a stored width of 1080 gives an 864-pixel message width. The width
                // comes from the widthPixels setting, not from the live display.
                val tmpDialogWidth = (tmpScreenWidth * 0.8).toInt()
                val param = LinearLayout.LayoutParams(tmpDialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT, 0.0f)
                val msg = obj3.element!!.findViewById<TextView>(R.id.text_my_matchmaking_close_ok_fla1_fun_msg)
                msg.layoutParams = param

                // Close the message after three seconds and let the list screen update
                Handler().postDelayed({
                    // The callback runs before the dismiss and before the activity is notified, so
                    // whatever it does is already in place when the list updates.
                    fTmp()
                    obj3.element!!.dismiss()
                    val activity = this.closeListener.menuClickListener.itemMenuClickListener.adapter.act
                    (activity as ViewMyMatchmakingListActivity).onMatchmakingClosed()
                }, 3000)
            }.show()
    }
}
