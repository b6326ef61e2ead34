/*
 * A public singleton function object that returns Unit doing nothing.
 */
package tw.com.lanrizo.view

object NoOpActionS1 : () -> Unit {
    override fun invoke() {
        //no - op
    }
}
