/*
 * Follows the follow counter of one's own post home into the track list, then checks both kinds of
 * row there. A followed member's name opens their post home, passed as target_m_id, and a fan's
 * follow button stores a follow in the stub's post_tracks table under the key follower:followed.
 */
package tw.com.lanrizo.forum

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tw.com.lanrizo.R
import tw.com.lanrizo.StubServer
import tw.com.lanrizo.view.AccountSteps
import tw.com.lanrizo.view.ViewPostSubjectHomeInfoActivity
import tw.com.lanrizo.view.ViewPostSubjectTrackListActivity

/** 關注看板: the members one follows and one's fans, from the counters of one's post home. */
@RunWith(RobolectricTestRunner::class)
class ViewPostSubjectTrackListActivityTest {

    @Before
    fun setUp() {
        Forum.reset()
        Forum.login()
    }

    @Test
    fun opensAFollowedAuthorsPostsAndFollowsAFanBack() {
        // One's own post home, from one's name on one's post
        val mine = Forum.homeOf("9001", "新娘小雅")
        // Waits for the counter to read 1 before tapping it, so the list opens after the home has
        // loaded its counts.
        StubServer.waitFor { (mine.findViewById<android.widget.TextView>(R.id.tv_post_subject_home_info_tracks_count).text) == "1" }
        AccountSteps.tap(mine, R.id.ll_post_subject_home_info_tracks_count_main)
        val tracks = StubServer.open(ViewPostSubjectTrackListActivity::class.java, StubServer.nextScreen(mine))
        // Rows are searched from the decor view, so a name in any list of the screen is found.
        val root = tracks.window.decorView

        Forum.row(root, R.id.tv_post_subject_track_target_name, "婚禮小幫手").performClick()
        val next = StubServer.nextScreen(tracks)
        assertEquals("m9003", next.getStringExtra("target_m_id"))
        val author = StubServer.open(ViewPostSubjectHomeInfoActivity::class.java, next)
        Forum.row(author.window.decorView, R.id.tv_post_subject_title, "喜帖小物推薦整理")

        // a fan not followed back shows the follow button
        val fan = Forum.row(root, R.id.tv_post_subject_track_target_name, "準新娘Amy").parent as View
        // Following the fan back writes m9001:m9002, the logged-in member first.
        fan.findViewById<View>(R.id.ll_post_subject_track_target_track_2_main).performClick()
        StubServer.waitFor { StubServer.table("post_tracks").has("m9001:m9002") }
    }
}
