/*
 * A callback that does nothing when invoked, for places needing one.
 */
package tw.com.lanrizo.view

// === no-op callbacks ===
internal object NoOpCallback2 : () -> Unit {
    override fun invoke() {}
}
