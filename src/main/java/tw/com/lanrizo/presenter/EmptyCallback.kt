/*
 * A singleton no-argument function that does nothing when invoked.
 */
package tw.com.lanrizo.presenter

object EmptyCallback: () -> (Unit) {
    override fun invoke() = Unit
}
