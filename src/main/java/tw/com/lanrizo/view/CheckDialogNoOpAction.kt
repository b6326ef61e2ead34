/*
 * A callback that does nothing, for callers that require an action.
 */
package tw.com.lanrizo.view

object CheckDialogNoOpAction : () -> Unit {
    override fun invoke() {
        doNothing()
    }

    fun doNothing() {

    }
}
