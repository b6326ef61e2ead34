/*
 * Singleton () -> Unit whose invoke does nothing when it is called.
 */
package tw.com.lanrizo.view

object RateDialogNoOpAction : () -> Unit {
    override fun invoke() {}
}
