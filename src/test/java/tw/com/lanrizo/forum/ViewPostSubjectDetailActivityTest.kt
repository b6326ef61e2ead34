package tw.com.lanrizo.forum

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.inputmethod.InputMethodManager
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

    /** The post shows its type's badge, as its row in the lists does. */
    @Test
    fun thePostShowsItsTypesBadge() {
        val post = Forum.item(Forum.row(open("9001").findViewById(R.id.rv_post_subject_reply_list), R.id.tv_post_subject_title, "婚禮倒數三個月該做什麼？"))
        assertEquals(View.VISIBLE, post.findViewById<View>(R.id.ll_post_subject_type_str).visibility)
        assertEquals("婚禮籌備", post.findViewById<TextView>(R.id.tv_post_subject_type_str).text.toString())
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

    /**
     * At the phone's size, scrolls [list] to the row (or a row's answer) whose view [id] shows [text], brings that row's view
     * [target] 40 px below the list's top and gives it.
     */
    private fun bringUp(detail: Activity, list: RecyclerView, id: Int, text: String, target: Int): TextView {
        var found: TextView? = null
        StubServer.waitFor {
            for (pos in 0 until list.adapter!!.itemCount) {
                (list.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(pos, 0)
                AccountSteps.layOut(detail.window)
                val row = list.findViewHolderForAdapterPosition(pos)?.itemView ?: continue
                val view = Forum.item(find(row, id, text) ?: continue).findViewById<TextView>(target)
                var top = 0
                var v: View = view
                while (v !== row) { top += v.top; v = v.parent as View }
                (list.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(pos, 40 - top)
                AccountSteps.layOut(detail.window)
                found = view
                break
            }
            found != null
        }
        return found!!
    }

    private fun find(v: View, id: Int, text: String): View? = when {
        v.id == id && v is TextView && v.text.toString() == text -> v
        v is android.view.ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), id, text) }
        else -> null
    }

    /** Taps [reply] (a 回覆) by finger with the keyboard closed, as the back key leaves it: the reply bar opens with the keyboard, and [text] is sent from it. Gives the id the stub stored the answer under and its row. */
    private fun answer(detail: ViewPostSubjectDetailActivity, reply: View, text: String): Pair<String, org.json.JSONObject> {
        val input = detail.findViewById<EditText>(R.id.et_post_subject_reply_descri)
        val keyboard = detail.getSystemService(InputMethodManager::class.java)
        keyboard.hideSoftInputFromWindow(input.windowToken, 0)
        AccountSteps.tap(detail.window, reply)
        assertTrue(shadowOf(keyboard).isSoftInputVisible)
        assertTrue(input.isFocused)
        input.setText(text)
        AccountSteps.tap(detail, R.id.tv_post_subject_detail_reply_send)
        var stored: Pair<String, org.json.JSONObject>? = null
        StubServer.waitFor {
            val rows = StubServer.table("post_replies")
            stored = rows.keySet().map { it to rows.getJSONObject(it) }.firstOrNull { it.second.getString("descri") == text }
            stored != null
        }
        return stored!!
    }

    /** A reply's 讚 and 回覆 by finger: the answer is stored under the reply and shows as its last answer, whose own 讚 and 回覆 land on it and under the same reply. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aRepliesLikeAndAnswerLandOnIt() {
        val detail = open("9001")
        val list = detail.findViewById<RecyclerView>(R.id.rv_post_subject_reply_list)
        val like = bringUp(detail, list, R.id.tv_post_subject_reply_descri, "記得先訂場地！", R.id.tv_post_subject_reply_like_sub)
        assertEquals("讚", like.text.toString())
        AccountSteps.tap(detail.window, like)
        StubServer.waitFor { StubServer.table("likes").has("reply:m9001:r1") }

        val (id, row) = answer(detail, bringUp(detail, list, R.id.tv_post_subject_reply_descri, "記得先訂場地！", R.id.tv_post_subject_reply_sub), "我也想知道哪裡訂")
        assertEquals("r1", row.getString("parent_id"))
        // The post loads again: r1 shows its answer as its last one, with the answer's text
        val last = bringUp(detail, list, R.id.tv_post_subject_reply_descri_last, "我也想知道哪裡訂", R.id.tv_post_subject_reply_like_sub_last)
        assertEquals("記得先訂場地！", Forum.item(last).findViewById<TextView>(R.id.tv_post_subject_reply_descri).text.toString())
        AccountSteps.tap(detail.window, last)
        StubServer.waitFor { StubServer.table("likes").has("reply:m9001:$id") }

        val (_, row2) = answer(detail, bringUp(detail, list, R.id.tv_post_subject_reply_descri_last, "我也想知道哪裡訂", R.id.tv_post_subject_reply_sub_last), "謝謝分享")
        assertEquals("r1", row2.getString("parent_id"))
    }

    /** A reply's answers show five at a time: an answer's 讚 and 回覆 by finger land on it, and 看更多回覆 shows the next ones. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun anAnswersLikeAndAnswerLandOnItAndMoreShowsTheNextOnes() {
        val detail = open("9003")
        val list = detail.findViewById<RecyclerView>(R.id.rv_post_subject_reply_list)
        AccountSteps.tap(detail.window, bringUp(detail, list, R.id.tv_post_subject_reply_descri, "推薦第1家", R.id.tv_post_subject_reply_like_sub))
        StubServer.waitFor { StubServer.table("likes").has("reply:m9001:r31") }

        val more = bringUp(detail, list, R.id.tv_post_subject_reply_sub_more, "看更多回覆", R.id.tv_post_subject_reply_sub_more)
        val answers = Forum.item(more).parent as RecyclerView
        val shown = answers.adapter!!.itemCount // the answers between the list's head and foot
        AccountSteps.tap(detail.window, more)
        bringUp(detail, list, R.id.tv_post_subject_reply_descri, "推薦第${shown - 1}家", R.id.tv_post_subject_reply_descri)

        val (_, row) = answer(detail, bringUp(detail, list, R.id.tv_post_subject_reply_descri, "推薦第1家", R.id.tv_post_subject_reply_sub), "收到，謝謝")
        assertEquals("r30", row.getString("parent_id"))
        assertEquals("r31", row.getString("reply_by_pr_id"))
    }

    /** A post with no reply: its row is the one line 還沒有回覆，立即回覆, whose tap by finger opens the reply bar; the reply is the post's. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theNoReplyRowOpensTheReplyBar() {
        val detail = open("9101")
        val list = detail.findViewById<RecyclerView>(R.id.rv_post_subject_reply_list)
        val word = bringUp(detail, list, R.id.tv_post_subject_no_reply_main_by_now_reply, "還沒有回覆，立即回覆", R.id.tv_post_subject_no_reply_main_by_now_reply)
        assertEquals(word.height, Forum.item(word).height)

        val (_, reply) = answer(detail, word, "恭喜！")
        assertEquals("0", reply.getString("parent_id"))
        assertEquals("9101", reply.getString("ps_id"))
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
