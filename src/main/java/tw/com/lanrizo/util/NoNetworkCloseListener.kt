package tw.com.lanrizo.util

import android.app.Dialog
import android.view.View
import kotlin.jvm.internal.Ref

/**
 * Marks "noNetwork = 0", finishes the activity and dismisses the dialog.
 */
class NoNetworkCloseListener(
    private val dialog: Ref.ObjectRef<Dialog>,
) : View.OnClickListener {

    override fun onClick(view: View) {
        // The flag is saved before the activity finishes, so it is kept on close.
        PreferenceStore.saveSetting("system", "noNetwork", "0")
        ApiTools.activity.finish()
        dialog.element.dismiss()
    }
}
