/*
 * No-op callback that FollowStudioClickListener hands to ServerApi.logEventWithBundle.
 */
package tw.com.lanrizo.view

object TrackUnfollowAction : () -> Unit {
    override fun invoke() { /* no-op */ }
}
