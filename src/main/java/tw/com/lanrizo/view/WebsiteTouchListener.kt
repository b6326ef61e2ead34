/*
 * Gives press feedback for a touched view by swapping two layouts inside it. ACTION_DOWN shows
 * ll_website_url_left_actived and hides ll_website_url_left_def, and both ACTION_UP and
 * ACTION_CANCEL restore the default.
 */
package tw.com.lanrizo.view

import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import tw.com.lanrizo.ResourceIds

object WebsiteTouchListener: View.OnTouchListener{
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {

                val llWebsiteUrlLeftActived: LinearLayout = v!!.findViewById(ResourceIds.ViewIds.ll_website_url_left_actived)
                llWebsiteUrlLeftActived.visibility = View.VISIBLE

                val llWebsiteUrlLeftDef: LinearLayout = v!!.findViewById(ResourceIds.ViewIds.ll_website_url_left_def)
                llWebsiteUrlLeftDef.visibility = View.GONE
            }
            // Treating ACTION_CANCEL like ACTION_UP makes the layouts revert even when the gesture
            // is taken over, for example by a scrolling parent, and no UP arrives.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {

                val llWebsiteUrlLeftActived: LinearLayout = v!!.findViewById(ResourceIds.ViewIds.ll_website_url_left_actived)
                llWebsiteUrlLeftActived.visibility = View.GONE

                val llWebsiteUrlLeftDef: LinearLayout = v!!.findViewById(ResourceIds.ViewIds.ll_website_url_left_def)
                llWebsiteUrlLeftDef.visibility = View.VISIBLE
            }
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false
    }

}
