package tw.com.lanrizo.presenter

/**
 * Forwards the Boolean result to the wrapped function unchanged.
 */
class BooleanCallback(private val f_result: (Boolean) -> Unit): (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        f_result(it)
    }
}
