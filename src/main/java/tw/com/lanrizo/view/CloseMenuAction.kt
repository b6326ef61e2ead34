/*
 * Function object with an empty invoke(); calling it has no effect.
 */
package tw.com.lanrizo.view

object CloseMenuAction : () -> Unit {
    override fun invoke() { /* no-op */ }
}
