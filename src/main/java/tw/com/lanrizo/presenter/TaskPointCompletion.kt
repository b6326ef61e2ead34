package tw.com.lanrizo.presenter

import tw.com.lanrizo.util.CompletionTracker

/*
 * The point and voucher presenters mark one load as finished under these names; it counts as a
 * flag of the tracker (setFlag).
 */
fun CompletionTracker.markDone(key: String, value: Boolean) = setFlag(key, value)

fun CompletionTracker.setCompleted(key: String, value: Boolean) = setFlag(key, value)

fun CompletionTracker.setFinished(key: String, value: Boolean) = setFlag(key, value)
