/*
 * Fills the dialog's description field with the text of a companion TextView when the field is
 * clicked while empty, then puts the cursor after the copied text. The dialog is read from the
 * shared holder on each click, so the holder must be filled before the first click.
 */
package tw.com.lanrizo.view

import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.TextView

import kotlin.jvm.internal.Ref.ObjectRef

import tw.com.lanrizo.ResourceIds

class DescriptionHintClickListener(
    private val dialogHolder: ObjectRef<Dialog>
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val descriptionEditText: EditText = dialogHolder.element.findViewById(
            ResourceIds.ViewIds.et_my_matchmaking_menu_by_flag_99_descri
        )

        // Only an empty field is filled, so text the user has already typed is never overwritten.
        if (descriptionEditText.text.toString() == "") {
            dialogHolder.element.findViewById<EditText>(
                ResourceIds.ViewIds.et_my_matchmaking_menu_by_flag_99_descri).setText(
                dialogHolder.element.findViewById<TextView>(
                    ResourceIds.ViewIds.tv_my_matchmaking_menu_by_flag_99_descri_1).text
            )

            // Uses the TextView's length, which equals the field's length just after the copy, so
            // the cursor lands at the end.
            dialogHolder.element.findViewById<EditText>(
                ResourceIds.ViewIds.et_my_matchmaking_menu_by_flag_99_descri).setSelection(
                dialogHolder.element.findViewById<TextView>(
                    ResourceIds.ViewIds.tv_my_matchmaking_menu_by_flag_99_descri_1).text.length)
        }
    }
}
