/*
 * Shared do-nothing () -> Unit callback, for places that require one.
 */
package tw.com.lanrizo.adapter

internal object NoOpAction15 : () -> Unit {
    override fun invoke() {
        // Intentionally empty
    }
}
