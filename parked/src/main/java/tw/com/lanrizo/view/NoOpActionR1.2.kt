package tw.com.lanrizo.view

/**
 * Shared stateless callback with an empty body, safe to reuse across callers.
 */
internal object NoOpActionR1 : () -> Unit {
    override fun invoke() {
        //no - op
    }
}
