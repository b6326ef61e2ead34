/*
 * Robolectric tests for the member's list of matchmaking requests, opened with no extras. @Before
 * resets StubServer, calls MsgTestSupport.storeInc() and logs in, so each test starts from the
 * same four requests. Closing a request is a chain of dialogs: the row menu, its close entry, then
 * either the studio picker or the reason form. Each dialog is taken as the latest one shown. The
 * outcome is read back from the server's matchmakings row 7001, whose status becomes 2.
 */
package tw.com.lanrizo.view

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import tw.com.lanrizo.MsgTestSupport
import tw.com.lanrizo.R
import tw.com.lanrizo.StubServer

/** My requests, opened as the "my" tab's entry opens it (no extras). */
@RunWith(RobolectricTestRunner::class)
class ViewMyMatchmakingListActivityTest {

    @Before
    fun reset() {
        // Resets the server before logging in, so the login works on fresh data.
        StubServer.reset()
        MsgTestSupport.storeInc()
        MsgTestSupport.login()
    }

    private fun openList(): ViewMyMatchmakingListActivity =
        StubServer.open(ViewMyMatchmakingListActivity::class.java, Intent(RuntimeEnvironment.getApplication(), ViewMyMatchmakingListActivity::class.java))

    @Test
    fun listsTheRequestsOpensOneAndAddsANewOne() {
        val screen = openList()
        val list = screen.findViewById<RecyclerView>(R.id.rv_my_matchmaking_list)
        // Rows arrive asynchronously, so the test waits until the adapter holds 4 items.
        StubServer.waitFor { (list.adapter?.itemCount ?: 0) == 4 }
        // A member is asked to log in nowhere; her requests are on the screen, the newest first, under the list's head
        assertFalse(screen.findViewById<View>(R.id.bt_my_matchmaking_login).isShown)
        AccountSteps.tap(screen, R.id.ll_main)
        // The first request's status reads 建立.
        assertEquals("建立", screen.findViewById<TextView>(R.id.tv_my_matchmaking_item_status_str).text.toString())
        val detail = StubServer.nextScreen(screen)
        assertEquals(ViewMatchmakingDetailActivity::class.java.name, detail.component!!.className)
        // Tapping the row opens the request's detail screen with its id, 7001.
        assertEquals(7001, detail.getIntExtra("matchmaking_id", 0))

        // The head's add button opens the form for a new request.
        AccountSteps.tap(screen, R.id.ll_my_matchmaking_list_head_add)
        assertEquals(ViewMatchmakingActivity::class.java.name, StubServer.nextScreen(screen).component!!.className)
    }

    @Test
    fun closesARequestAsSignedWithAPickedStudio() {
        val screen = openList()
        val list = screen.findViewById<RecyclerView>(R.id.rv_my_matchmaking_list)
        StubServer.waitFor { (list.adapter?.itemCount ?: 0) == 4 }
        val picker = openStudioPicker(screen)
        val studios = picker.findViewById<android.widget.LinearLayout>(R.id.ll_my_matchmaking_menu_by_flag_1_studo_list)
        val rows = (0 until studios.childCount).map { studios.getChildAt(it) }
        // Picks the studio by its shown name, not by its position in the list.
        val picked = rows.first { it.findViewById<TextView>(R.id.tv_my_matchmaking_list_by_flag_1_name).text.toString() == "光影婚紗攝影" }
        picked.findViewById<TextView>(R.id.tv_my_matchmaking_list_by_flag_1_name).performClick()
        // The pick is single-choice: only the picked row's check is VISIBLE and every other row's
        // is GONE.
        assertEquals(rows.map { if (it === picked) View.VISIBLE else View.GONE }, rows.map { it.findViewById<View>(R.id.iv_my_matchmaking_list_by_flag_1_selected).visibility })
        picker.findViewById<Button>(R.id.bt_my_matchmaking_menu_by_flag_1_studio_ok_send).performClick()
        // Closing is saved asynchronously, so the test waits for status 2 before reading the close
        // fields.
        StubServer.waitFor { StubServer.table("matchmakings").getJSONObject("7001").getInt("status") == 2 }
        val closed = StubServer.table("matchmakings").getJSONObject("7001")
        // close_flag 1 is the signed reason, and close_target_id is the picked studio's id, 5001.
        assertEquals("1", closed.getString("close_flag"))
        assertEquals("5001", closed.getString("close_target_id"))
    }

