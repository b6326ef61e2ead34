/*
 * Callback object whose invoke() is empty and has no effect.
 */
package tw.com.lanrizo.view

object HideKeyboardAction : () -> Unit {
    override fun invoke() { /* no-op */ }
}
