package tw.com.lanrizo.view

/** No-op callback */
internal object NoOpCallback : () -> Unit {
    /**
     * Does nothing; fits wherever a () -> Unit is required but no action is wanted.
     */
    override fun invoke() {}
}
