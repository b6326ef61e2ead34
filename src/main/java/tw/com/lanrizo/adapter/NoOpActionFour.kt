/*
 * Supplies an empty callback wherever a no-argument function is required.
 */
package tw.com.lanrizo.adapter

// 創建一個"不執行任何操作"的函數實現
internal object NoOpActionFour : () -> Unit {
    override fun invoke() {
        // 不做任何事情
    }
}
