/*
 * Fills a dialog's title, message and confirm text from the constructor values. It sizes the title
 * to 80% of the stored screen width. Confirm closes the dialog and then runs action; cancel only
 * closes it. The dialog must already contain views with these ids.
 */
package tw.com.lanrizo.adapter

import android.app.Dialog
import android.widget.LinearLayout
import android.widget.TextView
import tw.com.lanrizo.ResourceIds.ViewIds
import tw.com.lanrizo.util.PreferenceStore

class ShowCheckDialogAction(
    private val title: String,
    private val message: String,
    private val goText: String,
    private val action: () -> Unit,
    ) : ((Dialog) -> Unit) {

    private fun bindDialog(dialog: Dialog) {
        // The width is stored as a text setting and parsed with toInt, which throws if it is
        // missing or not numeric. For example, 1080 gives a title width of 864.
        val width = PreferenceStore.loadSetting("setting", "widthPixels").toInt()
        val layoutParams = LinearLayout.LayoutParams((width*0.8).toInt(), LinearLayout.LayoutParams.WRAP_CONTENT, 0f)

        // Only the title view gets the computed width. The other text views keep their own layout.
        dialog.findViewById<TextView>(ViewIds.tv_post_subject_menu_check_title).layoutParams = layoutParams

        dialog.findViewById<TextView>(ViewIds.tv_post_subject_menu_check_title).text = title
        dialog.findViewById<TextView>(ViewIds.tv_post_subject_menu_check_msg).text = message
        dialog.findViewById<TextView>(ViewIds.tv_post_subject_menu_go).text = goText

        // The dialog is dismissed before action runs, so the action never sees it open.
        dialog.findViewById<TextView>(ViewIds.tv_post_subject_menu_go).setOnClickListener {
            dialog.dismiss()
            action()
        }
        // Cancel only dismisses; action is not called.
        dialog.findViewById<TextView>(ViewIds.tv_post_subject_menu_cancel).setOnClickListener {
            dialog.dismiss()
        }
    }

    override fun invoke(dialog: Dialog) = bindDialog(dialog)
}
