/*
 * Runs a ref-held action when the keyboard's done action fires, and leaves other editor actions to
 * the default handling.
 */
package tw.com.lanrizo.adapter

import android.view.KeyEvent
import android.widget.TextView
import kotlin.jvm.internal.Ref

class SearchEditorActionListener internal constructor(
    private val actionRef: Ref.ObjectRef<() -> Unit>,
) : TextView.OnEditorActionListener {
    override fun onEditorAction(show: TextView?, actionID: Int, event: KeyEvent?): Boolean {
        // 6 = IME_ACTION_DONE
        if (actionID == 6) {
            actionRef.element!!.invoke()
            // True marks the action as consumed.
            return true
        }
        return false
    }
}
