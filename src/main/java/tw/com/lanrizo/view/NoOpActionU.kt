/*
 * Stateless singleton callback whose invoke takes no arguments and does nothing.
 */
package tw.com.lanrizo.view

internal object NoOpActionU : () -> Unit {
    override fun invoke() {
    }
}
