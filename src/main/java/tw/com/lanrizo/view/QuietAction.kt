/*
 * Stateless singleton callback; invoking it does nothing and returns Unit.
 */
package tw.com.lanrizo.view

object QuietAction : () -> Unit {
    override fun invoke() {}
}
