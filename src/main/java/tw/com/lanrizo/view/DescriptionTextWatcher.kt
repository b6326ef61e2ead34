/*
 * After every edit to the description field, shows one of two OK buttons in the dialog. The _ok
 * button appears while the field has text, and the _ok_def button appears while it is empty. The
 * field and both buttons are looked up through the shared holder on each change, so the holder
 * must hold the dialog before the watcher first fires.
 */
package tw.com.lanrizo.view

import android.app.Dialog
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText

import kotlin.jvm.internal.Ref.ObjectRef

import tw.com.lanrizo.ResourceIds

class DescriptionTextWatcher(
    private val dialogHolder: ObjectRef<Dialog>
) : TextWatcher {
    /**
     * Only afterTextChanged acts; this callback and onTextChanged do nothing.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        // Checks the field's whole current text, not just the changed range.
        val descriptionEditText: EditText = dialogHolder.element.findViewById(
            ResourceIds.ViewIds.et_my_matchmaking_menu_by_flag_99_descri
        )

        // In either branch exactly one button is visible, and GONE also removes the hidden one
        // from layout.
        if (descriptionEditText.text.toString() != "") {


            dialogHolder.element.findViewById<Button>(
                ResourceIds.ViewIds.bt_my_matchmaking_menu_by_flag_99_ok
            ).visibility = View.VISIBLE
            dialogHolder.element.findViewById<Button>(
                ResourceIds.ViewIds.bt_my_matchmaking_menu_by_flag_99_ok_def
            ).visibility = View.GONE
        } else {

            dialogHolder.element.findViewById<Button>(
                ResourceIds.ViewIds.bt_my_matchmaking_menu_by_flag_99_ok
            ).visibility = View.GONE
            dialogHolder.element.findViewById<Button>(
                ResourceIds.ViewIds.bt_my_matchmaking_menu_by_flag_99_ok_def
            ).visibility = View.VISIBLE
        }
    }


}
