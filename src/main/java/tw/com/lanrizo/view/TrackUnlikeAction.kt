/*
 * Function object whose invoke() performs no action when called.
 */
package tw.com.lanrizo.view

object TrackUnlikeAction : () -> Unit {
    override fun invoke() { /* no-op */ }
}
