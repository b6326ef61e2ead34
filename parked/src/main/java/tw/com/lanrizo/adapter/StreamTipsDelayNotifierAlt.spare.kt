/*
 * Forwards received tips to the callback held in a shared reference and, for a positive delay,
 * schedules one refetch whose result reaches that same callback.
 */
package tw.com.lanrizo.adapter

import android.os.Handler
import kotlin.jvm.internal.Ref
import tw.com.lanrizo.model.LiveStreamTips
import tw.com.lanrizo.util.ServerApi

private class StreamTipsDelayNotifierAlt(
    private val callbackRef: Ref.ObjectRef<(LiveStreamTips) -> Unit>
) {
    fun onTipsReceived(liveStreamTipsInfo: LiveStreamTips) {
        callbackRef.element.invoke(liveStreamTipsInfo)
        if (liveStreamTipsInfo.delaySeconds > 0) {
            // Reload the tips once the given delay plus five seconds has passed
            val delayMillis = (1000 * liveStreamTipsInfo.delaySeconds) + 5000
            // Example: a delay of 10 seconds gives 10 * 1000 + 5000 = 15000 ms.
            Handler().postDelayed(
                {
                    // The fetched tips skip onTipsReceived, so no further reload is queued.
                    ServerApi.fetchTips("role1_setting_home_page") { tips ->
                        callbackRef.element.invoke(tips)
                    }
                },
                delayMillis.toLong()
            )
        }
    }
}
