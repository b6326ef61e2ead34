/*
 * Gives press feedback for a touched view by swapping two layouts inside it. ACTION_DOWN shows
 * ll_facebook_url_left_actived and hides ll_facebook_url_left_def, and ACTION_UP reverses that.
 * Being a stateless object, one instance can serve several views.
 */
package tw.com.lanrizo.view

import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import tw.com.lanrizo.ResourceIds

object FacebookTouchListener : View.OnTouchListener {
    override fun onTouch(v: View?,event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Both layouts are looked up under v itself, so they must be descendants of the
                // touched view.
                val llFacebookUrlLeftActived: LinearLayout = v!!.findViewById(ResourceIds.ViewIds.ll_facebook_url_left_actived)
                llFacebookUrlLeftActived.visibility = View.VISIBLE

                val llFacebookUrlLeftDef: LinearLayout = v!!.findViewById(ResourceIds.ViewIds.ll_facebook_url_left_def)
                llFacebookUrlLeftDef.visibility = View.GONE
            }
            MotionEvent.ACTION_UP -> {

                val llFacebookUrlLeftActived: LinearLayout = v!!.findViewById(ResourceIds.ViewIds.ll_facebook_url_left_actived)
                llFacebookUrlLeftActived.visibility = View.GONE

                val llFacebookUrlLeftDef: LinearLayout = v!!.findViewById(ResourceIds.ViewIds.ll_facebook_url_left_def)
                llFacebookUrlLeftDef.visibility = View.VISIBLE
            }
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false
    }
}
