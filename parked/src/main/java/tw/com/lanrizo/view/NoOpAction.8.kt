package tw.com.lanrizo.view

/**
 * Zero-argument callback whose invoke does nothing and returns Unit.
 */
internal object NoOpAction : Function0<Unit> {
    override fun invoke() {}
}
