/*
 * Handles the cancel button of the store-eval dialog: logs an event, records the value "2", then
 * closes the dialog.
 */
package tw.com.lanrizo.view

import android.app.Dialog
import android.os.Bundle
import android.view.View
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.util.ServerApi

internal class StoreEvalCancelListener(private val dialog: Ref.ObjectRef<Dialog>) : View.OnClickListener {
  override fun onClick(view: View) {
    ServerApi.logEventWithBundle("matchmaking", "store_eval_show_matchmaking_cancel", Bundle(), StoreEvalCancelCallback)
    ServerApi.setStoreEval("2")
    // Dismissal comes last, so the dialog stays open if either call before it throws.
    dialog.element.dismiss()
  }
}
