package tw.com.lanrizo.presenter

/**
 * Forwards each token to the wrapped lambda unchanged.
 */
internal class StringCallback(private val callback: (String) -> Unit) : (String) -> Unit {
    override fun invoke(token: String) {
        callback(token)
    }
}
