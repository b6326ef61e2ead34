/*
 * Supplies an empty callback wherever a no-argument function is required.
 */
package tw.com.lanrizo.adapter

// 創建一個"不做任何事情"的函數
internal object NoOpActionThree : () -> Unit {
    override fun invoke() {
        // 不做任何事情
    }
}
