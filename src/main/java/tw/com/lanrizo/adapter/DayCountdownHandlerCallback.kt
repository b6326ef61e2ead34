/*
 * Handles a message by flipping the day digits of a countdown display and lowering the shown day
 * by one. A 500 ms rotation about the X axis runs from 0 to -90 degrees and back. The new text is
 * written 250 ms later, halfway through the animation, when the rotation reaches -90. Returning
 * true marks the message as handled.
 */
package tw.com.lanrizo.adapter

import android.animation.ValueAnimator
import android.os.Handler
import android.os.Message
import android.widget.TextView
import tw.com.lanrizo.holder.ServiceCountHolder

internal class DayCountdownHandlerCallback(
    private val holder: ServiceCountHolder
) : Handler.Callback {
    override fun handleMessage(it: Message): Boolean {
        val animator = ValueAnimator.ofFloat(0f, -90f, 0f).apply {
            duration = 500
            addUpdateListener { anim ->
                val rotation = anim.animatedValue as Float
                val dayView: TextView = holder.timelimitView!!.findViewById(tw.com.lanrizo.ResourceIds.ViewIds.tv_timelimit_service_main_day)
                dayView.rotationX = rotation
            }
            start()
        }
        Handler().postDelayed({
            // The shown text must parse as an integer, or toInt throws.
            var day = holder.timelimitView!!.findViewById<TextView>(tw.com.lanrizo.ResourceIds.ViewIds.tv_timelimit_service_main_day).text.toString().toInt()
            // Clamps at zero: "05" becomes "04", and "00" stays "00" rather than going negative.
            if(day - 1 < 0) {
                day = 0
            }
            else {
                day -= 1
            }
            holder.timelimitView!!.findViewById<TextView>(tw.com.lanrizo.ResourceIds.ViewIds.tv_timelimit_service_main_day).text = "%02d".format(day)
        }, 250)
        return true
    }
}
