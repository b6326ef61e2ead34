package tw.com.lanrizo.util

/**
 * The register screens name the API-21 branch apiAvailable; the other branch is a no-op.
 */
fun ActivityGate.Companion.runOnApi21OrElse(apiAvailable: () -> Unit) = runOnApi21OrElse(apiAvailable, {})
