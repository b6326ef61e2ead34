/*
 * Completion callback passed with a studio-tag log event; it does nothing.
 */
package tw.com.lanrizo.adapter

object StudioTagTrackThree : () -> Unit{
    override fun invoke() {
        // no-op
    }
}
