/*
 * Completion callback passed with the show-more log event; it does nothing.
 */
package tw.com.lanrizo.adapter

object ShowMoreTrack : () -> Unit{
    override fun invoke() {
        // no-op
    }
}
