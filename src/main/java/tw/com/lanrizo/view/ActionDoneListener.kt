/*
 * Runs a shared action when the keyboard's Done key is pressed.
 */
package tw.com.lanrizo.view

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import kotlin.jvm.internal.Ref

// 鍵盤 Done
class ActionDoneListener(private val action: Ref.ObjectRef<() -> Unit>) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // True only for Done, consuming it; other actions return false and get default handling.
        return if (actionId == EditorInfo.IME_ACTION_DONE) {
            action.element.invoke()
            true
        } else false
    }
}
