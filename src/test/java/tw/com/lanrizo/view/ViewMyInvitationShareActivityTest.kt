/*
 * Robolectric tests for the list of shared invitations and the guest replies to one invitation,
 * run against StubServer after Invitations.login(). Guests post replies over HTTP with
 * guestReplies. The couple then goes from the invitation hub to the share list and on to one
 * invitation's replies, and each screen is opened from the Intent the previous one started,
 * through StubServer.nextScreen. Every delete goes through the list's delete mode, a row's delete
 * icon and a confirmation dialog read with ShadowDialog.getLatestDialog. Each test checks the
 * result both on screen and in the rows of StubServer.table.
 */
package tw.com.lanrizo.view

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import tw.com.lanrizo.R
import tw.com.lanrizo.StubServer
import tw.com.lanrizo.view.Invitations.find
import tw.com.lanrizo.view.Invitations.row
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** The shared invitations and their guests' replies, from the invitation hub's reply button. */
@RunWith(RobolectricTestRunner::class)
class ViewMyInvitationShareActivityTest {

    /**
     * Runs before every test, so each one starts logged in.
     */
    @Before
    fun login() = Invitations.login()

    /** A guest sends the reply form of the invitation's page. */
    private fun guestReplies(vararg fields: Pair<String, String>): Int {
        // Posts straight to the stub server's reply endpoint, as the invitation's web page would,
        // without going through any activity. Values are URL-encoded in UTF-8 but keys are not, so
        // only plain ASCII keys may be passed.
        val c = URL(StubServer.HOST + "/web/invitation_reply").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        // doOutput has to be set before outputStream is taken, or there is no body to write the
        // form into.
        c.doOutput = true
        c.outputStream.use { out ->
            out.write(fields.joinToString("&") { it.first + "=" + URLEncoder.encode(it.second, "UTF-8") }.toByteArray())
        }
        // responseCode sends the request and returns the status even for 4xx answers, so tests can
        // assert 400 and 404 rather than catch an exception.
        return c.responseCode
    }

