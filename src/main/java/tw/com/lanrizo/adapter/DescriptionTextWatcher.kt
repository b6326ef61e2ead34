/*
 * Shows or hides a dialog's confirm button as its description text changes: with text present the
 * ok button is visible and the default button gone, and when the text is empty it is the reverse.
 * One watcher serves two dialog layouts. The reservation layout is looked up first, and when its
 * description field is absent, the matchmaking layout's fields are used instead.
 */
package tw.com.lanrizo.adapter

import android.app.Dialog
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.R
import tw.com.lanrizo.ResourceIds

// 輸入框文字改變監聽事件
class DescriptionTextWatcher(private val dialog: Ref.ObjectRef<Dialog>) : TextWatcher {

    /**
     * Only the final text is needed, so the other two TextWatcher callbacks stay empty.
     */
    override fun afterTextChanged(s: Editable?) {
        // The matchmaking close dialog holds its own description and buttons.
        if (dialog.element.findViewById<EditText>(R.id.et_reservation_detail_menu_by_flag67_descri) == null) {
            afterMatchmakingTextChanged()
            return
        }
        // The field is read again rather than using s, and any character counts, so a single space
        // already shows the ok button.
        if (dialog.element.findViewById<EditText>(R.id.et_reservation_detail_menu_by_flag67_descri).text.toString() != "") {
            dialog.element.findViewById<Button>(R.id.bt_reservation_detail_menu_by_flag67_ok).visibility = View.VISIBLE
            dialog.element.findViewById<Button>(R.id.bt_reservation_detail_menu_by_flag67_def).visibility = View.GONE
        } else {
            dialog.element.findViewById<Button>(R.id.bt_reservation_detail_menu_by_flag67_ok).visibility = View.GONE
            dialog.element.findViewById<Button>(R.id.bt_reservation_detail_menu_by_flag67_def).visibility = View.VISIBLE
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    private fun afterMatchmakingTextChanged() {
        // The !! requires the Ref to hold a dialog by this point; a null element throws here.
        val dialog = dialog.element!!
        var customDescription = dialog.findViewById<EditText>(ResourceIds.ViewIds.et_my_matchmaking_menu_by_flag_99_descri)
        // This is the same rule as the reservation branch, applied to the matchmaking ok and
        // ok_def buttons.
        if (customDescription.text.toString() != "") {
            dialog.findViewById<Button>(ResourceIds.ViewIds.bt_my_matchmaking_menu_by_flag_99_ok).visibility = View.VISIBLE
            dialog.findViewById<Button>(ResourceIds.ViewIds.bt_my_matchmaking_menu_by_flag_99_ok_def).visibility = View.GONE
        } else {
            dialog.findViewById<Button>(ResourceIds.ViewIds.bt_my_matchmaking_menu_by_flag_99_ok).visibility = View.GONE
            dialog.findViewById<Button>(ResourceIds.ViewIds.bt_my_matchmaking_menu_by_flag_99_ok_def).visibility = View.VISIBLE
        }
    }
}
