/*
 * Wraps a String lambda as a class, forwarding each value unchanged.
 */
package tw.com.lanrizo.presenter

class StringForwarder(private val callback: (String) -> Unit) : (String) -> Unit {
    override fun invoke(value: String) = callback(value)
}