    private fun openReplies(): ViewMyInvitationReplyActivity {
        // The hub is opened with flag set_type, as the tests reach it. Its feedback row starts the
        // share list.
        val hub = StubServer.open(ViewMyInvitationTypeActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ViewMyInvitationTypeActivity::class.java).putExtra("flag", "set_type"))
        hub.findViewById<View>(R.id.ll_my_invitation_type_to_feedback).performClick()
        val share = StubServer.open(ViewMyInvitationShareActivity::class.java, StubServer.nextScreen(hub))
        val root = share.window.decorView
        // The list loads asynchronously, so the test waits for the invitation's row before
        // asserting the totals. Each caller first posts one accepted guest reply, and the count of
        // 4 is with that reply in place.
        StubServer.waitFor { find(root, "婚期2027/03/20") != null }
        assertNotNull(find(root, "您共分享1張喜帖"))
        assertNotNull(find(row(root, "婚期2027/03/20"), "有4人回覆"))
        row(root, "婚期2027/03/20").performClick()
        val next = StubServer.nextScreen(share)
        // Tapping the row has to pass inv1 on, because the reply screen loads its replies by that
        // id.
        assertEquals("inv1", next.getStringExtra("invitation_id"))
        return StubServer.open(ViewMyInvitationReplyActivity::class.java, next)
    }

    @Test
    fun aGuestRepliesAndTheCoupleSeesItByStatus() {
        // Status 1 with 2 adults puts 黃美玲 under 確認出席, next to the fixture's 王大同, so that tab reads
        // (2).
        assertEquals(200, guestReplies("invitation_id" to "inv1", "name" to "黃美玲", "status" to "1",
            "adult_count" to "2", "children_count" to "0", "vegan_count" to "0", "address" to "", "blessing" to "恭喜恭喜！"))
        val replies = openReplies()
        val root = replies.window.decorView
        // It opens on the guests coming.
        StubServer.waitFor { find(root, "確認出席(2)") != null && find(root, "黃美玲") != null && find(root, "王大同") != null }
        assertNotNull(find(root, "未確定(1)"))
        assertNotNull(find(root, "不出席(1)"))
        assertNotNull(find(row(root, "王大同"), "2大1小"))
        assertNotNull(find(row(root, "王大同"), "素x1"))
        assertNotNull(find(root, "需寄送紙本喜帖：1位"))

        // Switches the filter to 未確定. Waiting for 王大同's "2大1小" to disappear shows that the list
        // was replaced and not appended to.
        find(root, "未確定(1)")!!.performClick()
        StubServer.waitFor { find(root, "林小芳") != null && find(root, "2大1小") == null }

        // Tab 1 lists blessings: the new reply's blessing and the fixture's blessing.
        replies.findViewById<TabLayout>(R.id.tb_my_invitation_reply_head).getTabAt(1)!!.select()
        StubServer.waitFor { find(root, "恭喜恭喜！") != null && find(root, "人到不了，祝福一定到！") != null }
        // Listing the replies read them: no badge on the hub any more.
        assertEquals(0, org.json.JSONObject(StubServer.admin("/api/invitation-get_reply_status?connect_id=m9001"))
            .getJSONObject("data").getInt("new_reply_count"))
    }

    /** A guest's reply needs a name and an answer; the couple's delete takes a reply off its list only. */
    @Test
    fun repliesAreCheckedAndDeleted() {
        // A name of only a space counts as no name and is rejected with 400.
        assertEquals(400, guestReplies("invitation_id" to "inv1", "name" to " ", "status" to "1"))
        // Status 7 is not an accepted answer, so the reply is rejected with 400.
        assertEquals(400, guestReplies("invitation_id" to "inv1", "name" to "路人", "status" to "7"))
        // A reply to inv2 gets 404, whereas the same reply to inv1 is accepted.
        assertEquals(404, guestReplies("invitation_id" to "inv2", "name" to "路人", "status" to "1"))
        // Status 0 puts 黃美玲 under 未確定, which raises that tab to (2).
        assertEquals(200, guestReplies("invitation_id" to "inv1", "name" to "黃美玲", "status" to "0"))
        val replies = openReplies()
        val root = replies.window.decorView
        StubServer.waitFor { find(root, "未確定(2)") != null }
        find(root, "未確定(2)")!!.performClick()
        StubServer.waitFor { find(root, "黃美玲") != null && find(root, "林小芳") != null }

        // Turns on delete mode. The head's label becomes 完成 and each row's delete icon appears.
        replies.findViewById<View>(R.id.ll_my_invitation_reply_list_del).performClick()
        assertNotNull(find(root, "完成"))
        StubServer.waitFor { row(root, "林小芳").findViewById<View>(R.id.iv_invitation_reply_delete_pic).isShown }
        row(root, "林小芳").findViewById<View>(R.id.iv_invitation_reply_delete_pic).performClick()
        // The tap only opens a confirmation dialog, and the reply is deleted only when that
        // dialog's button is pressed.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_del_invitation_reply_list_check_del).performClick()
        StubServer.waitFor { find(root, "林小芳") == null }
        assertNotNull(find(root, "黃美玲"))
        // Deleting from the reply list sets reply_del on row 3002 and leaves blessing_del unset,
        // so the blessing is kept.
        assertEquals(1, StubServer.table("invitation_replies").getJSONObject("3002").getInt("reply_del"))
        assertNull(StubServer.table("invitation_replies").getJSONObject("3002").opt("blessing_del"))
    }

    /** Two blessings deleted one right after the other: both leave the list, and only they. */
    @Test
    fun twoBlessingsDeletedInARow() {
        // The reply carries a blessing, so the blessing tab has three entries.
        assertEquals(200, guestReplies("invitation_id" to "inv1", "name" to "黃美玲", "status" to "1",
            "adult_count" to "1", "children_count" to "0", "vegan_count" to "0", "address" to "", "blessing" to "恭喜恭喜！"))
        val replies = openReplies()
        val root = replies.window.decorView
        replies.findViewById<TabLayout>(R.id.tb_my_invitation_reply_head).getTabAt(1)!!.select()
        StubServer.waitFor { find(root, "恭喜恭喜！") != null && find(root, "人到不了，祝福一定到！") != null && find(root, "新婚快樂，百年好合！") != null }
        replies.findViewById<View>(R.id.ll_my_invitation_reply_list_del).performClick()
        // The delete icons appear only after delete mode is laid out, so the test waits before it
        // taps one.
        StubServer.waitFor { row(root, "恭喜恭喜！").findViewById<View>(R.id.iv_invitation_blessing_delete_pic).isShown }
        // Both are confirmed before the first answer comes back.
        for (blessing in listOf("恭喜恭喜！", "人到不了，祝福一定到！")) {
            // Each pass opens and confirms its own dialog, so the second delete is sent while the
            // first may still be waiting for its answer.
            row(root, blessing).findViewById<View>(R.id.iv_invitation_blessing_delete_pic).performClick()
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_del_invitation_blessing_list_check_del).performClick()
        }
        // Waits for the server's row 3003 to be marked before it checks the screen.
        StubServer.waitFor { StubServer.table("invitation_replies").getJSONObject("3003").optInt("blessing_del") == 1 }
        StubServer.waitFor { find(root, "恭喜恭喜！") == null && find(root, "人到不了，祝福一定到！") == null }
        // The third blessing stays, which shows that the two deletes removed only their own rows.
        assertNotNull(find(root, "新婚快樂，百年好合！"))
    }

    @Test
    fun takesAnInvitationOffTheShareList() {
        // Opened directly with an Intent that has no extras, not from the hub.
        val share = StubServer.open(ViewMyInvitationShareActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ViewMyInvitationShareActivity::class.java))
        val root = share.window.decorView
        StubServer.waitFor { find(root, "婚期2027/03/20") != null }
        share.findViewById<View>(R.id.ll_my_invitation_share_list_del).performClick()
        StubServer.waitFor { row(root, "婚期2027/03/20").findViewById<View>(R.id.iv_invitation_delete_pic).isShown }
        row(root, "婚期2027/03/20").findViewById<View>(R.id.iv_invitation_delete_pic).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_del_invitation_share_list_check_del).performClick()
        StubServer.waitFor { find(root, "婚期2027/03/20") == null }
        // Taking an invitation off the share list sets is_shared to 0, and its row stays in the
        // invitations table.
        assertEquals(0, StubServer.table("invitations").getJSONObject("inv1").getInt("is_shared"))
    }

    /** Two invitations taken off the share list one right after the other both leave it. */
    @Test
    fun takesTwoInvitationsOffInARow() {
        // Marks inv2 as shared, so the list starts with two invitations.
        StubServer.admin("/api/invitation-save?connect_id=m9001&type=1&invitation_id=inv2&is_share=1")
        val share = StubServer.open(ViewMyInvitationShareActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ViewMyInvitationShareActivity::class.java))
        val root = share.window.decorView
        StubServer.waitFor { find(root, "您共分享2張喜帖") != null }
        share.findViewById<View>(R.id.ll_my_invitation_share_list_del).performClick()
        // Waits until both rows show a delete icon, so neither tap lands before its row is in
        // delete mode.
        StubServer.waitFor { Invitations.views(root).count { it.id == R.id.iv_invitation_delete_pic && it.isShown } == 2 }
        // Both are confirmed, the first row first, before the first answer comes back.
        val list = share.findViewById<RecyclerView>(R.id.rv_my_invitation_share_list)
        // The order of a RecyclerView's children need not follow the adapter's order, so the rows
        // are sorted by adapter position to confirm the first row first.
        val rows = (0 until list.childCount).map { list.getChildAt(it) }.sortedBy { list.getChildAdapterPosition(it) }
        for (pic in rows.mapNotNull { it.findViewById<View>(R.id.iv_invitation_delete_pic) }) {
            pic.performClick()
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_del_invitation_share_list_check_del).performClick()
        }
        // No delete icon left showing means both rows have left the list.
        StubServer.waitFor { Invitations.views(root).none { it.id == R.id.iv_invitation_delete_pic && it.isShown } }
        // The second confirmation also reached the server, so inv2 is unshared too.
        assertEquals(0, StubServer.table("invitations").getJSONObject("inv2").getInt("is_shared"))
    }
}
