package tw.com.lanrizo.itemcount

import android.os.Bundle
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import tw.com.lanrizo.StubServer
import tw.com.lanrizo.model.ModelMyInvitationReplyImpl
import tw.com.lanrizo.view.Invitations
import tw.com.lanrizo.view.ViewMyInvitationShareActivity

/** The invitation lists' paging: "first" asks for the first page, an offset for a later one, "" has ended. */
@RunWith(RobolectricTestRunner::class)
class InvitationPagingTest {

    @Before
    fun login() {
        Invitations.login()
        // The request helpers reach the app through its current screen.
        Robolectric.buildActivity(ViewMyInvitationShareActivity::class.java).create()
    }

    private fun <T> await(call: ((T) -> Unit) -> Unit): T {
        var got: T? = null
        call { got = it }
        StubServer.waitFor { got != null }
        return got!!
    }

    @Test
    fun pagesTemplatesAndReplies() {
        // An ended list asks nothing and says so at once.
        var ended: JSONObject? = null
        InvitationData().loadTypeItems(Bundle(), "") { ended = it }
        assertTrue(ended!!.getBoolean("dataBottom"))

        val first = await<JSONObject> { InvitationData().loadTypeItems(Bundle(), "first", it) }
        assertFalse(first.getBoolean("notData"))
        val data = JSONObject(first.getString("data"))
        assertEquals(3, data.getJSONObject("item").length())
        assertEquals("", data.getString("npk"))

        val where = Bundle().apply { putString("invitation_id", "inv1"); putString("status", "2") }
        val replies = await<JSONObject> { cb -> ModelMyInvitationReplyImpl().getInvitationReplyList(where, "first") { json, status -> assertEquals(2, status); cb(json) } }
        assertEquals(1, JSONObject(replies.getString("data")).getJSONObject("item").length())
        // Past the last reply: no data.
        val past = await<JSONObject> { cb -> ModelMyInvitationReplyImpl().getInvitationReplyList(where, "1") { json, _ -> cb(json) } }
        assertTrue(past.getBoolean("notData"))
    }
}
