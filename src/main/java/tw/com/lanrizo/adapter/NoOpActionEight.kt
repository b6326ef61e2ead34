package tw.com.lanrizo.adapter

/**
 * 一個不做任何事情的無操作函數
 */
internal object NoOpActionEight : () -> Unit {
    /**
     * 不執行任何操作的函數實現。
     * 作為默認的無操作回調函數使用。
     */
    override fun invoke() {
        /* no op */
    }
}
