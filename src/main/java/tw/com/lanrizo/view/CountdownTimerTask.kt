/*
 * Runs one countdown tick on the shared ticker: it sends an empty message to the handler in
 * handlerRef, whose callback decides what the tick does. It then queues a check on that handler's
 * thread that stops this task once the day, hour, minute and second views all read "00". Both refs
 * are read on every run, so they must hold non-null values before the task is scheduled.
 */
package tw.com.lanrizo.view

import android.os.Handler
import android.view.View
import android.widget.TextView
import java.util.Timer
import java.util.TimerTask
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.R

class CountdownTimerTask(
    private val handlerRef: Ref.ObjectRef<Handler?>,
    private val viewRef: Ref.ObjectRef<View?>
) : TimerTask() {
    override fun run() {
        // 發送消息到handler
        handlerRef.element!!.sendEmptyMessage(0)
        // This runnable is posted after the message on the same handler, so it runs once that
        // message has been handled. A callback that writes its text after a delay, as the
        // countdown callbacks here do after 250 ms, has not written yet when this check runs. So
        // the check sees the digits as earlier ticks left them.
        handlerRef.element!!.post {
        val tv_timelimit_service_main_day =
            viewRef.element!!.findViewById<TextView>(R.id.tv_timelimit_service_main_day)
        if (tv_timelimit_service_main_day.text == "00") { // 檢查天
            val tv_timelimit_service_main_hour =
                viewRef.element!!.findViewById<TextView>(R.id.tv_timelimit_service_main_hour)
            if (tv_timelimit_service_main_hour.text == "00") { // 檢查小時
                val tv_timelimit_service_main_minute =
                    viewRef.element!!.findViewById<TextView>(R.id.tv_timelimit_service_main_minute)
                if (tv_timelimit_service_main_minute.text == "00") { // 檢查分鐘
                    val tv_timelimit_service_main_second =
                        viewRef.element!!.findViewById<TextView>(R.id.tv_timelimit_service_main_second)
                    if (tv_timelimit_service_main_second.text == "00") { // 到0 結束
                        // Cancelling stops only this task; the daemon ticker thread keeps running
                        // any other tasks scheduled on it.
                        cancel()
                    }
                }
            }
        }
        }
    }

    companion object {
        /** The one thread that ticks every offers strip's countdown. */
        val ticker = Timer(true)
    }
}
