/*
 * Dismisses its dialog when a touch ends with ACTION_UP. It returns false, so the event is not
 * consumed and the view's click handling still runs.
 */
package tw.com.lanrizo.adapter

import android.app.Dialog
import android.view.MotionEvent
import android.view.View

internal class SIdDialogTouchDismissListener(private val dialog: Dialog) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when (event!!.action) {
            MotionEvent.ACTION_UP -> {
                dialog.dismiss()
            }
        }
        return false
    }
}
