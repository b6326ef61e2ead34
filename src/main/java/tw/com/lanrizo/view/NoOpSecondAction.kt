/*
 * A callback that does nothing, for places needing a () -> Unit.
 */
package tw.com.lanrizo.view

object NoOpSecondAction : () -> Unit {
    override fun invoke() {
        // Intentional no-op.
    }
}
