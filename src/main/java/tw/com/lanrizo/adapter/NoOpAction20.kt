/*
 * Supplies a shared callback that does nothing when invoked.
 */
package tw.com.lanrizo.adapter

/**
 * No-op callback.
 */
internal object NoOpAction20 : () -> Unit {
    override fun invoke() = Unit
}
