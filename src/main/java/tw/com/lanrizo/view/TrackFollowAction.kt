/*
 * No-op callback that FollowStudioClickListener hands to ServerApi.logClickEvent.
 */
package tw.com.lanrizo.view

object TrackFollowAction : () -> Unit {
    override fun invoke() { /* no-op */ }
}
