/*
 * A callback that does nothing, passed where the track click event needs one.
 */
package tw.com.lanrizo.view

internal object TrackClickCallback : () -> Unit { override fun invoke() = Unit }
