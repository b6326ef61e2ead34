package tw.com.lanrizo.view

/**
 * Empty callback for calls that require a () -> Unit argument.
 */
internal object NoOpActionW11 : () -> Unit {
    override fun invoke() {
        /**   無需 callback 運行事件  */
    }
}
