package tw.com.lanrizo.view

/**
 * Another zero-argument callback whose invoke does nothing and returns Unit.
 */
internal object NoOpAction2 : Function0<Unit> {
    override fun invoke() {}
}
