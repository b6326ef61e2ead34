/*
 * Handles one minute tick of the countdown header. It flips the minute digit, decrements the value
 * and wraps it below zero. When the value wraps to 59, it messages the handler held in handlerRef.
 * The new text is written at the midpoint of the flip.
 */
package tw.com.lanrizo.adapter

import android.animation.ValueAnimator
import android.os.Handler
import android.os.Message
import android.widget.TextView
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.R
import tw.com.lanrizo.holder.CountHeaderViewHolder

internal class MinuteCountdownCallback(
    private val holder: CountHeaderViewHolder,
    private val handlerRef: Ref.ObjectRef<Handler>,
) : Handler.Callback {

    override fun handleMessage(msg: Message): Boolean {

        val animation = ValueAnimator.ofFloat(0.0f, -90f, 0f)
        animation.duration = 500
        animation.addUpdateListener { animator ->
            val lp = holder.timelimitServiceView.findViewById<TextView>(R.id.tv_timelimit_service_main_minute)
            lp.rotationX = animator.animatedValue as Float
        }
        animation.start()

        // Parses the displayed minute, so the view must hold an integer string or toInt throws.
        var b = holder.timelimitServiceView.findViewById<TextView>(R.id.tv_timelimit_service_main_minute).text.toString().toInt() - 1

        if (b < 0) {
            // At minute 00 with hour and day both 00, the count stops at 0 and no message is sent.
            // With hour 01, minute 00 becomes 59.
            b = if (holder.timelimitServiceView.findViewById<TextView>(R.id.tv_timelimit_service_main_hour).text == "00" && holder.timelimitServiceView.findViewById<TextView>(R.id.tv_timelimit_service_main_day).text == "00") {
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
            holder.timelimitServiceView.findViewById<TextView>(R.id.tv_timelimit_service_main_minute).text = String.format("%02d", b)
        }, 250)

        return true
    }
}
