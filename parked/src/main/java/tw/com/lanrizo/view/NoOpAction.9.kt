package tw.com.lanrizo.view

/**
 * A stateless shared () -> Unit. Invoking it does nothing.
 */
object NoOpAction : () -> Unit {
    override fun invoke() { /* no-op */ }
}
