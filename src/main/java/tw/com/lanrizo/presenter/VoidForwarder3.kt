/*
 * Forwards each invocation to the wrapped no-argument lambda with nothing added.
 */
package tw.com.lanrizo.presenter

class VoidForwarder3(private val callback: () -> Unit) : () -> Unit {
    override fun invoke() = callback()
}
