/*
 * Singleton () -> Unit whose invoke returns immediately, doing nothing.
 */
package tw.com.lanrizo.view

object IdleAction : () -> Unit {
    override fun invoke() {}
}
