/*
 * Shared stateless no-argument callback; invoking it does nothing at all.
 */
package tw.com.lanrizo.adapter

object CancelNoOpAction : (() -> Unit) {
    private fun doNothing() {}

    override fun invoke() = doNothing()
}
