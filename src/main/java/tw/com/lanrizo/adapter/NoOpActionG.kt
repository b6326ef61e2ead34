/*
 * Shared stateless no-argument callback that does nothing when it is invoked.
 */
package tw.com.lanrizo.adapter

object NoOpActionG : (() -> Unit) {
    private fun doNothing() {}

    override fun invoke() = doNothing()
}
