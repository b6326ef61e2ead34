/*
 * Passed last to logEventWithBundle by RateCancelClickListener; invoking it does nothing.
 */
package tw.com.lanrizo.view

object RateCancelTrackNoOpAction : () -> Unit {
    override fun invoke() {}
}
