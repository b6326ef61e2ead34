package tw.com.lanrizo.view

/**
 * 空 action (不執行任何操作)
 */
internal object CloseWeddingDayCancelAction : () -> Unit {
    /**
     * Callback passed to trackEvent on cancel; invoking it does nothing.
     */
    override fun invoke() {
        // nothing
    }
}
