/*
 * Shared stateless no-argument callback whose call performs no work at all.
 */
package tw.com.lanrizo.adapter

object NoOpActionI : (() -> Unit) {
    private fun doNothing() {}

    override fun invoke() = doNothing()
}
