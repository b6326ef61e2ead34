/*
 * A touch listener that returns false, so no touch is consumed and the view handles it normally.
 */
package tw.com.lanrizo.view

import android.view.MotionEvent
import android.view.View

internal object NoTouchListener : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean = false
}
