/*
 * Stateless singleton callback whose invoke takes no arguments and does nothing.
 */
package tw.com.lanrizo.view

internal object NoOpActionR1 : () -> Unit {
    override fun invoke() {
    }
}
