package tw.com.lanrizo.adapter

/**
 * Shared do-nothing callback; invoking it has no effect at all.
 */
object NoOpActionB : (() -> Unit) {
    private fun doNothing() {}

    override fun invoke() = doNothing()
}
