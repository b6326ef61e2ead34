/*
 * The do-nothing default dismiss listener for DialogFactory.createFullScreenDismissDialog.
 */
package tw.com.lanrizo.util

object NoOpDismissC : () -> Unit {
    override fun invoke() = doNothing()
    private fun doNothing() {
    }

}
