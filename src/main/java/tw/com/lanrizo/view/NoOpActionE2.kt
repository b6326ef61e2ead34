/*
 * Supplies a do-nothing () -> Unit, visible only inside this module.
 */
package tw.com.lanrizo.view

internal object NoOpActionE2 : () -> Unit {
    override fun invoke() {
        //no-op
    }
}
