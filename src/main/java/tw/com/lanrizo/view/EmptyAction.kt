/*
 * Stateless singleton () -> Unit; calling it has no effect.
 */
package tw.com.lanrizo.view

object EmptyAction : () -> Unit {
    override fun invoke() {}
}
