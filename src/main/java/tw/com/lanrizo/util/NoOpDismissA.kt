/*
 * The do-nothing default dismiss listener for DialogFactory.createDismissDialog.
 */
package tw.com.lanrizo.util

object NoOpDismissA : () -> Unit {
    override fun invoke() = doNothing()
    private fun doNothing() {
    }

}
