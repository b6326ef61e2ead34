package tw.com.lanrizo.view

/**
 * 空 action (不執行任何操作)
 */
internal object WeddingDayRole2Action : () -> Unit {
    /**
     * Stateless singleton callback; invoking it changes nothing and returns Unit.
     */
    override fun invoke() {
        // nothing
    }
}
