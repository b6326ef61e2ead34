/*
 * Gives press feedback for a touched view. ACTION_DOWN shows ll_instagram_url_left_actived and
 * hides ll_instagram_url_left_def, and ACTION_UP swaps them back. Being an object with no state,
 * it can be shared by many views.
 */
package tw.com.lanrizo.view

import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import tw.com.lanrizo.ResourceIds

object InstagramTouchListener : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // v!! together with the non-null LinearLayout type requires v to be non-null and
                // to contain this id, or an exception is thrown.
                val llInstagramUrlLeftActived: LinearLayout = v!!.findViewById(ResourceIds.ViewIds.ll_instagram_url_left_actived)
                llInstagramUrlLeftActived.visibility = View.VISIBLE

                val llInstagramUrlLeftDef: LinearLayout = v!!.findViewById(ResourceIds.ViewIds.ll_instagram_url_left_def)
                llInstagramUrlLeftDef.visibility = View.GONE

            }
            MotionEvent.ACTION_UP -> {

                val llInstagramUrlLeftActived: LinearLayout = v!!.findViewById(ResourceIds.ViewIds.ll_instagram_url_left_actived)
                llInstagramUrlLeftActived.visibility = View.GONE

                val llInstagramUrlLeftDef: LinearLayout = v!!.findViewById(ResourceIds.ViewIds.ll_instagram_url_left_def)
                llInstagramUrlLeftDef.visibility = View.VISIBLE

            }
        }
        // false keeps the event unconsumed, so clicks on the view still fire.
        return false
    }
}
