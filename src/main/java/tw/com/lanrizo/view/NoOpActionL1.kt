/*
 * Module-internal placeholder callback; invoking it changes nothing and returns Unit.
 */
package tw.com.lanrizo.view

internal object NoOpActionL1 : () -> Unit {
    override fun invoke() {
        //no - op
    }
}
