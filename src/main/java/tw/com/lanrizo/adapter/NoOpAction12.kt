/*
 * Shared do-nothing () -> Unit callback, for places that require one.
 */
package tw.com.lanrizo.adapter

internal object NoOpAction12 : () -> Unit {
    override fun invoke() {
        // Intentionally empty
    }
}
