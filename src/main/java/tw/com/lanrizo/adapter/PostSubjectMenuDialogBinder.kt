/*
 * Fills a confirmation dialog with the title, message and action label, and sizes the title to 80%
 * of a stored screen width. The go button dismisses the dialog and then runs the action; the
 * cancel button only dismisses.
 */
package tw.com.lanrizo.adapter

import android.app.Dialog
import android.widget.LinearLayout
import android.widget.TextView
import tw.com.lanrizo.ResourceIds.ViewIds
import tw.com.lanrizo.util.PreferenceStore

internal class PostSubjectMenuDialogBinder(
    private val title: String,
    private val message: String,
    private val actionText: String,
    private val action: () -> Unit
) : (Dialog) -> Unit {

    override fun invoke(dialog: Dialog) {
        setupDialog(dialog)
    }

    private fun setupDialog(dialog: Dialog) {
        // widthPixels is stored as a string and parsed here, so a non-numeric value throws
        // NumberFormatException. Example: 1080 gives a title width of 864.
        val width = PreferenceStore.loadSetting("setting", "widthPixels").toInt()
        val params = LinearLayout.LayoutParams(width.toDouble().times(0.8).toInt() ,
            LinearLayout.LayoutParams.WRAP_CONTENT, 0F)
        var myObj = dialog.findViewById<TextView>(ViewIds.tv_post_subject_menu_check_title)
        myObj.layoutParams = params
        myObj = dialog.findViewById(ViewIds.tv_post_subject_menu_check_title)
        myObj.text = title
        myObj = dialog.findViewById(ViewIds.tv_post_subject_menu_check_msg)
        myObj.text = message
        myObj = dialog.findViewById(ViewIds.tv_post_subject_menu_go)
        myObj.text = actionText
        myObj = dialog.findViewById(ViewIds.tv_post_subject_menu_go)
        // Dismiss runs before the action, so the action runs with the dialog already closed.
        myObj.setOnClickListener {
            dialog.dismiss()
            action()
        }
        myObj = dialog.findViewById(ViewIds.tv_post_subject_menu_cancel)
        myObj.setOnClickListener {
            dialog.dismiss()
        }
    }
}
