/*
 * Counts a countdown's minute field down by one for each message, using the same flip animation as
 * the other fields. Below zero, it wraps to 59 if either the hour or the day field is not "00",
 * and that wrap sends message 0 to the handler in handlerRef; when both are "00", the field holds
 * at 0.
 */
package tw.com.lanrizo.adapter

import android.animation.ValueAnimator
import android.os.Handler
import android.os.Message
import android.widget.TextView
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.R
import tw.com.lanrizo.holder.StudioListHeaderViewHolder

class TimeLimitMinuteHandler(val holder: StudioListHeaderViewHolder, val handlerRef : Ref.ObjectRef<Handler>) : Handler.Callback {
    override fun handleMessage(it: Message): Boolean {
        // The 500 ms flip peaks at -90 degrees halfway through, matching the 250 ms delay before
        // the text is replaced.
        val seinfring_Y = ValueAnimator.ofFloat(0.0f, -90.0f, 0.0f)
        seinfring_Y!!.duration = 500L
        seinfring_Y.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(p0: ValueAnimator) {
                //在`onAnimationUpdate()`中设置动画
                holder.timelimitServiceMain.findViewById<TextView>(R.id.tv_timelimit_service_main_minute)
                        .rotationX = p0.animatedValue as Float

            }

        })
        seinfring_Y!!.start()

        // The value is computed now but written 250 ms later; for example, minute "00", hour "00",
        // day "01" gives -1, which fails the hour check, passes the day check and becomes 59.
        var second = holder.timelimitServiceMain.findViewById<TextView>(R.id.tv_timelimit_service_main_minute).text.toString().toInt() - 1
        if (second < 0) {
            // wrap to 59 while hours or days remain, otherwise stop at 0
            second = if (holder.timelimitServiceMain.findViewById<TextView>(R.id.tv_timelimit_service_main_hour).text != "00") {
                59
            } else {
                if (holder.timelimitServiceMain.findViewById<TextView>(R.id.tv_timelimit_service_main_day).text != "00") 59 else 0
            }
        }
        // Since the field never shows more than 59, a value of 59 signals only a wrap.
        if (second == 59) {
            handlerRef.element.sendEmptyMessage(0)
        }
        Handler().postDelayed(Runnable {
            holder.timelimitServiceMain.findViewById<TextView>(R.id.tv_timelimit_service_main_minute).text = String.format("%02d",
                    second)
        }, 250)
        return true
    }

}
