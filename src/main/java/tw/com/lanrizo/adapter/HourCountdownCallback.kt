/*
 * Counts the hour digit of a countdown header down each time its Handler delivers a message, with
 * the same 500 ms flip as the day digit. Below zero, the hour wraps to 23 while the day text is
 * not "00", and a wrap sends an empty message through the Handler held in handlerRef. The new hour
 * is computed at once but only written 250 ms later.
 */
package tw.com.lanrizo.adapter

import android.animation.ValueAnimator
import android.os.Handler
import android.os.Message
import android.widget.TextView
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.R
import tw.com.lanrizo.holder.CountHeaderViewHolder

class HourCountdownCallback(private val holder: CountHeaderViewHolder,
                            private val handlerRef: Ref.ObjectRef<Handler>) : Handler.Callback {

    override fun handleMessage(msg: Message): Boolean {
        ValueAnimator.ofFloat(0f, -90f, 0f).also {
            it.duration = 500L
            it.addUpdateListener { valueAnimator ->
                holder.timelimitServiceView
                    .findViewById<TextView>(R.id.tv_timelimit_service_main_hour)
                    .rotationX = valueAnimator.animatedValue as Float
            }
        }.start()

        // Example: hour "00" with day "02" gives -1, which wraps to 23 and sends a day message.
        // With day "00" it stays at 0 and nothing is sent.
        var hour = holder.timelimitServiceView
            .findViewById<TextView>(R.id.tv_timelimit_service_main_hour)
            .text.toString().toInt() - 1
        // Wrap to 23 while days remain, otherwise stop at zero
        if (hour < 0) {
            hour = if (holder.timelimitServiceView
                    .findViewById<TextView>(R.id.tv_timelimit_service_main_day)
                    .text != "00") 23 else 0
        }

        // A wrapped hour counts the day display down as well
        if (hour == 23) {
            // handlerRef.element is read only now, so it must be assigned before the first wrap.
            handlerRef.element.sendEmptyMessage(0)

        }

        // The delayed Runnable captures this fixed copy of the computed hour.
        val delayHour = hour

        Handler().postDelayed(
            Runnable {
                holder.timelimitServiceView
                    .findViewById<TextView>(R.id.tv_timelimit_service_main_hour).text =
                    String.format("%02d", delayHour)
            }, 250
        )

        return true
    }
}
