package tw.com.lanrizo.adapter

import android.app.Dialog
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.view.ViewMyMatchmakingListActivity

class RefreshAfterCloseRunnable(private val adjuster: DialogWidthAdjuster, private val dialogRef: Ref.ObjectRef<Dialog>) : Runnable {
    override fun run() {
        // The order is close callback, then dismiss, then list refresh. The activity cast throws
        // if the host is another activity.
        adjuster.onClose()
        dialogRef.element.dismiss()
        val activity = adjuster.host.closeListener.menuClickListener.itemMenuClickListener.adapter.act
        (activity as ViewMyMatchmakingListActivity).onMatchmakingClosed()
    }
}
