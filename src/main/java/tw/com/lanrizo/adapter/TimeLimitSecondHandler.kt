/*
 * Counts a countdown's seconds field down by one for each message and flips it about its X axis
 * during the change. Below zero, it wraps to 59 when any of the minute, hour or day fields is not
 * "00", which also sends message 0 to the handler held in handlerRef. If all three are "00", it
 * stays at 0 and sends nothing.
 */
package tw.com.lanrizo.adapter

import android.animation.ValueAnimator
import android.os.Handler
import android.os.Message
import android.widget.TextView
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.R
import tw.com.lanrizo.holder.StudioListHeaderViewHolder

class TimeLimitSecondHandler(val holder: StudioListHeaderViewHolder, val handlerRef : Ref.ObjectRef<Handler>) : Handler.Callback {
    override fun handleMessage(it: Message): Boolean {
        // Rotation runs 0 to -90 and back over 500 ms; the text change at 250 ms lands when the
        // view is edge-on.
        val seinfring_Y = ValueAnimator.ofFloat(0.0f, -90.0f, 0.0f)
        seinfring_Y!!.duration = 500L
        seinfring_Y.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(p0: ValueAnimator) {
                //在`onAnimationUpdate()`中设置动画
                holder.timelimitServiceMain.findViewById<TextView>(R.id.tv_timelimit_service_main_second)
                        .rotationX = p0.animatedValue as Float

            }

        })
        seinfring_Y!!.start()

        // For example, seconds "00", minutes "00", hours "01": -1 fails the minute check, passes
        // the hour check and becomes 59.
        var second = holder.timelimitServiceMain.findViewById<TextView>(R.id.tv_timelimit_service_main_second).text.toString().toInt() - 1
        if (second < 0) {
            // wrap to 59 while minutes, hours or days remain, otherwise stop at 0
            second = if (holder.timelimitServiceMain.findViewById<TextView>(R.id.tv_timelimit_service_main_minute).text != "00") {
                59
            } else {
                if (holder.timelimitServiceMain.findViewById<TextView>(R.id.tv_timelimit_service_main_hour).text != "00") {
                    59
                } else {
                    if (holder.timelimitServiceMain.findViewById<TextView>(R.id.tv_timelimit_service_main_day).text != "00") 59 else 0
                }
            }
        }
        if (second == 59) {
            handlerRef.element.sendEmptyMessage(0)
        }
        // Handler() binds to the calling thread's Looper, so handleMessage must run on a thread
        // that has one.
        Handler().postDelayed(Runnable {
            holder.timelimitServiceMain.findViewById<TextView>(R.id.tv_timelimit_service_main_second).text = String.format("%02d",
                    second)
        }, 250)
        return true
    }

}
