package tw.com.lanrizo.adapter

/**
 * Shared no-op for places that need a () -> Unit callback.
 */
internal object EmptyAction : Function0<Unit> {
    override fun invoke() {}
}
