package tw.com.lanrizo.adapter

// 創建一個 "不做任何事情" 的函數
internal object NoOpActionFive : () -> Unit {
    /**
     * It returns Unit at once and touches no state.
     */
    override fun invoke() {
        // 不執行任何操作，這是一個空的函數體
        // 當這個函數被調用時，什麼事情都不會發生
    }
}
