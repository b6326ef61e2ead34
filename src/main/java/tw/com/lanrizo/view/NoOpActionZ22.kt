/*
 * An empty () -> Unit singleton, callable any number of times.
 */
package tw.com.lanrizo.view

object NoOpActionZ22 : () -> Unit {
    override fun invoke() {
        //no-op
    }
}
