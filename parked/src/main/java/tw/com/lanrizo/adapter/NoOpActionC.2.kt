package tw.com.lanrizo.adapter

/**
 * Stateless callback that does nothing when invoked, safe to reuse.
 */
object NoOpActionC : (() -> Unit) {
    private fun doNothing() {}

    override fun invoke() = doNothing()
}
