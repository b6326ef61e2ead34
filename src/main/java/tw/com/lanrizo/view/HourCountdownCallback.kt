/*
 * Handles one hour tick: it flips the hour view, computes the next hour, and writes it at the
 * flip's midpoint. When the hour wraps below 00, it borrows a day by sending an empty message to
 * the handler in handlerRef. The day text is only read here, never written.
 */
package tw.com.lanrizo.view

import android.animation.ValueAnimator
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.TextView
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.R

class HourCountdownCallback(
    private val counterRef: Ref.ObjectRef<View?>,
    private val handlerRef: Ref.ObjectRef<Handler?>
) : Handler.Callback {

    override fun handleMessage(message: Message): Boolean {
        // 使用ValueAnimator 改變旋轉角度,方法為TextView.setRotationX
        val animation = ValueAnimator.ofFloat(0F, -90F, 0F)
        animation.setDuration(500)
        animation.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animator: ValueAnimator) {

                val tv_timelimit_service_main_hour =
                    counterRef.element!!.findViewById<TextView>(R.id.tv_timelimit_service_main_hour)
                tv_timelimit_service_main_hour.setRotationX(animator.animatedValue as Float)
            }
        })
        animation.start()
        // The value is computed now from the current text but shown only after 250 ms, so a second
        // message inside that window reads the same old text.
        var cut = counterRef.element!!.findViewById<TextView>(R.id.tv_timelimit_service_main_hour).text.toString().toInt()-1
        if (cut < 0){
            // Below zero, a day that is not "00" means a borrow: day "02" with hour "00" gives 23.
            // With day "00", the hour rests at 0.
            cut = if (counterRef.element!!.findViewById<TextView>(R.id.tv_timelimit_service_main_day).text != "00"){
                23
            }else{
                0
            }
        }
        // 小時借位時通知天數遞減
        if (cut == 23){
            handlerRef.element!!.sendEmptyMessage(0)
        }
        val handler = Handler()
        handler.postDelayed(object : Runnable {
            override fun run() {
                val str = String.format(
                    "%02d",
                    cut
                )
                counterRef.element!!.findViewById<TextView>(R.id.tv_timelimit_service_main_hour).text = str
            }
        }, 250)
        return true
    }
}
