/*
 * Runs one countdown tick each time a message arrives. It flips the seconds label with a rotation
 * animation, reads the label's number and decrements it, then handles an underflow. An underflowed
 * value becomes 59, or stays at 0 once the minute, hour and day labels all read "00". Reaching 59
 * sends empty message 0 to the injected handler, and the new seconds text is written 250 ms later.
 */
package tw.com.lanrizo.adapter

import android.animation.ValueAnimator
import android.os.Handler
import android.os.Message
import android.widget.TextView
import tw.com.lanrizo.ResourceIds.ViewIds
import tw.com.lanrizo.holder.ServiceCountHolder

/**
 * 處理倒數計時訊息的回調
 *
 * @param holder 服務計數保持者，用於更新計時視圖
 * @param handler 用於發送後續消息的處理器
 */
internal class TimerTickHandler(
    private val holder: ServiceCountHolder,
    private val handler: Handler
) : Handler.Callback {
    /**
     * 處理接收到的時間更新消息
     *
     * @param msg 包含時間更新指示的消息
     * @return 固定返回 true
     */
    override fun handleMessage(msg: Message): Boolean {
        // 計算旋轉動畫，使秒數"翻頁"效果
        ValueAnimator.ofFloat(0f, -90f, 0f).apply {
            duration = 500L
            addUpdateListener {
                // Rotation runs from 0 to -90 and back to 0 degrees over 500 ms, so the label is
                // edge-on near 250 ms.
                holder.timelimitView!!.findViewById<TextView>(ViewIds.tv_timelimit_service_main_second).rotationX = it.animatedValue as Float
            }
        }.start()

        // 從秒數視圖獲取當前秒數並減1
        var seconds = holder.timelimitView!!.findViewById<TextView>(ViewIds.tv_timelimit_service_main_second).text.toString().toInt().minus(1)
        // The label must hold an integer or toInt throws. "07" gives 6, while "00" gives -1, which
        // the block below turns into 59 or 0.
        var nextSeconds = seconds

        // 處理秒數小於零的情況
        if (seconds < 0) {
            // 分、時、日皆為"00"時停在0，否則從59重新開始
            nextSeconds = when {
                holder.timelimitView!!.findViewById<TextView>(ViewIds.tv_timelimit_service_main_minute).text == "00" ->
                    when {
                        holder.timelimitView!!.findViewById<TextView>(ViewIds.tv_timelimit_service_main_hour).text == "00" ->
                            when (holder.timelimitView!!.findViewById<TextView>(ViewIds.tv_timelimit_service_main_day).text) {
                                "00" -> 0
                                else -> 59
                            }
                        else -> 59
                    }
                else -> 59
            }
        }

        // 秒數回到59時，發送消息處理分鐘變化
        if (nextSeconds == 59) {
            handler.sendEmptyMessage(0)
        }

        // 延遲250ms後更新秒數顯示
        Handler().postDelayed({
            holder.timelimitView!!.findViewById<TextView>(ViewIds.tv_timelimit_service_main_second).text = String.format("%02d", nextSeconds)
        }, 250L)

        return true
    }
}
