/*
 * Handles one second tick, the lowest unit: the second view flips while its count steps down. It
 * wraps to 59 and messages the handler in handlerRef whenever any larger unit still has time. At
 * 00:00:00:00 it stays at 00 and sends nothing, which is the state in which CountdownTimerTask
 * cancels itself.
 */
package tw.com.lanrizo.view

import android.animation.ValueAnimator
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.TextView
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.R

class SecondCountdownCallback(
    private val counterRef: Ref.ObjectRef<View?>,
    private val handlerRef: Ref.ObjectRef<Handler?>
) : Handler.Callback {

    override fun handleMessage(message: Message): Boolean {
        // 使用ValueAnimator 改變旋轉角度,方法為TextView.setRotationX
        val animation = ValueAnimator.ofFloat(0F, -90F, 0F)
        animation.setDuration(500)
        animation.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animator: ValueAnimator) {

                val tv_timelimit_service_main_second =
                    counterRef.element!!.findViewById<TextView>(R.id.tv_timelimit_service_main_second)
                tv_timelimit_service_main_second.setRotationX(animator.animatedValue as Float)
            }
        })
        animation.start()
        var cut = counterRef.element!!.findViewById<TextView>(R.id.tv_timelimit_service_main_second).text.toString().toInt()-1
        if (cut < 0){
            // Minute, hour and day are checked in that order, and the first one not "00" allows
            // the borrow. For example, 00 day, 02 hour, 00 minute, 00 second gives 59.
            cut = if (counterRef.element!!.findViewById<TextView>(R.id.tv_timelimit_service_main_minute).text != "00"){
                59
            }else{
                if (counterRef.element!!.findViewById<TextView>(R.id.tv_timelimit_service_main_hour).text != "00"){
                    59
                }else{
                    if (counterRef.element!!.findViewById<TextView>(R.id.tv_timelimit_service_main_day).text != "00"){
                        59
                    }else{
                        0
                    }
                }
            }
        }
        // 秒數借位時通知分鐘遞減
        if (cut == 59){
            handlerRef.element!!.sendEmptyMessage(0)
        }
        val handler = Handler()
        // Handler() uses the current thread's looper, and the text is written after 250 ms, when
        // the flip is edge-on at -90 degrees.
        handler.postDelayed(object : Runnable {
            override fun run() {
                val str = String.format(
                    "%02d",
                    cut
                )
                counterRef.element!!.findViewById<TextView>(R.id.tv_timelimit_service_main_second).text = str
            }
        }, 250)
        return true
    }
}
