package tw.com.lanrizo.view

/**
 * A callback that does nothing, for places that require a function.
 */
object NoOpAction3 : () -> Unit {
    private fun doNothing() {
        //do nothing
    }

    override fun invoke() {
        doNothing()
    }

}
