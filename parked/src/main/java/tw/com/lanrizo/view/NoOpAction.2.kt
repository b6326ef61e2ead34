package tw.com.lanrizo.view

/**
 * Shared do-nothing callback for any parameter that needs a () -> Unit.
 */
object NoOpAction : () -> Unit {
    override fun invoke() {}
}
