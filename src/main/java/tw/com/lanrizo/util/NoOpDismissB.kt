/*
 * The do-nothing default dismiss listener for DialogFactory.createDismissDialogAlt.
 */
package tw.com.lanrizo.util

object NoOpDismissB : () -> Unit {
    override fun invoke() = doNothing()
    private fun doNothing() {
    }

}
