package tw.com.lanrizo.adapter

// 創建一个"不做任何事情"的函数
internal object NoOpActionNine : () -> Unit {
    /**
     * 提供一个不执行任何操作的函数实现。
     * 在不需要执行实际操作但需要提供函数实例的情况下使用。
     */
    override fun invoke() {}
}
