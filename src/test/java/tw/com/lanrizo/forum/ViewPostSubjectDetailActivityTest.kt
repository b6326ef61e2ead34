package tw.com.lanrizo.forum

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import tw.com.lanrizo.R
import tw.com.lanrizo.StubServer
import tw.com.lanrizo.util.ApiTools
import tw.com.lanrizo.view.AccountSteps
import tw.com.lanrizo.view.ViewAddPostSubjectReplyActivity
import tw.com.lanrizo.view.ViewEditPostSubjectActivity
import tw.com.lanrizo.view.ViewPostSubjectDetailActivity

/** The post detail as Navigator.openPostSubjectDetail opens it (extra target_id). */
@RunWith(RobolectricTestRunner::class)
class ViewPostSubjectDetailActivityTest {

    @Before
    fun setUp() {
        Forum.reset()
        Forum.login()
    }

    private fun open(id: String): ViewPostSubjectDetailActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), ViewPostSubjectDetailActivity::class.java)
            .putExtra("target_id", id).putExtra("to_reply", false).putExtra("is_reply", false).putExtra("is_home_info", false)
        val detail = StubServer.open(ViewPostSubjectDetailActivity::class.java, intent)
        StubServer.waitFor { detail.findViewById<TextView>(R.id.tv_post_subject_title)?.text?.isNotEmpty() == true }
        return detail
    }

    @Test
    fun readsAPostWithItsRepliesLikesItAndRepliesToIt() {
        val detail = open("9001")
        assertEquals("婚禮籌備", detail.findViewById<TextView>(R.id.tv_head_title).text.toString()) // the head names the post's type
        val list = detail.findViewById<RecyclerView>(R.id.rv_post_subject_reply_list)
        val reply = Forum.row(list, R.id.tv_post_subject_reply_descri, "記得先訂場地！").parent as View

        val post = Forum.row(list, R.id.tv_post_subject_title, "婚禮倒數三個月該做什麼？").parent as View
        post.findViewById<View>(R.id.ll_post_subject_like_main).performClick()
        StubServer.waitFor { post.findViewById<TextView>(R.id.tv_post_subject_like_count).text == "21" }
        assertTrue(StubServer.table("likes").has("post_subject:m9001:9001"))

        reply.findViewById<TextView>(R.id.tv_post_subject_reply_like_sub).performClick()
        StubServer.waitFor { StubServer.table("likes").has("reply:m9001:r1") }

        detail.findViewById<EditText>(R.id.et_post_subject_reply_descri).setText("謝謝大家的建議")
        detail.findViewById<View>(R.id.tv_post_subject_detail_reply_send).performClick()
        StubServer.waitFor { StubServer.table("post_replies").toString().contains("謝謝大家的建議") }
    }

    @Test
    fun followsTheAuthorAndKeepsAnotherMembersPost() {
        val detail = open("9002")
        detail.findViewById<View>(R.id.ibt_post_subject_fun).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_post_subject_dot_item_track).performClick()
        StubServer.waitFor { StubServer.table("post_tracks").has("m9001:m9002") }

        detail.findViewById<View>(R.id.ibt_post_subject_fun).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ll_post_subject_dot_item_favorites).performClick()
        StubServer.waitFor { StubServer.table("likes").has("favorite:m9001:9002") }

        detail.findViewById<View>(R.id.ibt_post_subject_fun).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_post_subject_dot_item_hide).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_post_subject_menu_go).performClick()
        StubServer.waitFor { StubServer.table("post_hides").has("m9001:9002") }
    }

    /** A reply sent by finger takes a new id, so the post's seeded replies (r1 here) stay. */
    @Test
    fun aReplySentShowsBelowTheOlderOnes() {
        val detail = open("9001")
        val list = detail.findViewById<RecyclerView>(R.id.rv_post_subject_reply_list)
        Forum.row(list, R.id.tv_post_subject_reply_descri, "記得先訂場地！")
        detail.findViewById<EditText>(R.id.et_post_subject_reply_descri).setText("場地訂好了")
        AccountSteps.tap(detail, R.id.tv_post_subject_detail_reply_send)
        // The post loads again from its first page of replies
        Forum.row(list, R.id.tv_post_subject_reply_descri, "場地訂好了")
        Forum.row(list, R.id.tv_post_subject_reply_descri, "記得先訂場地！")
    }

    /** A next page's load still in flight when a sent reply reloads the post: the reload asks from the first page. */
    @Test
    fun theReloadAfterAReplyAsksTheFirstPageWithTheNextPageInFlight() {
        val detail = open("9001")
        val list = detail.findViewById<RecyclerView>(R.id.rv_post_subject_reply_list)
        Forum.row(list, R.id.tv_post_subject_reply_descri, "可以參考我們整理的清單。")
        val empty = { key: String -> Regex("$key=[,}]") }
        val pages = { java.io.File("stubs/target/server.log").readLines().filter { it.startsWith("post-get_reply_data ") && empty("parent_id").containsMatchIn(it) } }
        val before = pages().size
        detail.findViewById<EditText>(R.id.et_post_subject_reply_descri).setText("場地訂好了")
        AccountSteps.tap(detail, R.id.tv_post_subject_detail_reply_send)
        // The reply's answer waits in the main looper; the list scrolled to its end starts the next page's load before it is processed
        val end = System.currentTimeMillis() + 10_000
        while (!ApiTools.mainHandler.hasMessages(0)) { check(System.currentTimeMillis() < end) { "no answer" }; Thread.sleep(10) }
        AccountSteps.layOut(detail.window)
        list.scrollBy(0, 100_000)
        StubServer.waitFor { pages().size >= before + 2 }
        assertTrue(pages()[before].contains("last_id=r2"))
        assertTrue(empty("last_id").containsMatchIn(pages()[before + 1]))
        Forum.row(list, R.id.tv_post_subject_reply_descri, "可以參考我們整理的清單。")
    }

    /** A drag at the list's end right after a sent reply's answer starts the reload: the new presenter asks no next page before its first, so each reply shows once. */
    @Test
    fun aDragAtTheEndWhileTheReloadIsInFlightKeepsTheFirstPage() {
        val detail = open("9001")
        val list = detail.findViewById<RecyclerView>(R.id.rv_post_subject_reply_list)
        Forum.row(list, R.id.tv_post_subject_reply_descri, "可以參考我們整理的清單。")
        val rows = list.adapter!!.itemCount
        val input = detail.findViewById<EditText>(R.id.et_post_subject_reply_descri)
        input.setText("場地訂好了")
        AccountSteps.tap(detail, R.id.tv_post_subject_detail_reply_send)
        // The answers wait in the main looper, run one at a time until the reply's empties the bar: the reload it starts has asked nothing yet
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + 10_000
        while (input.text.isNotEmpty()) { check(System.currentTimeMillis() < end) { "no answer" }; if (looper.isIdle) Thread.sleep(10) else looper.runOneTask() }
        AccountSteps.layOut(detail.window)
        list.scrollBy(0, 100_000)
        Forum.row(list, R.id.tv_post_subject_reply_descri, "場地訂好了")
        StubServer.waitFor { detail.findViewById<View>(R.id.il_loading).visibility == View.GONE }
        assertEquals(rows + 1, list.adapter!!.itemCount)
    }

    /** At the phone's size (its text measured as a phone does) a reply with no sub-reply stands without the sub-reply's block: the first two replies show on one screen. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aPostsRepliesShowSeveralToAScreen() {
        val detail = open("9001")
        val list = detail.findViewById<RecyclerView>(R.id.rv_post_subject_reply_list)
        val first = Forum.item(Forum.row(list, R.id.tv_post_subject_reply_descri, "記得先訂場地！"))
        (list.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(list.getChildAdapterPosition(first), 0)
        AccountSteps.layOut(detail.window)
        val shown = (0 until list.childCount).map { list.getChildAt(it) }.filter { it.top >= 0 && it.bottom <= list.height }
        assertEquals(listOf("記得先訂場地！", "可以參考我們整理的清單。"), shown.mapNotNull { it.findViewById<TextView>(R.id.tv_post_subject_reply_descri)?.text?.toString() })
    }

    /** The reply screen, opened with the intent its presenter reads (no screen of the app starts it). */
    @Test
    fun sendsAReplyFromTheReplyScreen() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ViewAddPostSubjectReplyActivity::class.java).putExtra("target_id", "9002")
        val reply = StubServer.open(ViewAddPostSubjectReplyActivity::class.java, intent)
        reply.findViewById<EditText>(R.id.et_post_subject_reply_descri).setText("婚紗照好看！")
        AccountSteps.tap(reply, R.id.ll_add_post_subject_reply)
        StubServer.waitFor { reply.findViewById<View>(R.id.ll_add_post_subject_reply_ok_show).isShown }
        Forum.row(open("9002").findViewById(R.id.rv_post_subject_reply_list), R.id.tv_post_subject_reply_descri, "婚紗照好看！")
    }

    @Test
    fun deletesOnesOwnReply() {
        val detail = open("9002")
        val list = detail.findViewById<RecyclerView>(R.id.rv_post_subject_reply_list)
        val reply = Forum.item(Forum.row(list, R.id.tv_post_subject_reply_descri, "照片好美！"))
        reply.findViewById<View>(R.id.ibt_post_subject_reply_fun).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_post_reply_fun_del).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_post_subject_menu_go).performClick()
        StubServer.waitFor { !StubServer.table("post_replies").has("r3") }
    }

    @Test
    fun deletesOnesOwnPost() {
        val detail = open("9001")
        detail.findViewById<View>(R.id.ibt_post_subject_fun).performClick()
        // One's own post offers no favourite and no report of its author
        val menu = ShadowDialog.getLatestDialog()
        for (id in listOf(R.id.tv_post_subject_dot_item_favorites, R.id.tv_post_subject_dot_item_report_user)) assertFalse(menu.findViewById<View>(id).isShown)
        menu.findViewById<View>(R.id.tv_post_subject_dot_item_del).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_post_subject_menu_go).performClick()
        StubServer.waitFor { detail.isFinishing }
        assertEquals(0, StubServer.table("post_subjects").getJSONObject("9001").getInt("online"))
    }

    @Test
    fun editsOnesOwnPostFromItsMenu() {
        val detail = open("9001")
        detail.findViewById<View>(R.id.ibt_post_subject_fun).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_post_subject_dot_item_edit).performClick()
        val edit = StubServer.open(ViewEditPostSubjectActivity::class.java, StubServer.nextScreen(detail))
        val title = edit.findViewById<EditText>(R.id.et_edit_post_subject_title)
        StubServer.waitFor { title.text.toString() == "婚禮倒數三個月該做什麼？" }
        title.setText("婚禮倒數三個月的清單")
        edit.findViewById<View>(R.id.ll_edit_post_subject_send).performClick()
        StubServer.waitFor { StubServer.table("post_subjects").getJSONObject("9001").getString("title") == "婚禮倒數三個月的清單" }
        StubServer.waitFor { edit.findViewById<View>(R.id.ll_edit_post_subject_ok_show).visibility == View.VISIBLE }
    }
}
