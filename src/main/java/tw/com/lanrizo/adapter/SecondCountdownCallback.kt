/*
 * Handles one second tick of the countdown header. It flips the second digit and decrements the
 * value. Below zero, the value wraps to 59 and the handler in handlerRef is messaged, unless the
 * whole countdown is already at zero. The text changes after 250 ms, halfway through the 500 ms
 * flip.
 */
package tw.com.lanrizo.adapter

import android.animation.ValueAnimator
import android.os.Handler
import android.os.Message
import android.widget.TextView
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.R
import tw.com.lanrizo.holder.CountHeaderViewHolder

internal class SecondCountdownCallback(
    private val holder: CountHeaderViewHolder,
    private val handlerRef: Ref.ObjectRef<Handler>,
) : Handler.Callback {

    override fun handleMessage(msg: Message): Boolean {

        val animation = ValueAnimator.ofFloat(0.0f, -90f, 0f)
        animation.duration = 500
        animation.addUpdateListener { animator ->
            val lp = holder.timelimitServiceView.findViewById<TextView>(R.id.tv_timelimit_service_main_second)
            lp.rotationX = animator.animatedValue as Float
        }
        animation.start()

        // Reads the displayed seconds; non-numeric text makes toInt throw.
        var b = holder.timelimitServiceView.findViewById<TextView>(R.id.tv_timelimit_service_main_second).text.toString().toInt() - 1


        if (b < 0) {
            // For example, second 00 with minute 03 gives 59 and a message. With every unit at 00,
            // the seconds stay at 0 and nothing is sent.
            b = if (holder.timelimitServiceView.findViewById<TextView>(R.id.tv_timelimit_service_main_minute).text == "00" && holder.timelimitServiceView.findViewById<TextView>(R.id.tv_timelimit_service_main_hour).text == "00" && holder.timelimitServiceView.findViewById<TextView>(R.id.tv_timelimit_service_main_day).text == "00") {
                0
            } else {
                59
            }
        }

        // Wrapped around: let the next larger unit count down.
        if (b == 59) {
            handlerRef.element.sendEmptyMessage(0)
        }


        Handler().postDelayed({
            holder.timelimitServiceView.findViewById<TextView>(R.id.tv_timelimit_service_main_second).text = String.format("%02d", b)
        }, 250)

        return true
    }
}
