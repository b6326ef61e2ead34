/*
 * Finishes a close in this order: the adjuster's onClose runs first, then the dialog is dismissed,
 * then the list activity is told the matchmaking was closed.
 */
package tw.com.lanrizo.adapter

import android.app.Dialog
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.view.ViewMyMatchmakingListActivity

internal class RefreshAfterCloseRunnable(private val adjuster: DialogWidthAdjuster, private val dialogRef: Ref.ObjectRef<Dialog>) : Runnable {
    // Built by the width adjuster with the dialog itself
    constructor(adjuster: DialogWidthAdjuster, dialog: Dialog) : this(adjuster, Ref.ObjectRef<Dialog>().apply { element = dialog })

    override fun run() {
        adjuster.onClose()
        dialogRef.element.dismiss()
        // The activity is reached back through the listener chain to the adapter. The cast throws
        // ClassCastException unless the adapter's act is a ViewMyMatchmakingListActivity.
        val activity = adjuster.host.closeListener.menuClickListener.itemMenuClickListener.adapter.act
        (activity as ViewMyMatchmakingListActivity).onMatchmakingClosed()
    }
}
