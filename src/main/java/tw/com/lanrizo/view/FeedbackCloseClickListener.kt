/*
 * Dismisses the dialog held in the ref when tapped, then logs a studio_home/feedback_close event
 * with an empty Bundle and a do-nothing callback.
 */
package tw.com.lanrizo.view

import android.app.Dialog
import android.os.Bundle
import android.view.View
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.util.ServerApi

internal class FeedbackCloseClickListener(
        private val dialog: Ref.ObjectRef<Dialog>
) : View.OnClickListener {

    override fun onClick(v: View) {
        // The dialog is read from the ref at click time, so it must be assigned before any tap.
        dialog.element.dismiss()
        val param = Bundle()
        ServerApi.logEventWithBundle("studio_home", "feedback_close", param, NoOpActionDs22)
    }
}
