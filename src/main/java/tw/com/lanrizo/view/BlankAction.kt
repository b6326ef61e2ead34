/*
 * Singleton no-argument callback whose invoke does nothing at all.
 */
package tw.com.lanrizo.view

object BlankAction : () -> Unit {
    override fun invoke() {}
}
