package tw.com.lanrizo.adapter

// 創建一個"不做任何事情"的函數
internal object NoOpActionOne : () -> Unit {
    // 這個函數什麼都不做，只是一個占位符
    override fun invoke() {
        // 不執行任何操作
    }
}
