package tw.com.lanrizo.adapter

/**
 * A second stateless no-argument callback; invoking it does nothing.
 */
object NoOpNestedAction : () -> Unit {
    override fun invoke() {
        // purposefully empty
    }
}
