/*
 * Singleton () -> Unit object whose invoke body is empty.
 */
package tw.com.lanrizo.view

object TaskStoreNoOpAction : () -> Unit {
    override fun invoke() {}
}
