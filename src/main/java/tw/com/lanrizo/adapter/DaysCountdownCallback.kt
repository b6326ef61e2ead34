/*
 * Flips the day digits of the time-limit header once per message: the TextView rotates about its X
 * axis from 0 to -90 and back over 500 ms, and at 250 ms, while it is edge-on, the shown value
 * drops by one.
 */
package tw.com.lanrizo.adapter

import android.animation.ValueAnimator
import android.os.Handler
import android.os.Message
import android.widget.TextView
import tw.com.lanrizo.ResourceIds
import tw.com.lanrizo.holder.VideoListHeaderViewHolder

/**
 * A handler callback to animate time flips.
 */
internal class DaysCountdownCallback(
  private val holder: VideoListHeaderViewHolder
) : Handler.Callback {
  override fun  handleMessage(msg: Message): Boolean {
    val animator = ValueAnimator.ofFloat(0F, -90F, 0F)
    animator.duration = 500
    animator.addUpdateListener { anim ->
      val tvDay = holder.timelimitServiceMain.findViewById<TextView>(
          ResourceIds.ViewIds.tv_timelimit_service_main_day)
      tvDay.setRotationX(anim.animatedValue as Float)
    }
    animator.start()
    Handler().postDelayed({
      val tvDay = holder.timelimitServiceMain.findViewById<TextView>(
          ResourceIds.ViewIds.tv_timelimit_service_main_day)

      var text = tvDay.text.toString().toInt() - 1
      // Clamps at zero, so "00" gives -1, then 0, and stays "00", while "05" becomes "04";
      // non-numeric text makes toInt throw.
      text = if (text < 0) 0 else text
      val tvDay1 = holder.timelimitServiceMain.findViewById<TextView>(
          ResourceIds.ViewIds.tv_timelimit_service_main_day)
      tvDay1.text = String.format("%02d", text)
    }, 250)
    return true
  }
}
