package tw.com.lanrizo.adapter

// 空白動作
internal object EmptyActionC : () -> Unit {
    /**
     * This is used where a callback is required, and calling it does nothing.
     */
    override fun invoke() {
        doNothing()
    }

    private fun doNothing() {}
}
