package tw.com.lanrizo.adapter

// 創建一個"不做任何事情"的函數
internal object NoOpActionTen : () -> Unit {
    /**
     * 提供一個空實現，不執行任何操作
     * 當需要一個佔位函數但實際不需要執行任何邏輯時使用
     */
    override fun invoke() {}
}
