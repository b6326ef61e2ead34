/*
 * Handles a message by flipping the minute digits of a countdown and lowering the shown minute. It
 * uses the same 500 ms rotation and text written 250 ms later as the hour and day steps. A wrap to
 * 59 sends an empty message to the Handler held in the shared ObjectRef, read when the wrap
 * happens.
 */
package tw.com.lanrizo.adapter

import android.animation.ValueAnimator
import android.os.Handler
import android.os.Message
import android.widget.TextView
import kotlin.jvm.internal.Ref.ObjectRef
import tw.com.lanrizo.holder.ServiceCountHolder

internal class MinuteCountdownHandlerCallback(
    private val holder: ServiceCountHolder, 
    private val handler: ObjectRef<Handler>
) : Handler.Callback {
    override fun handleMessage(it: Message): Boolean {
        val animator = ValueAnimator.ofFloat(0f, -90f, 0f).apply {
            duration = 500
            addUpdateListener { anim ->
                val rotation = anim.animatedValue as Float
                val minuteView: TextView = holder.timelimitView!!.findViewById(tw.com.lanrizo.ResourceIds.ViewIds.tv_timelimit_service_main_minute)
                minuteView.rotationX = rotation
            }
            start()
        }
        // The shown text must parse as an integer, or toInt throws.
        var minute = holder.timelimitView!!.findViewById<TextView>(tw.com.lanrizo.ResourceIds.ViewIds.tv_timelimit_service_main_minute).text.toString().toInt()
        // Wrap to 59 while hours or days remain, otherwise stay at zero
        if(minute - 1 < 0) {
            // Example: minute "00" with hour "03" becomes 59; with hour "00" and day "01" it is
            // also 59; with both at "00" it stays 0.
            minute = if(holder.timelimitView!!.findViewById<TextView>(tw.com.lanrizo.ResourceIds.ViewIds.tv_timelimit_service_main_hour).text == "00") {
                if (holder.timelimitView!!.findViewById<TextView>(tw.com.lanrizo.ResourceIds.ViewIds.tv_timelimit_service_main_day).text != "00") 59 else 0
            }
            else {
                59
            }
        }
        else {
            minute -= 1
        }
        // A wrap means one hour has passed
        if(minute == 59) {
            handler.element.sendEmptyMessage(0)
        }
        Handler().postDelayed({
            holder.timelimitView!!.findViewById<TextView>(tw.com.lanrizo.ResourceIds.ViewIds.tv_timelimit_service_main_minute).text = "%02d".format(minute)
        }, 250)
        return true
    }
}
