/*
 * Passed last to logEventWithBundle by RateOkClickListener; invoking it does nothing.
 */
package tw.com.lanrizo.view

object RateOkTrackNoOpAction : () -> Unit {
    override fun invoke() {}
}
