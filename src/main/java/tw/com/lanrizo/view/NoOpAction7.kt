/*
 * A () -> Unit callback whose invoke does nothing.
 */
package tw.com.lanrizo.view

object NoOpAction7 : () -> Unit {
    override fun invoke() {
        // do nothing
    }
}
