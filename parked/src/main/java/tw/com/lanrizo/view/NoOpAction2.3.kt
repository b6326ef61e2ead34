package tw.com.lanrizo.view

/**
 * A callback that does nothing, for places that require a function.
 */
object NoOpAction2 : () -> Unit {
    override fun invoke() {
        doNothing()
    }

    private fun doNothing() {
        //do nothing
    }
}
