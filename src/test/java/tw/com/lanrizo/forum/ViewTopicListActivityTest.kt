/*
 * Drives the topic column list through its two filter screens, then opens and likes a topic. Each
 * filter screen is opened by hand from the intent the list started for a result, an option and the
 * confirm button are tapped, and the finished screen's result code and intent are fed back into
 * the list, which then redraws with the chosen category or order. Rows are found by their title
 * text from the window's decor view.
 */
package tw.com.lanrizo.forum

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tw.com.lanrizo.R
import tw.com.lanrizo.StubServer
import tw.com.lanrizo.view.ViewTopicListActivity
import tw.com.lanrizo.view.ViewTopicWhereBtActivity
import tw.com.lanrizo.view.ViewTopicWhereObActivity
import tw.com.lanrizo.view.ViewUrlOpenActivity

/** 編輯專欄, as the venue tab's topic section opens it (w_bt 2004), with its category and order filters. */
@RunWith(RobolectricTestRunner::class)
class ViewTopicListActivityTest {

    @Before
    fun setUp() {
        Forum.reset()
        Forum.login()
    }

    /** The button of a filter screen showing text. */
    private fun option(v: View, text: String): Button? = when {
        // Depth-first search for the first visible Button with this text; a null result makes the
        // caller's !! fail the test.
        v is Button && v.text.toString() == text && v.visibility == View.VISIBLE -> v
        v is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { option(v.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    /** Opens the filter screen the list started, taps an option and hands its result back. */
    private fun filter(list: ViewTopicListActivity, cls: Class<out android.app.Activity>, text: String, count: String?) {
        // The list's start is read back from its shadow rather than launched, and checked to be
        // the expected filter screen class.
        val started = shadowOf(list).nextStartedActivityForResult
        assertEquals(cls.name, started.intent.component!!.className)
        val where = StubServer.open(cls, started.intent)
        option(where.window.decorView, text)!!.performClick()
        val confirm = where.findViewById<Button>(R.id.bt_item_count)
        // count, when given, is the confirm button's text once the stub has counted the matches,
        // such as 立即搜尋1筆文章 for the one topic under 婚紗攝影; null skips the wait.
        if (count != null) StubServer.waitFor { confirm.text == count }
        confirm.performClick()
        // The result is read only after the filter screen finishes, then handed back to the list
        // as its activity result.
        StubServer.waitFor { where.isFinishing }
        shadowOf(list).receiveResult(started.intent, shadowOf(where).resultCode, shadowOf(where).resultIntent)
    }

    @Test
    fun filtersByTypeOrdersOpensAndLikesATopic() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ViewTopicListActivity::class.java)
            .putExtra("w_bt", "2004").putExtra("w_sl", "1").putExtra("w_sl_title", "婚宴場地專欄").putExtra("w_sl_id_top_list", "")
        val list = StubServer.open(ViewTopicListActivity::class.java, intent)
        val root = list.window.decorView
        Forum.row(root, R.id.tv_topic_title, "婚宴場地怎麼挑？預算與桌數")

        list.findViewById<View>(R.id.ll_where_topic_bt).performClick()
        filter(list, ViewTopicWhereBtActivity::class.java, "婚紗攝影", "立即搜尋1筆文章")
        // The header shows a shorter label than the option tapped: 婚紗 after 婚紗攝影, as 最高人氣 after
        // 人氣高到低 below.
        assertEquals("婚紗", list.findViewById<TextView>(R.id.tv_where_topic_bt).text.toString())
        Forum.row(root, R.id.tv_topic_title, "拍婚紗前必看的十件事")

        list.findViewById<View>(R.id.tv_ob_where).performClick()
        filter(list, ViewTopicWhereObActivity::class.java, "人氣高到低", null)
        val title = Forum.row(root, R.id.tv_topic_title, "拍婚紗前必看的十件事")
        assertEquals("最高人氣", list.findViewById<TextView>(R.id.tv_ob_where).text.toString())

        title.performClick()
        val page = StubServer.nextScreen(list)
        assertEquals(ViewUrlOpenActivity::class.java.name, page.component!!.className)
        // A topic opens in the web screen with a link built from the stub host and topic id 8001.
        assertEquals(StubServer.HOST + "/topic/8001", page.getStringExtra("link"))

        (title.parent as View).findViewById<View>(R.id.ll_topic_like_target_def).performClick()
        // The like is stored under kind, member and topic id.
        StubServer.waitFor { StubServer.table("likes").has("topic:m9001:8001") }
    }
}
