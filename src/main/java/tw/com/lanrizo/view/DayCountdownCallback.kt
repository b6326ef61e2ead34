/*
 * Handles one day tick: it flips the day view about its X axis and lowers its two-digit count by
 * one, stopping at zero. Days are the top unit, so nothing is borrowed and no further message is
 * sent. Returning true keeps the Handler's own handleMessage from running.
 */
package tw.com.lanrizo.view

import android.animation.ValueAnimator
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.TextView
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.R

class DayCountdownCallback(
    private val counterRef: Ref.ObjectRef<View?>
) : Handler.Callback {

    override fun handleMessage(message: Message): Boolean {
        // 使用ValueAnimator 改變旋轉角度,方法為TextView.setRotationX
        val animation = ValueAnimator.ofFloat(0F, -90F, 0F)
        animation.setDuration(500)
        animation.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animator: ValueAnimator) {

                val tv_timelimit_service_main_day =
                    counterRef.element!!.findViewById<TextView>(R.id.tv_timelimit_service_main_day)
                tv_timelimit_service_main_day.setRotationX(animator.animatedValue as Float)
            }
        })
        animation.start()
        val handler = Handler()
        // The new text lands at 250 ms, halfway through the 500 ms flip, when the rotation reaches
        // -90 degrees and the view is edge-on. Handler() binds to the looper of the thread
        // handling the message.
        handler.postDelayed(object : Runnable {
            override fun run() {
                var cut = counterRef.element!!.findViewById<TextView>(R.id.tv_timelimit_service_main_day).text.toString().toInt()-1
                // For example, "10" becomes "09", and "00" gives -1, which is clamped so the view
                // stays "00". Text that is not an integer makes toInt throw.
                if (cut < 0){
                    cut = 0
                }
                val result = String.format(
                    "%02d",
                    cut
                )
                counterRef.element!!.findViewById<TextView>(R.id.tv_timelimit_service_main_day).text = result
            }
        }, 250)
        return true
    }
}
