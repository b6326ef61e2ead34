/*
 * The do-nothing default for noAction in ActivityGate.runOnApi21OrElse.
 */
package tw.com.lanrizo.util

object NoOpAction : () -> Unit {
    override fun invoke() = doNothing()
    private fun doNothing() {}

}
