/*
 * Supplies an empty callback wherever a no-argument function is required.
 */
package tw.com.lanrizo.adapter

/**
 * 提供一個不執行任何操作的函數實現
 * 當需要傳遞一個函數類型的參數但實際上不需要執行任何邏輯時使用
 */
internal object NoOpActionEleven : () -> Unit {
    override fun invoke() {
        // 不執行任何操作
    }
}
