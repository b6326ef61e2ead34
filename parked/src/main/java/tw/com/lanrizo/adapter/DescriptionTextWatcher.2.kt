package tw.com.lanrizo.adapter

import android.app.Dialog
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import kotlin.jvm.internal.Ref.ObjectRef
import tw.com.lanrizo.ResourceIds

class DescriptionTextWatcher(
    private val dialogRef: ObjectRef<Dialog>
) : TextWatcher {
    /**
     * Only the final text matters, so the other two callbacks do nothing.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    /**
     * Keeps exactly one of the two confirm buttons visible. Any non-empty text, whitespace
     * included, shows the ok button and hides the default one; an empty field reverses this.
     */
    override fun afterTextChanged(editable: Editable) {
        val dialog = dialogRef.element!!
        var customDescription = dialog.findViewById<EditText>(ResourceIds.ViewIds.et_my_matchmaking_menu_by_flag_99_descri)
        if (customDescription.text.toString() != "") {
            dialog.findViewById<Button>(ResourceIds.ViewIds.bt_my_matchmaking_menu_by_flag_99_ok).visibility = View.VISIBLE
            dialog.findViewById<Button>(ResourceIds.ViewIds.bt_my_matchmaking_menu_by_flag_99_ok_def).visibility = View.GONE
        } else {
            dialog.findViewById<Button>(ResourceIds.ViewIds.bt_my_matchmaking_menu_by_flag_99_ok).visibility = View.GONE
            dialog.findViewById<Button>(ResourceIds.ViewIds.bt_my_matchmaking_menu_by_flag_99_ok_def).visibility = View.VISIBLE
        }
    }
}
