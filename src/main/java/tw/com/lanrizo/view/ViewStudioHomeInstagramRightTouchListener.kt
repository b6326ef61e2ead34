/*
 * Shows the pressed look of the right Instagram link row while a finger is down and restores the
 * default look on lift, toggling two LinearLayouts inside the touched view.
 */
package tw.com.lanrizo.view

import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import tw.com.lanrizo.R

private object ViewStudioHomeInstagramRightTouchListener : View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        when (event!!.action) {
            MotionEvent.ACTION_DOWN -> {
                view!!.findViewById<LinearLayout>(R.id.ll_instagram_url_right_actived).visibility  = View.VISIBLE
                view.findViewById<LinearLayout>(R.id.ll_instagram_url_right_def).visibility = View.GONE
            }
            MotionEvent.ACTION_UP -> {
                view!!.findViewById<LinearLayout>(R.id.ll_instagram_url_right_actived).visibility  = View.GONE
                view.findViewById<LinearLayout>(R.id.ll_instagram_url_right_def).visibility = View.VISIBLE
            }
        }
        // Returning false passes the touch on to the view's click handling. Actions other than
        // down and up leave both rows unchanged.
        return false
    }
}
