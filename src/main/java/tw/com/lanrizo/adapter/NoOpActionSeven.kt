package tw.com.lanrizo.adapter

// 創建一個"不做任何事情"的函數
internal object NoOpActionSeven : () -> Unit {

    /**
     * 調用此函數不會執行任何操作
     * 這是一個空函數，可作為某些需要回調但實際不需要執行任何動作的場景使用
     */
    override fun invoke() {}
}
