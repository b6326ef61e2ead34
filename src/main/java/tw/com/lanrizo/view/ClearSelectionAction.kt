/*
 * Callback object taking no arguments whose invoke() does nothing when called.
 */
package tw.com.lanrizo.view

object ClearSelectionAction : () -> Unit {
    override fun invoke() { /* no-op */ }
}
