/*
 * Passes each received tips object straight to the callback held in a shared reference, with no
 * delayed reload.
 */
package tw.com.lanrizo.adapter

import kotlin.jvm.internal.Ref
import tw.com.lanrizo.model.LiveStreamTips

private class StreamTipsImmediateNotifier(
    private val callbackRef: Ref.ObjectRef<(LiveStreamTips) -> Unit>
) {
    fun onTipsReceived(liveStreamTipsInfo: LiveStreamTips) {
        callbackRef.element.invoke(liveStreamTipsInfo)
    }
}
