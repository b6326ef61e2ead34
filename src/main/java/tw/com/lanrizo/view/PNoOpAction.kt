/*
 * A do-nothing () -> Unit for callback slots that need no action.
 */
package tw.com.lanrizo.view

object PNoOpAction : () -> Unit {
    override fun invoke() {
        doNothing()
    }

    fun doNothing() {

    }
}
