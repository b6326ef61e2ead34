/*
 * Runs a fixed finishing sequence: the supplied action, dismissing the shared dialog, saving "1"
 * under is_ref_my_matchmaking_list, then finishing the activity.
 */
package tw.com.lanrizo.view

import android.app.Dialog
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.util.PreferenceStore

class RefreshAndFinishRunnable(
    private val activity: ViewMatchmakingDetailActivity,
    private val dismissAction: () -> Unit,
    private val dialog: Ref.ObjectRef<Dialog>
):Runnable {
    override fun run() {
        dismissAction()
        dialog.element.dismiss()
        PreferenceStore.saveSetting("refData", "is_ref_my_matchmaking_list", "1")
        activity.finish()
    }
}
