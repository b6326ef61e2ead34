package tw.com.lanrizo.presenter

/**
 * Calls the wrapped lambda only on true. False is ignored.
 */
internal class BooleanCallback(private val callback: () -> Unit) : (Boolean) -> Unit {
    override fun invoke(hasChecked: Boolean) {
        if (hasChecked) {
            callback()
        }
    }
}
