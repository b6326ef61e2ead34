package tw.com.lanrizo.adapter

/**
 * Shared stateless Function0 whose invoke does nothing when it is called.
 */
object NoopAction : Function0<Unit> {
    override fun invoke() = doNothing()
    private fun doNothing() {}
}
