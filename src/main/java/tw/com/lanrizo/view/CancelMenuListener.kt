/*
 * Handles a cancel tap in the matchmaking detail menu: logs a cancel event with an empty bundle
 * and no callback work, then closes the dialog held in the shared reference.
 */
package tw.com.lanrizo.view

import android.app.Dialog
import android.os.Bundle
import android.view.View
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.util.ServerApi

internal class CancelMenuListener(private val dialog: Ref.ObjectRef<Dialog>) : View.OnClickListener {
    override fun onClick(v: View?) {
        val params = Bundle()
        ServerApi.logEventWithBundle(
            activity = "my_matchmaking_detail",
            event_type = "matchmaking_menu_cancel",
            params = params
        ) { /* no-op */ }
        // Dismisses right after the log call, without waiting for its callback.
        dialog.element.dismiss()
    }
}

// The event call as this dialog names its arguments.
private fun ServerApi.Companion.logEventWithBundle(activity: String, event_type: String, params: Bundle, f: () -> Unit) =
    logEventWithBundle(activity, event_type, params, f)
