/*
 * Shared stateless no-argument callback; calling it has no effect at all.
 */
package tw.com.lanrizo.adapter

object NoOpActionF : (() -> Unit) {
    private fun doNothing() {}

    override fun invoke() = doNothing()
}
