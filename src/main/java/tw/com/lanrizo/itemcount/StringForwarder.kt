/*
 * Wraps a String callback in a callable object and passes each value to it unchanged.
 */
package tw.com.lanrizo.itemcount

class StringForwarder(
    private val callback: (String) -> Unit
) : (String) -> Unit {

    override operator fun invoke(value: String) {
        forward(value)
    }

    private fun forward(value: String) {
        callback(value)
    }
}
