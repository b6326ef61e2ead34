/*
 * Counts a countdown's hour field down by one for each message and flips the field about its X
 * axis while the text changes. Below zero, it wraps to 23 if the day field is not "00" and sends
 * message 0 to the handler held in handlerRef; with no days left, it stays at 0.
 */
package tw.com.lanrizo.adapter

import android.animation.ValueAnimator
import android.os.Handler
import android.os.Message
import android.widget.TextView
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.R
import tw.com.lanrizo.holder.StudioListHeaderViewHolder

class TimeLimitHourHandler(val holder: StudioListHeaderViewHolder, val handlerRef : Ref.ObjectRef<Handler>) : Handler.Callback {
    override fun handleMessage(it: Message): Boolean {
        // Rotation runs 0 to -90 and back over 500 ms, so at 250 ms the view is edge-on and the
        // text swap is hidden.
        val seinfring_Y = ValueAnimator.ofFloat(0.0f, -90.0f, 0.0f)
        seinfring_Y!!.duration = 500L
        seinfring_Y.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(p0: ValueAnimator) {
                //在`onAnimationUpdate()`中设置动画
                holder.timelimitServiceMain.findViewById<TextView>(R.id.tv_timelimit_service_main_hour)
                        .rotationX = p0.animatedValue as Float

            }

        })
        seinfring_Y!!.start()

        // The shown text must parse as an integer or toInt throws; for example, hour "00" with day
        // "02" gives -1, which wraps to 23.
        var second = holder.timelimitServiceMain.findViewById<TextView>(R.id.tv_timelimit_service_main_hour).text.toString().toInt() - 1
        if (second < 0) {
            // wrap to 23 while days remain, otherwise stop at 0
            second = if (holder.timelimitServiceMain.findViewById<TextView>(R.id.tv_timelimit_service_main_day).text != "00") 23 else 0
        }
        // 23 comes only from the wrap as long as the field never shows more than 23.
        if (second == 23) {
            handlerRef.element.sendEmptyMessage(0)
        }
        Handler().postDelayed(Runnable {
            holder.timelimitServiceMain.findViewById<TextView>(R.id.tv_timelimit_service_main_hour).text = String.format("%02d",
                    second)
        }, 250)
        return true
    }

}
