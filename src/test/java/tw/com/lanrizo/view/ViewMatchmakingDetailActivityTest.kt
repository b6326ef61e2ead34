/*
 * Opens the detail screen of request 7001 against StubServer and checks what it shows and what its
 * actions store. openDetail waits until three answer rows are laid in before any test reads the
 * screen. scrollTo taps a tab of the page and waits for the ScrollView to come to rest, so the
 * next tap lands on a shown view. The first test follows an answer into its info dialog, marks it
 * a candidate and finds it in the candidate list. The second closes the request with a written
 * reason through the dot menu's chain of dialogs.
 */
package tw.com.lanrizo.view

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import tw.com.lanrizo.MsgTestSupport
import tw.com.lanrizo.R
import tw.com.lanrizo.StubServer

/** One request's detail, opened as the list's row opens it (matchmaking_id). */
@RunWith(RobolectricTestRunner::class)
class ViewMatchmakingDetailActivityTest {

    @Before
    fun reset() {
        StubServer.reset()
        MsgTestSupport.storeInc()
        MsgTestSupport.login()
    }

    private fun openDetail(): ViewMatchmakingDetailActivity {
        // The id goes in as an Int extra named matchmaking_id.
        val intent = Intent(RuntimeEnvironment.getApplication(), ViewMatchmakingDetailActivity::class.java).putExtra("matchmaking_id", 7001)
        val detail = StubServer.open(ViewMatchmakingDetailActivity::class.java, intent)
        val answers = detail.findViewById<LinearLayout>(R.id.ll_matchmaking_detail_all_studio_list_main)
        // Three answer rows mark the request as loaded, and the count label checked below,
        // 共有3間店家提供報價, agrees with that number.
        StubServer.waitFor { answers.childCount == 3 }
        return detail
    }

    @Test
    fun showsTheRequestAndItsAnswersAndAddsACandidate() {
        val detail = openDetail()
        assertEquals("婚紗攝影", detail.findViewById<TextView>(R.id.tv_matchmaking_detail_bt).text.toString())
        assertEquals("2027/03/20", detail.findViewById<TextView>(R.id.tv_matchmaking_detail_data_symd).text.toString())
        assertEquals("韓式簡約/戶外婚紗", detail.findViewById<TextView>(R.id.tv_matchmaking_detail_bs).text.toString())
        assertEquals("共有3間店家提供報價", detail.findViewById<TextView>(R.id.tv_matchmaking_detail_all_studio_list_count).text.toString())
        val all = detail.findViewById<LinearLayout>(R.id.ll_matchmaking_detail_all_studio_list_main)
        // Picks the answer by its studio name rather than by its position in the list.
        val first = (0 until all.childCount).map { all.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_matchmaking_active_studio_list_name).text.toString() == "光影婚紗攝影" }
        // 報價店家 scrolls the page to the answers; the answer is tapped where it shows
        scrollTo(detail, R.id.ll_matchmaking_data_menu_main_3)
        AccountSteps.tap(detail.window, first.findViewById(R.id.ll_matchmaking_active_more_info))
        // The info dialog is the latest dialog after the tap. Its studio field may be missing or
        // empty at first, hence the null-safe wait.
        val info = ShadowDialog.getLatestDialog()
        val title = info.findViewById<TextView>(R.id.tv_matchmaking_active_more_info_set_candidate)
        StubServer.waitFor { info.findViewById<TextView>(R.id.tv_matchmaking_active_more_info_studio)?.text?.isNotEmpty() == true }
        // The studio's plan and works that its answer names
        assertEquals("參考方案（共1筆）", info.findViewById<TextView>(R.id.tv_matchmaking_active_more_info_s_id_list_head).text.toString())
        assertEquals("參考作品（共2筆）", info.findViewById<TextView>(R.id.tv_matchmaking_active_more_info_w_id_list_head).text.toString())
        MsgTestSupport.pauseToasts()
        // 設為候選 stays under the scrolling content, where a finger reaches it
        AccountSteps.tap(info.window!!, title)
        StubServer.waitFor { ShadowToast.getTextOfLatestToast() == "店家加入候選完成！" }
        val answers = StubServer.table("matchmaking_actives")
        // Exactly one stored answer must have is_candidate 1 after the tap.
        assertEquals(1, answers.keySet().count { answers.getJSONObject(it).getInt("is_candidate") == 1 })
        StubServer.waitFor { detail.findViewById<TextView>(R.id.tv_matchmaking_detail_candidate_studio_list_count).text.toString() == "共有1間候選店家" }
        // The candidate stands in its own list, which 候選店家 scrolls to: a tap there opens it again
        val candidates = detail.findViewById<LinearLayout>(R.id.ll_matchmaking_detail_candidate_studio_list_main)
        assertEquals(1, candidates.childCount)
        // The stored title of that one candidate answer is what the candidate row must show.
        val picked = StubServer.table("matchmaking_actives").getJSONObject(answers.keySet().first { answers.getJSONObject(it).getInt("is_candidate") == 1 })
        assertEquals(picked.getString("title"), candidates.getChildAt(0).findViewById<TextView>(R.id.tv_matchmaking_active_studio_list_title).text.toString())
        scrollTo(detail, R.id.ll_matchmaking_data_menu_main_2)
        AccountSteps.tap(detail.window, candidates.getChildAt(0).findViewById(R.id.ll_matchmaking_active_more_info))
        // A tap on the candidate row opens a dialog that is not the first info dialog.
        assertTrue(ShadowDialog.getLatestDialog() !== info)
    }

    /** A tap on the page's tab [tab], and the page's scroll to its part, which runs until it ends. */
    private fun scrollTo(detail: ViewMatchmakingDetailActivity, tab: Int) {
        val page = detail.findViewById<android.widget.ScrollView>(R.id.sv_matchmaking_data_main)
        AccountSteps.tap(detail, tab)
        // at starts at -1, so the first check fails and records the current scrollY. The wait ends
        // when two reads in a row agree: reads of 0, 180, 360, 360 stop on the fourth.
        var at = -1
        StubServer.waitFor { (page.scrollY == at).also { at = page.scrollY } }
    }

    @Test
    fun closesTheRequestWithAReason() {
        val detail = openDetail()
        // The dot button opens a menu whose close item opens a list of reasons. flag_99 then opens
        // a dialog with a free-text field, and each step is read from the latest dialog.
        detail.findViewById<View>(R.id.il_head_main).findViewById<View>(R.id.ib_my_matchmaking_detail_dot_fun).performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_my_matchmaking_close).performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_my_matchmaking_close_menu_fun_flag_99).performClick()
        val reason = ShadowDialog.getLatestDialog()
        reason.findViewById<EditText>(R.id.et_my_matchmaking_menu_by_flag_99_descri).setText("已找到喜歡的店家")
        reason.findViewById<Button>(R.id.bt_my_matchmaking_menu_by_flag_99_ok).performClick()
        // The close must store status 2 for request 7001, with the typed text in close_descri.
        StubServer.waitFor { StubServer.table("matchmakings").getJSONObject("7001").getInt("status") == 2 }
        assertEquals("已找到喜歡的店家", StubServer.table("matchmakings").getJSONObject("7001").getString("close_descri"))
    }
}
