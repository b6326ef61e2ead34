/*
 * Wraps a no-argument lambda as a class and runs it when invoked.
 */
package tw.com.lanrizo.presenter

class VoidForwarder(private val callback: () -> Unit) : () -> Unit {
    override fun invoke() = callback()
}
