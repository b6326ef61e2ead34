/*
 * Handles one minute tick: it flips the minute view, steps the minute down, and shows the new
 * value 250 ms later, at the flip's midpoint. A wrap from 00 to 59 borrows from the larger units
 * by sending an empty message to the handler in handlerRef.
 */
package tw.com.lanrizo.view

import android.animation.ValueAnimator
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.TextView
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.R

class MinuteCountdownCallback(
    private val counterRef: Ref.ObjectRef<View?>,
    private val handlerRef: Ref.ObjectRef<Handler?>
) : Handler.Callback {

    override fun handleMessage(message: Message): Boolean {
        // 使用ValueAnimator 改變旋轉角度,方法為TextView.setRotationX
        val animation = ValueAnimator.ofFloat(0F, -90F, 0F)
        animation.setDuration(500)
        animation.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animator: ValueAnimator) {

                val tv_timelimit_service_main_minute =
                    counterRef.element!!.findViewById<TextView>(R.id.tv_timelimit_service_main_minute)
                tv_timelimit_service_main_minute.setRotationX(animator.animatedValue as Float)
            }
        })
        animation.start()
        var cut = counterRef.element!!.findViewById<TextView>(R.id.tv_timelimit_service_main_minute).text.toString().toInt()-1
        if (cut < 0){
            // A wrap needs some time left above minutes. The hour is checked first, then the day:
            // 01 day, 00 hour, 00 minute gives 59. With both at "00", the minute stays 0.
            cut = if (counterRef.element!!.findViewById<TextView>(R.id.tv_timelimit_service_main_hour).text != "00"){
                59
            }else{
                if (counterRef.element!!.findViewById<TextView>(R.id.tv_timelimit_service_main_day).text != "00"){
                    59
                }else{
                    0
                }
            }
        }
        // 分鐘借位時通知小時遞減
        if (cut == 59){
            handlerRef.element!!.sendEmptyMessage(0)
        }
        val handler = Handler()
        handler.postDelayed(object : Runnable {
            override fun run() {
                val str = String.format(
                    "%02d",
                    cut
                )
                counterRef.element!!.findViewById<TextView>(R.id.tv_timelimit_service_main_minute).text = str
            }
        }, 250)
        return true
    }
}
