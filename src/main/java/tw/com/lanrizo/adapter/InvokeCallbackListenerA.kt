package tw.com.lanrizo.adapter

/** Runs the shared callback on click, like its B and C siblings. */
internal typealias InvokeCallbackListenerA = InvokeCallbackListener
