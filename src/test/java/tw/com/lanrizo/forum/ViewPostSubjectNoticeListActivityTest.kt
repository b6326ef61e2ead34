/*
 * Walks from one's own post home to the notice list through the bell in its head, opens the post a
 * notice points at, then marks every notice read. Screens are not really started:
 * StubServer.nextScreen takes the intent the last screen asked for, and the test opens the next
 * activity from it, checking its class and extras along the way.
 */
package tw.com.lanrizo.forum

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tw.com.lanrizo.R
import tw.com.lanrizo.StubServer
import tw.com.lanrizo.view.ViewPostSubjectDetailActivity
import tw.com.lanrizo.view.ViewPostSubjectHomeInfoActivity
import tw.com.lanrizo.view.ViewPostSubjectNoticeListActivity

/** The forum notices, from the bell of one's own post home. */
@RunWith(RobolectricTestRunner::class)
class ViewPostSubjectNoticeListActivityTest {

    @Before
    fun setUp() {
        Forum.reset()
        Forum.login()
    }

    @Test
    fun listsNoticesOpensThePostAndMarksAllRead() {
        // target_m_id is m9001, the same member whose keys the other tests write, so this home is
        // one's own and carries the bell.
        val intent = Intent(RuntimeEnvironment.getApplication(), ViewPostSubjectHomeInfoActivity::class.java).putExtra("target_m_id", "m9001")
        val home = StubServer.open(ViewPostSubjectHomeInfoActivity::class.java, intent)
        home.findViewById<View>(R.id.il_head_main).findViewById<View>(R.id.ll_post_subject_home_info_notice).performClick()
        val next = StubServer.nextScreen(home)
        assertEquals(ViewPostSubjectNoticeListActivity::class.java.name, next.component!!.className)
        val notices = StubServer.open(ViewPostSubjectNoticeListActivity::class.java, next)

        val list = notices.findViewById<RecyclerView>(R.id.rv_post_subject_notice_list)
        // The notice row is found by its title text and the tap lands on the row's item, which
        // should ask for the detail screen of post 9001.
        Forum.item(Forum.row(list, R.id.tv_system_notice_title, "準新娘Amy 回覆了你的貼文")).performClick()
        val page = StubServer.nextScreen(notices)
        assertEquals(ViewPostSubjectDetailActivity::class.java.name, page.component!!.className)
        assertEquals("9001", page.getStringExtra("target_id"))

        notices.findViewById<View>(R.id.ll_all_notice_read).performClick()
        // Marking all read is checked on notice n2 alone, polling the stub until its is_read
        // becomes 1.
        StubServer.waitFor { StubServer.table("post_notices").getJSONObject("n2").getInt("is_read") == 1 }
    }
}
