/*
 * Shared stateless no-argument callback whose invocation has no effect whatsoever.
 */
package tw.com.lanrizo.adapter

object ConfirmNoOpAction : (() -> Unit) {
    private fun doNothing() {}

    override fun invoke() = doNothing()
}
