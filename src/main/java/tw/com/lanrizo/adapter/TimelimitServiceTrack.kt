/*
 * Completion callback passed with the time-limited service log event; it does nothing.
 */
package tw.com.lanrizo.adapter

object TimelimitServiceTrack : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
