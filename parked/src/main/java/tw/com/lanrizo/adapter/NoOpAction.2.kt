package tw.com.lanrizo.adapter

/**
 * There is one shared instance, and invoking it has no effect.
 */
internal object NoOpAction : Function0<Unit> {
    override fun invoke() {
        doNothing()
    }

    fun doNothing() {}
}
