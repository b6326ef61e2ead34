/*
 * Stateless () -> Unit object; invoking it performs no work.
 */
package tw.com.lanrizo.view

object ItemNoOpAction : () -> Unit {
    override fun invoke() {}
}
