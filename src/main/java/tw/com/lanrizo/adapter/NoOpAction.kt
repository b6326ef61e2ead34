package tw.com.lanrizo.adapter

/**
 * Shared stateless no-argument callback whose invoke has no effect.
 */
object NoOpAction : () -> Unit {
    override fun invoke() {
        // purposefully empty
    }
}
