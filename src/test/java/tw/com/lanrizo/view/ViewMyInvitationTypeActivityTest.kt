/*
 * Robolectric tests for the invitation hub opened with a flag extra. The hub has a TabLayout over
 * a pager, with the templates on tab 0 and the member's invitations on tab 1, and a badge for
 * unread replies. The tests check which screen each row opens, how a later page that comes back
 * empty is handled, and the empty page's way back to the templates.
 */
package tw.com.lanrizo.view

import android.content.Intent
import android.view.View
import com.google.android.material.tabs.TabLayout
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tw.com.lanrizo.R
import tw.com.lanrizo.StubServer
import tw.com.lanrizo.adapter.ItemAdapter
import tw.com.lanrizo.model.ItemInvitationSetType
import tw.com.lanrizo.scrollview.INAToRightViewPagerV2
import tw.com.lanrizo.view.Invitations.find
import tw.com.lanrizo.view.Invitations.row

/** The invitation hub as an advert or push link opens it: the templates, the member's invitations, the reply badge. */
@RunWith(RobolectricTestRunner::class)
class ViewMyInvitationTypeActivityTest {

    @Before
    fun login() = Invitations.login()

    /**
     * The flag extra decides the starting page, and set_type starts on pager item 1, the member's
     * invitations.
     */
    private fun open(flag: String): ViewMyInvitationTypeActivity =
        StubServer.open(ViewMyInvitationTypeActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ViewMyInvitationTypeActivity::class.java).putExtra("flag", flag))

    @Test
    fun listsTemplatesAndMyInvitationsAndOpensATemplate() {
        val hub = open("type")
        val root = hub.window.decorView
        StubServer.waitFor { find(root, "粉櫻之約") != null && find(root, "森林花語") != null }
        // Two replies to inv1 are not yet read.
        StubServer.waitFor { hub.findViewById<View>(R.id.iv_my_invitation_type_badge_count).visibility == View.VISIBLE }

        hub.findViewById<TabLayout>(R.id.tb_my_invitation_type_head).getTabAt(1)!!.select()
        StubServer.waitFor { find(root, "阿凱與小雅的婚禮邀請函") != null }
        // The row's date line is the text that ends in 編輯.
        assertEquals("2026/12/01 編輯", Invitations.texts(row(root, "阿凱與小雅的婚禮邀請函")).first { it.endsWith("編輯") })
        row(root, "阿凱與小雅的婚禮邀請函").performClick()
        val edit = StubServer.nextScreen(hub)
        // Tapping one of the member's invitations opens the editor with that invitation's id.
        assertEquals(ViewInvitationDetailActivity::class.java.name, edit.component!!.className)
        assertEquals("inv1", edit.getStringExtra("invitation_id"))

        hub.findViewById<TabLayout>(R.id.tb_my_invitation_type_head).getTabAt(0)!!.select()
        StubServer.waitFor { find(root, "粉櫻之約") != null }
        row(root, "粉櫻之約").performClick()
        val preview = StubServer.nextScreen(hub)
        assertEquals(ViewInvitationOpenActivity::class.java.name, preview.component!!.className)
        // A template opens the preview with its type and with a link built from StubServer.HOST
        // and that type.
        assertEquals(1, preview.getIntExtra("type", 0))
        assertEquals(StubServer.HOST + "/web/invitation?type=1", preview.getStringExtra("link"))
    }

    /** A later page that comes back empty (an invitation went meanwhile) leaves the loaded ones listed. */
    @Test
    fun anEmptyLaterPageKeepsTheList() {
        // 21 invitations: the first page holds 20.
        repeat(19) { StubServer.admin("/api/invitation-save?connect_id=m9001&type=1") }
        val hub = open("set_type")
        val root = hub.window.decorView
        // With 19 added to the fixture's two there are 21 invitations, and the adapter holds 22
        // items.
        StubServer.waitFor { Invitations.views(root).any { it is RecyclerView && it.adapter is ItemAdapter && it.adapter!!.itemCount == 22 } }
        val list = Invitations.views(root).first { it is RecyclerView && it.adapter is ItemAdapter } as RecyclerView
        // inv2 is deleted on the server after the first page has loaded, so the request for the
        // later page finds nothing new.
        StubServer.admin("/api/invitation-del?connect_id=m9001&invitation_id=inv2")
        // Scrolls to the end of the list, which asks for the later page.
        list.scrollBy(0, 100000)
        list.smoothScrollBy(0, 1)
        // The answer unlocks the last row.
        StubServer.waitFor { !((list.adapter as ItemAdapter).items.last() as ItemInvitationSetType).locked }
        // The count is unchanged at 22, and the loaded rows were not cleared.
        assertEquals(22, list.adapter!!.itemCount)
        assertFalse(Invitations.views(root).any { it.id == R.id.ll_no_data && it.isShown })
    }

    /** A member without invitations gets the empty page, whose button goes back to the templates. */
    @Test
    fun emptyMyInvitationsLeadsToTheTemplates() {
        // Deletes both fixture invitations, so the member has none.
        for (id in listOf("inv1", "inv2")) {
            StubServer.admin("/api/invitation-del?connect_id=m9001&invitation_id=$id")
        }
        val hub = open("set_type")
        val root = hub.window.decorView
        val pager = hub.findViewById<INAToRightViewPagerV2>(R.id.vp_invitation_type_list)
        // set_type opens on item 1, where the empty page appears.
        StubServer.waitFor { pager.currentItem == 1 && Invitations.views(root).any { it.id == R.id.ll_no_data && it.isShown } }
        // With no invitations there are no unread replies, so the badge is GONE.
        assertEquals(View.GONE, hub.findViewById<View>(R.id.iv_my_invitation_type_badge_count).visibility)
        // The empty page's button turns the pager back to item 0 and its templates.
        Invitations.views(root).first { it.id == R.id.tv_no_data_title2 && it.isShown }.performClick()
        StubServer.waitFor { pager.currentItem == 0 && find(root, "粉櫻之約") != null }
    }
}
