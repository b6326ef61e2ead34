/*
 * Stateless no-argument callback; calling invoke has no effect at all.
 */
package tw.com.lanrizo.view

object SkipAction : () -> Unit {
    override fun invoke() {}
}
