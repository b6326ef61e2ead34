/*
 * Class form of a Boolean callback that forwards each value unchanged to the wrapped lambda.
 */
package tw.com.lanrizo.presenter

class BooleanForwarder2(private val callback: (Boolean) -> Unit) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) = callback(value)
}
