/*
 * Lowers a countdown's day field by one for each message, flips it about its X axis, and stops at
 * 0 instead of wrapping. Unlike the hour, minute and second handlers, it signals no other handler.
 */
package tw.com.lanrizo.adapter

import android.animation.ValueAnimator
import android.os.Handler
import android.os.Message
import android.widget.TextView
import tw.com.lanrizo.R
import tw.com.lanrizo.holder.StudioListHeaderViewHolder

class TimeLimitSecondsHandler(val holder: StudioListHeaderViewHolder) : Handler.Callback {
    override fun handleMessage(it: Message): Boolean {
        val seinfring_Y = ValueAnimator.ofFloat(0.0f, -90.0f, 0.0f)
        seinfring_Y!!.duration = 500L
        seinfring_Y.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(p0: ValueAnimator) {
                //在`onAnimationUpdate()`中设置动画
                holder.timelimitServiceMain.findViewById<TextView>(R.id.tv_timelimit_service_main_day)
                    .rotationX = p0.animatedValue as Float

            }

        })
        seinfring_Y!!.start()


        // The day text is read and replaced inside the delayed runnable, 250 ms into the 500 ms
        // flip, so "00" becomes -1 and is clamped to 0.
        Handler().postDelayed(Runnable {
            var second = holder.timelimitServiceMain.findViewById<TextView>(R.id.tv_timelimit_service_main_day).text.toString().toInt() - 1
            if (second < 0) {
                second = 0
            }
            holder.timelimitServiceMain.findViewById<TextView>(R.id.tv_timelimit_service_main_day).text = String.format("%02d", second)

        }, 250)
        return true
    }

}
