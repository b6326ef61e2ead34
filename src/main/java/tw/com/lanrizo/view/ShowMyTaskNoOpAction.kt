/*
 * Singleton () -> Unit whose invoke does nothing and returns Unit.
 */
package tw.com.lanrizo.view

object ShowMyTaskNoOpAction : () -> Unit {
    override fun invoke() {}
}