    @Test
    fun closesARequestFromItsMenuWithAReason() {
        val screen = openList()
        val list = screen.findViewById<RecyclerView>(R.id.rv_my_matchmaking_list)
        StubServer.waitFor { (list.adapter?.itemCount ?: 0) == 4 }
        AccountSteps.tap(screen, R.id.ib_my_matchmaking_item_dot_fun)
        ShadowDialog.getLatestDialog().let { AccountSteps.tap(it.window!!, it.findViewById(R.id.tv_my_matchmaking_close)) }
        ShadowDialog.getLatestDialog().let { AccountSteps.tap(it.window!!, it.findViewById(R.id.tv_my_matchmaking_close_menu_fun_flag_99)) }
        val reason: Dialog = ShadowDialog.getLatestDialog()
        val text = reason.findViewById<EditText>(R.id.et_my_matchmaking_menu_by_flag_99_descri)
        // With no reason yet only the grey send button shows; a reason brings the one that sends
        val send = { listOf(R.id.bt_my_matchmaking_menu_by_flag_99_ok, R.id.bt_my_matchmaking_menu_by_flag_99_ok_def).map { reason.findViewById<View>(it).visibility } }
        // With the reason empty only the grey button shows.
        assertEquals(listOf(View.GONE, View.VISIBLE), send())
        // A preset phrase fills the reason only while it is empty
        reason.findViewById<TextView>(R.id.tv_my_matchmaking_menu_by_flag_99_descri_2).performClick()
        val preset = text.text.toString()
        assertEquals(listOf(View.VISIBLE, View.GONE), send())
        reason.findViewById<TextView>(R.id.tv_my_matchmaking_menu_by_flag_99_descri_3).performClick()
        // The second preset leaves the text as it is, because the reason is no longer empty.
        assertEquals(preset, text.text.toString())
        reason.findViewById<Button>(R.id.bt_my_matchmaking_menu_by_flag_99_ok).performClick()
        StubServer.waitFor { StubServer.table("matchmakings").getJSONObject("7001").getInt("status") == 2 }
        val closed = StubServer.table("matchmakings").getJSONObject("7001")
        // close_flag 99 is the typed-reason close, and close_descri stores the preset text.
        assertEquals("99", closed.getString("close_flag"))
        assertEquals(preset, closed.getString("close_descri"))
    }

    /** A request of a type no studio serves: the picker of the studio signed with says it has none. */
    @Test
    fun thePickerOfARequestWithNoStudiosSaysSo() {
        // Adds a fifth request with w_bt 2003 and a percent-encoded description, for the picker to
        // find no studios for.
        StubServer.post("matchmaking-add_save", "connect_id=m9001&w_bt=2003&descri=%E6%89%BE%E6%96%B0%E7%A7%98")
        val screen = openList()
        val list = screen.findViewById<RecyclerView>(R.id.rv_my_matchmaking_list)
        // Five rows means the added request has loaded.
        StubServer.waitFor { (list.adapter?.itemCount ?: 0) == 5 }
        // The picker shows its no-data view in place of a studio list.
        assertEquals(View.VISIBLE, openStudioPicker(screen).findViewById<View>(R.id.ll_my_matchmaking_menu_by_flag_1_no_data).visibility)
    }

    /** The first row's menu, its 結束配對, the reason 已與報價店家簽約: each tapped where it shows; gives the studio picker. */
    private fun openStudioPicker(screen: ViewMyMatchmakingListActivity): android.app.Dialog {
        // Walks through the first row's menu, then the close entry, then reason 1.
        AccountSteps.tap(screen, R.id.ib_my_matchmaking_item_dot_fun)
        ShadowDialog.getLatestDialog().let { AccountSteps.tap(it.window!!, it.findViewById(R.id.tv_my_matchmaking_close)) }
        val menu = ShadowDialog.getLatestDialog()
        AccountSteps.tap(menu.window!!, menu.findViewById<TextView>(R.id.tv_my_matchmaking_close_menu_fun_flag_1))
        // The picker does not replace the menu at once, so the test waits until a dialog other
        // than the menu is the latest one.
        StubServer.waitFor { ShadowDialog.getLatestDialog() !== menu }
        return ShadowDialog.getLatestDialog()
    }
}
