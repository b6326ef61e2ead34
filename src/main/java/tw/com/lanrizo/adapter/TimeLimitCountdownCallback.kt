/*
 * Handles one countdown tick for the time-limit header. It flips the seconds label with a short
 * rotation, computes the next seconds value from the text currently shown, and writes that value
 * back 250 ms later. When the seconds wrap to 59, it sends empty message 0 through the handler
 * held in the ObjectRef. This callback itself never changes the minute, hour or day labels.
 */
package tw.com.lanrizo.adapter

import android.animation.ValueAnimator
import android.os.Handler
import android.os.Message
import android.widget.TextView
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.R
import tw.com.lanrizo.holder.VideoListHeaderViewHolder

class TimeLimitCountdownCallback(
    private val holder: VideoListHeaderViewHolder,
    private val handler: Ref.ObjectRef<Handler>
) : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean {
        // The label turns from 0 to -90 degrees and back over 500 ms, so it is edge-on at about
        // 250 ms, which is when the delayed write below sets the new text.
        val animator = ValueAnimator.ofFloat(0.0f, (-90.0f), 0.0f)
        animator.duration = 500
        animator.addUpdateListener { anim ->
            holder.timelimitServiceMain.findViewById<TextView>(R.id.tv_timelimit_service_main_second).rotationX =
                anim.animatedValue as Float
        }
        animator.start()
        // The shown text must parse as an integer, or toInt throws; for example, "07" yields 6.
        var time = holder.timelimitServiceMain.findViewById<TextView>(R.id.tv_timelimit_service_main_second).text.toString().toInt() - 1
        // Wrap the seconds to 59 unless minutes, hours and days are all at zero.
        if (time < 0) {
            // The labels are compared with the exact text "00", so a label reading "0" counts as
            // nonzero, and the seconds wrap to 59.
            time = if (holder.timelimitServiceMain.findViewById<TextView>(R.id.tv_timelimit_service_main_minute).text == "00" && holder.timelimitServiceMain.findViewById<TextView>(
                    R.id.tv_timelimit_service_main_hour
                ).text == "00" && holder.timelimitServiceMain.findViewById<TextView>(R.id.tv_timelimit_service_main_day).text == "00"
            ) {
                // Once every unit is at zero, each later tick keeps the seconds at 00.
                0
            } else {
                59
            }
        }
        // Notify the handler whenever the seconds reach 59.
        if (time == 59) {
            handler.element.sendEmptyMessage(0)
        }
        // A new Handler() binds to the calling thread's Looper; the 250 ms delay matches the
        // midpoint of the flip animation.
        Handler().postDelayed({
            // %02d pads the value to two digits, so 6 shows as "06", and the next tick can parse
            // it again.
            holder.timelimitServiceMain.findViewById<TextView>(R.id.tv_timelimit_service_main_second).text =
                String.format("%02d", *arrayOf<Any>(time))
        }, 250)
        // Returning true marks the message as handled, so the Handler's own handleMessage is not
        // called.
        return true
    }
}
