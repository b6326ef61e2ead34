/*
 * Sets up the confirm dialog after its content is in place. The message is sized from the stored
 * screen width. Close only dismisses. Ok runs the callback held in the ref and then dismisses.
 */
package tw.com.lanrizo.view

import android.app.Dialog
import android.widget.LinearLayout
import android.widget.TextView
import kotlin.jvm.internal.Ref.ObjectRef
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.util.PreferenceStore

class CheckDialogConfigurer(private val callbackRef: ObjectRef<() -> Unit>) : (Dialog) -> Unit {
    override fun invoke(dialog: Dialog) {
        configureCheckDialog(dialog)
    }

    private fun configureCheckDialog(dialog: Dialog) {
        // Width is 80% of the stored widthPixels, truncated: 1080 gives 864 px. Height wraps
        // content, and weight is zero.
        val params = LinearLayout.LayoutParams(
            (PreferenceStore.loadSetting("setting", "widthPixels").toInt() * 0.8).toInt(),
            LinearLayout.LayoutParams.WRAP_CONTENT,
            0f
        )
        dialog.findViewById<TextView>(ResourceIds.ViewIds.tv_invitation_save_and_share_check_msg).apply {
            layoutParams = params
        }
        dialog.findViewById<TextView>(ResourceIds.ViewIds.tv_invitation_save_and_share_check_close)
            .setOnClickListener {
                dialog.dismiss()
            }
        dialog.findViewById<TextView>(ResourceIds.ViewIds.tv_invitation_save_and_share_check_ok)
            .setOnClickListener {
                // The callback is read from the ref on each click, so one stored after setup still
                // runs. It runs before dismiss, so if it throws, the dialog stays open.
                callbackRef.element.invoke()
                dialog.dismiss()
            }
    }
}
