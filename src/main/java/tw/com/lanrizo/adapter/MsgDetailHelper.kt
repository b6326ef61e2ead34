package tw.com.lanrizo.adapter

import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity

/**
 * Held by the v1 chat screen for its input: it hides the soft keyboard of the screen it was made
 * for, as a message goes out or the screen is left.
 */
class MsgDetailHelper(val act: AppCompatActivity) {

    fun hideKeyboard() {
        val focus = act.currentFocus ?: return
        val manager = act.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(focus.windowToken, 0)
    }
}
