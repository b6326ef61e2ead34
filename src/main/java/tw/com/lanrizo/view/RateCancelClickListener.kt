/*
 * Logs a "store_eval_show_home_cancel" event, stores eval value "2" and dismisses the dialog held
 * in the ObjectRef, reading it when the click arrives.
 */
package tw.com.lanrizo.view

import android.app.Dialog
import android.os.Bundle
import android.view.View
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.util.ServerApi

class RateCancelClickListener(private val dialog: Ref.ObjectRef<Dialog>) : View.OnClickListener {
    override fun onClick(view: View) {
        ServerApi.logEventWithBundle("business_tab", "store_eval_show_home_cancel", Bundle(), RateCancelTrackNoOpAction)
        ServerApi.setStoreEval("2")
        dialog.element.dismiss()
    }
}
