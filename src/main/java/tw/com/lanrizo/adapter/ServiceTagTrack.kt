/*
 * Completion callback passed with the service-tag log event; it does nothing.
 */
package tw.com.lanrizo.adapter

object ServiceTagTrack : () -> Unit{
    override fun invoke() {
        // no-op
    }
}
