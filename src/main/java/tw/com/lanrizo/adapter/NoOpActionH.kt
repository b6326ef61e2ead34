/*
 * Shared stateless no-argument callback; each invocation simply returns without effect.
 */
package tw.com.lanrizo.adapter

object NoOpActionH : (() -> Unit) {
    private fun doNothing() {}

    override fun invoke() = doNothing()
}
