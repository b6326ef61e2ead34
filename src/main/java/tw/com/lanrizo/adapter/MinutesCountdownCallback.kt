/*
 * Flips the minute digits of the time-limit header with the same 500 ms rotation, working out the
 * new minute at once and showing it at the 250 ms midpoint. Whenever the result is 59 it sends an
 * empty message to the handler held in handlerRef, which must be assigned before this runs.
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
internal class MinutesCountdownCallback(
  private val holder: VideoListHeaderViewHolder,
  private val handlerRef: Ref.ObjectRef<Handler>
) : Handler.Callback {
  override fun  handleMessage(msg: Message): Boolean {
    val animator = ValueAnimator.ofFloat(0F, -90F, 0F)
    animator.duration = 500
    animator.addUpdateListener { anim ->
      val tvMinute = holder.timelimitServiceMain.findViewById<TextView>(
          ResourceIds.ViewIds.tv_timelimit_service_main_minute)
      tvMinute.setRotationX(anim.animatedValue as Float)
    }
    animator.start()
    val tvMinute1 = holder.timelimitServiceMain.findViewById<TextView>(
        ResourceIds.ViewIds.tv_timelimit_service_main_minute)
    var text4 = tvMinute1.text.toString().toInt() - 1
    // Below zero, minutes stop at 0 only when hour and day both read "00", otherwise they wrap to
    // 59; e.g. day "00", hour "03", minute "00" gives 59 and a message, while all "00" stays "00".
    if (text4 < 0) {
      val tvHour1 = holder.timelimitServiceMain.findViewById<TextView>(
          ResourceIds.ViewIds.tv_timelimit_service_main_hour)
      text4 = if(tvHour1.text == "00") {
        val tvDay2 = holder.timelimitServiceMain.findViewById<TextView>(
            ResourceIds.ViewIds.tv_timelimit_service_main_day)
        if (tvDay2.text == "00") 0 else 59
      } else 59
    }
    if (text4 == 59) {
      handlerRef.element.sendEmptyMessage(0)
    }
    Handler().postDelayed({
      val tvMinute4 = holder.timelimitServiceMain.findViewById<TextView>(
          ResourceIds.ViewIds.tv_timelimit_service_main_minute)
      tvMinute4.text = String.format("%02d", text4)
    }, 250)
    return true
  }
}
