/*
 * Another no-op () -> Unit, used where an action is required.
 */
package tw.com.lanrizo.view

object NoOpAction2 : () -> Unit {
    override fun invoke() {
        doNothing()
    }

    fun doNothing() {

    }
}
