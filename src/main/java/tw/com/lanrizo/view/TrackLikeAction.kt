/*
 * Callback object taking no arguments; its invoke() body is empty.
 */
package tw.com.lanrizo.view

object TrackLikeAction : () -> Unit {
    override fun invoke() { /* no-op */ }
}
