/*
 * Gives press feedback for a touched view. On ACTION_DOWN it shows ll_flickr_url_left_actived and
 * hides ll_flickr_url_left_def, and on ACTION_UP it restores the opposite visibilities.
 */
package tw.com.lanrizo.view

import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import tw.com.lanrizo.ResourceIds

object FlickrTouchListener : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        // Only the exact DOWN and UP codes match, so every other action leaves both layouts
        // unchanged.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                val llFlickrUrlLeftActived: LinearLayout = v!!.findViewById(ResourceIds.ViewIds.ll_flickr_url_left_actived)
                llFlickrUrlLeftActived.visibility = View.VISIBLE

                val llFlickrUrlLeftDef: LinearLayout = v!!.findViewById(ResourceIds.ViewIds.ll_flickr_url_left_def)
                llFlickrUrlLeftDef.visibility = View.GONE
            }
            MotionEvent.ACTION_UP -> {

                val llFlickrUrlLeftActived: LinearLayout = v!!.findViewById(ResourceIds.ViewIds.ll_flickr_url_left_actived)
                llFlickrUrlLeftActived.visibility = View.GONE

                val llFlickrUrlLeftDef: LinearLayout = v!!.findViewById(ResourceIds.ViewIds.ll_flickr_url_left_def)
                llFlickrUrlLeftDef.visibility = View.VISIBLE

            }
        }
        // false keeps the event unconsumed, so the view's normal touch and click handling follow.
        return false
    }
}
