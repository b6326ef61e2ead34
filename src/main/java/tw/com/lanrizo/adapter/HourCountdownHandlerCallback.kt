/*
 * Handles a message by flipping the hour digits of a countdown and lowering the shown hour. It
 * uses the same 500 ms rotation and text written 250 ms later as the day step. When the hour wraps
 * to 23, it sends an empty message to the Handler held in the shared ObjectRef, read at that
 * moment.
 */
package tw.com.lanrizo.adapter

import android.animation.ValueAnimator
import android.os.Handler
import android.os.Message
import android.widget.TextView
import kotlin.jvm.internal.Ref.ObjectRef
import tw.com.lanrizo.holder.ServiceCountHolder

internal class HourCountdownHandlerCallback(
    private val holder: ServiceCountHolder, 
    private val handler: ObjectRef<Handler>
) : Handler.Callback {
    override fun handleMessage(it: Message): Boolean {
        val animator = ValueAnimator.ofFloat(0f, -90f, 0f).apply {
            duration = 500
            addUpdateListener { anim ->
                val rotation = anim.animatedValue as Float
                val hourView: TextView = holder.timelimitView!!.findViewById(tw.com.lanrizo.ResourceIds.ViewIds.tv_timelimit_service_main_hour)
                hourView.rotationX = rotation
            }
            start()
        }
        // The shown text must parse as an integer, or toInt throws.
        var hour = holder.timelimitView!!.findViewById<TextView>(tw.com.lanrizo.ResourceIds.ViewIds.tv_timelimit_service_main_hour).text.toString().toInt()
        // Wrap to 23 while days remain, otherwise stay at zero
        if(hour - 1 < 0) {
            // Example: hour "00" with day "02" becomes 23, while hour "00" with day "00" stays 0.
            hour = if(holder.timelimitView!!.findViewById<TextView>(tw.com.lanrizo.ResourceIds.ViewIds.tv_timelimit_service_main_day).text != "00") 23 else 0
        }
        else {
            hour -= 1
        }
        // A wrap means one day has passed
        if(hour == 23) {
            handler.element.sendEmptyMessage(0)
        }
        Handler().postDelayed({
            holder.timelimitView!!.findViewById<TextView>(tw.com.lanrizo.ResourceIds.ViewIds.tv_timelimit_service_main_hour).text = "%02d".format(hour)
        }, 250)
        return true
    }
}
