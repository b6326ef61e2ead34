/*
 * Sets up the uploading notice dialog. Its message is sized to 80% of the stored screen width and
 * its text is centered. Its ok button only dismisses the dialog. Invoke it after the dialog's
 * content view holds these ids.
 */
package tw.com.lanrizo.view

import android.app.Dialog
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.util.PreferenceStore

internal object UploadingDialogConfigurer : (Dialog) -> Unit {
    override fun invoke(dialog: Dialog) {
        bindUploadingDialog(dialog)
    }

    fun bindUploadingDialog(dialog: Dialog) {
        // Stored widthPixels times 0.8, truncated: 720 gives 576 px. The height wraps the text.
        val params = LinearLayout.LayoutParams(
            (PreferenceStore.loadSetting("setting", "widthPixels").toInt() * 0.8).toInt(),
            LinearLayout.LayoutParams.WRAP_CONTENT,
            0f
        )
        dialog.findViewById<TextView>(ResourceIds.ViewIds.tv_invitation_detail_image_uploading_check_msg)
            .apply {
                layoutParams = params
            }
        // Centers the text inside the view, independent of the width set above.
        dialog.findViewById<TextView>(ResourceIds.ViewIds.tv_invitation_detail_image_uploading_check_msg)
            .apply {
                gravity = Gravity.CENTER
            }
        dialog.findViewById<TextView>(ResourceIds.ViewIds.tv_invitation_detail_image_uploading_check_ok)
            .setOnClickListener {
                dialog.dismiss()
            }
    }
}
