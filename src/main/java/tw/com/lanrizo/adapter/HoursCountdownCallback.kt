/*
 * Flips the hour digits of the time-limit header with the same 500 ms rotation, working out the
 * new hour at once but showing it only at the 250 ms midpoint. Whenever the result is 23 it sends
 * an empty message to the handler held in handlerRef, whose element must be assigned before any
 * message arrives here.
 */
package tw.com.lanrizo.adapter

import android.animation.ValueAnimator
import android.os.Handler
import android.os.Message
import android.widget.TextView
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.holder.VideoListHeaderViewHolder

/**
 * A handler callback to animate time flips.
 */
internal class HoursCountdownCallback(
  private val holder: VideoListHeaderViewHolder,
  private val handlerRef: Ref.ObjectRef<Handler>
) : Handler.Callback {
  override fun  handleMessage(msg: Message): Boolean {
    val animator = ValueAnimator.ofFloat(0F, -90F, 0F)
    animator.duration = 500
    animator.addUpdateListener { anim ->
      val tvHour = holder.timelimitServiceMain.findViewById<TextView>(
          ResourceIds.ViewIds.tv_timelimit_service_main_hour)
      tvHour.setRotationX(anim.animatedValue as Float)
    }
    animator.start()
    val tvHour2 = holder.timelimitServiceMain.findViewById<TextView>(
        ResourceIds.ViewIds.tv_timelimit_service_main_hour)
    var text2 = tvHour2.text.toString().toInt() - 1
    // Below zero, hours wrap to 23 while the day reads anything but "00", else hold at 0; e.g.
    // hour "00" with day "03" gives 23 and a message.
    if (text2 < 0) {
      val tvDay = holder.timelimitServiceMain.findViewById<TextView>(
          ResourceIds.ViewIds.tv_timelimit_service_main_day)
      text2 = if (tvDay.text != "00") 23 else 0
    }
    if (text2 == 23) {
      handlerRef.element.sendEmptyMessage(0)
    }
    Handler().postDelayed({
      val tvHour1 = holder.timelimitServiceMain.findViewById<TextView>(
          ResourceIds.ViewIds.tv_timelimit_service_main_hour)
      tvHour1.text = String.format("%02d", text2)
    }, 250)
    return true
  }
}
