/*
 * Counts the day digit of a countdown header down by one each time its Handler delivers a message.
 * The day TextView flips about its X axis for 500 ms. Its number is then decremented, clamped at
 * zero and written back as two digits.
 */
package tw.com.lanrizo.adapter

import android.animation.ValueAnimator
import android.os.Handler
import android.os.Message
import android.widget.TextView
import tw.com.lanrizo.R
import tw.com.lanrizo.holder.CountHeaderViewHolder

class DayCountdownCallback(private val holder: CountHeaderViewHolder) : Handler.Callback {

    override fun handleMessage(msg: Message): Boolean {
        // The rotation runs 0 to -90 and back to 0, so the text is edge-on at 250 ms, the same
        // delay the number swap below uses.
        ValueAnimator.ofFloat(0f, -90f, 0f).also {
            it.duration = 500L
            it.addUpdateListener { valueAnimator ->
                holder.timelimitServiceView
                    .findViewById<TextView>(R.id.tv_timelimit_service_main_day)
                    .rotationX = valueAnimator.animatedValue as Float
            }
        }.start()

        // Change the digits halfway through the flip animation
        Handler().postDelayed(
            Runnable {
                // The countdown state lives in the view's text, which must parse as an integer.
                // For example, "03" becomes 2 and is shown as "02", while "00" gives -1, which is
                // clamped to 0.
                var time = holder.timelimitServiceView
                    .findViewById<TextView>(R.id.tv_timelimit_service_main_day)
                    .text.toString().toInt() - 1
                if (time < 0) {
                    time = 0
                }
                holder.timelimitServiceView
                    .findViewById<TextView>(R.id.tv_timelimit_service_main_day).text =
                    String.format("%02d", time)
            }, 250
        )

        // Returning true tells the Handler that the message was consumed.
        return true
    }
}
