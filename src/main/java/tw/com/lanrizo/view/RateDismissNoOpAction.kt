/*
 * Stateless no-argument callback object; invoke has an empty body.
 */
package tw.com.lanrizo.view

object RateDismissNoOpAction : () -> Unit {
    override fun invoke() {}
}
