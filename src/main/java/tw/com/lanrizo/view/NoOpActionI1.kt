/*
 * Gives callers a reusable no-argument callback that performs no action.
 */
package tw.com.lanrizo.view

object NoOpActionI1 : () -> Unit {
    override fun invoke() {
        //no-op
    }
}
