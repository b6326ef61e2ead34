/*
 * Drives the report flow on another member's post home by real taps: the ⋯ menu opens a report
 * panel, whose 取消 closes it with nothing stored and whose 檢舉 sends the typed note to the stub
 * server. Before the test the forum data is reset and a member logs in, and each check reads the
 * stub's post_user_hides table under the key m9001:m9002, reporter first.
 */
package tw.com.lanrizo.forum

import android.view.View
import android.widget.EditText
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import tw.com.lanrizo.R
import tw.com.lanrizo.StubServer
import tw.com.lanrizo.view.AccountSteps

/** Another member's post home, reached from their name on their post. */
@RunWith(RobolectricTestRunner::class)
class ViewPostSubjectHomeInfoActivityTest {

    @Before
    fun setUp() {
        Forum.reset()
        Forum.login()
    }

    /** 檢舉使用者 from the home's ⋯ menu: a panel with a note field to type in, 取消 that closes it and 檢舉 that sends the note. */
    @Test
    fun reportsTheMemberWithANote() {
        val home = Forum.homeOf("9002", "準新娘Amy")
        // Waits until the home shows its menu row, so the ⋯ tap below reaches a loaded screen.
        StubServer.waitFor { home.findViewById<View>(R.id.ll_post_subject_home_info_menu_fun).visibility == View.VISIBLE }
        // Opens the ⋯ menu, taps 檢舉使用者 in it and returns the latest dialog, the panel that tap
        // shows; both the cancel path and the send path start from a fresh panel through it.
        fun openCheck(): android.app.Dialog {
            AccountSteps.tap(home, R.id.ib_post_subject_home_info_fun)
            val menu = ShadowDialog.getLatestDialog()
            AccountSteps.tap(menu.window!!, menu.findViewById(R.id.tv_post_subject_dot_item_report_user))
            return ShadowDialog.getLatestDialog()
        }

        val check = openCheck()
        assertEquals(listOf("檢舉使用者", "取消", "檢舉"), listOf(R.id.tv_post_subject_menu_check_is_feedback_title,
            R.id.tv_post_subject_menu_cancel_is_feedback, R.id.tv_post_subject_menu_go_is_feedback).map { check.findViewById<TextView>(it).text.toString() })
        val note = check.findViewById<EditText>(R.id.et_post_subject_menu_check_is_feedback_descri)
        AccountSteps.tap(check.window!!, note)
        // The note must be wider than half the screen and hold focus after the tap; on a 320 px
        // wide display it must exceed 160 px.
        assertTrue("the note is ${note.width} px wide", note.width > home.resources.displayMetrics.widthPixels / 2 && note.hasFocus())
        AccountSteps.tap(check.window!!, check.findViewById(R.id.tv_post_subject_menu_cancel_is_feedback))
        assertFalse(check.isShowing)
        // Cancel stores nothing, so no report row exists yet for the pair.
        assertFalse(StubServer.table("post_user_hides").has("m9001:m9002"))

        val report = openCheck()
        val field = report.findViewById<EditText>(R.id.et_post_subject_menu_check_is_feedback_descri)
        AccountSteps.tap(report.window!!, field)
        field.setText("一直傳廣告訊息")
        AccountSteps.tap(report.window!!, report.findViewById(R.id.tv_post_subject_menu_go_is_feedback))
        StubServer.waitFor { StubServer.table("post_user_hides").has("m9001:m9002") }
        val stored = StubServer.table("post_user_hides").getJSONObject("m9001:m9002")
        // type is read with get and toString, so the check holds whether the stub stores it as a
        // number or as text.
        assertEquals(listOf("2", "一直傳廣告訊息"), listOf(stored.get("type").toString(), stored.getString("reason")))
    }
}
