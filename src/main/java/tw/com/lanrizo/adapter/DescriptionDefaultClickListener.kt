/*
 * Fills the dialog's custom description field with the default text shown beside it, but only when
 * the field is empty.
 */
package tw.com.lanrizo.adapter

import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.TextView
import kotlin.jvm.internal.Ref.ObjectRef
import tw.com.lanrizo.ResourceIds

class DescriptionDefaultClickListener(
    private val dialogRef: ObjectRef<Dialog>
) : View.OnClickListener {
    override fun onClick(view: View) {
        val dialog = dialogRef.element!!
        var customDescription = dialog.findViewById<EditText>(ResourceIds.ViewIds.et_my_matchmaking_menu_by_flag_99_descri)
        // Any text in the field, even a single space, fails this exact empty-string check and is
        // left as it is.
        if (customDescription.text.toString() == "") {
            dialog.findViewById<EditText>(ResourceIds.ViewIds.et_my_matchmaking_menu_by_flag_99_descri).setText(dialog.findViewById<TextView>(ResourceIds.ViewIds.tv_my_matchmaking_menu_by_flag_99_descri_1).text)
            var et = dialog.findViewById<EditText>(ResourceIds.ViewIds.et_my_matchmaking_menu_by_flag_99_descri) // EditText控件的ID
            // The cursor goes to the end, because the index is the default text's length and the
            // field now holds that same text.
            et.setSelection(dialog.findViewById<TextView>(ResourceIds.ViewIds.tv_my_matchmaking_menu_by_flag_99_descri_1).text.length)
        }
    }
}
