/*
 * Swaps the Instagram row's right-hand layouts while it is pressed: on ACTION_DOWN the actived one
 * shows and the def one is removed, and on ACTION_UP the reverse happens.
 */
package tw.com.lanrizo.view

import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import tw.com.lanrizo.ResourceIds.ViewIds

object InstagramTouchListener2 : View.OnTouchListener
{

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action){
            MotionEvent.ACTION_DOWN -> {
                v.findViewById<LinearLayout>(ViewIds.ll_instagram_url_right_actived).visibility = View.VISIBLE
                v.findViewById<LinearLayout>(ViewIds.ll_instagram_url_right_def).visibility = View.GONE
            }
            MotionEvent.ACTION_UP -> {
                v.findViewById<LinearLayout>(ViewIds.ll_instagram_url_right_actived).visibility = View.GONE
                v.findViewById<LinearLayout>(ViewIds.ll_instagram_url_right_def).visibility = View.VISIBLE
            }
        }
        // False does not consume the touch, so the view can still process it, including click
        // detection.
        return false
    }
}
