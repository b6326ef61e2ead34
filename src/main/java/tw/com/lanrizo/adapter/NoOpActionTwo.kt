package tw.com.lanrizo.adapter

/**
 * 空操作類：實現了一個什麼都不做的()-> Unit接口
 * 用於創建不需要執行任何操作的占位函數
 */
internal object NoOpActionTwo : () -> Unit {
    /**
     * Being an object, one shared instance serves every caller.
     */
    override fun invoke() {
        // 空白實現，不執行任何操作
    }
}
