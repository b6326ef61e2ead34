package tw.com.lanrizo.view

/**
 * 空 action (不執行任何操作)
 */
internal object CheckWeddingDayClickAction : () -> Unit {
    /**
     * Callback passed to trackEvent by the check button; it does nothing.
     */
    override fun invoke() {
        // nothing
    }
}
