/*
 * The do-nothing initial callback for CompletionTracker until setCallback replaces it.
 */
package tw.com.lanrizo.util

object NoOpCompletion : () -> Unit {
    override fun invoke() = doNothing()
    private fun doNothing() {}

}
