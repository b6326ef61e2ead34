/*
 * Function object with no parameters whose invoke() does nothing.
 */
package tw.com.lanrizo.view

object ResetStateAction : () -> Unit {
    override fun invoke() { /* no-op */ }
}
