package tw.com.lanrizo.adapter

// 創建一個"不做任何事情"的函數
internal object NoOpActionSix : () -> Unit {

    /**
     * 提供一個什麼都不做的空實現
     * 當需要傳入一個不做任何事情的回調函數時使用
     */
    override fun invoke() {}
}
