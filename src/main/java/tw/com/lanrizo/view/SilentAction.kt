package tw.com.lanrizo.view

/**
 * 空 action (不執行任何操作)
 */
internal object SilentAction : () -> Unit {
    /**
     * Usable wherever a () -> Unit is required; calling it has no effect.
     */
    override fun invoke() {
        // nothing
    }
}
