package tw.com.lanrizo.forum

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tw.com.lanrizo.R
import tw.com.lanrizo.StubServer
import tw.com.lanrizo.adapter.LikeHomeListPagerAdapter
import tw.com.lanrizo.view.ViewLikeHomeListActivity

/** My likes ("收藏", from my page's likes row): the liked pictures, studios and topics, each on its page. */
@RunWith(RobolectricTestRunner::class)
class ViewLikeHomeListActivityTest {

    @Before
    fun setUp() {
        Forum.reset()
        Forum.login()
    }

    /** The row of a pager page's list (laid out) whose view id shows text. */
    private fun row(pager: ViewPager, page: Int, id: Int, text: String): View =
        row(pager, page) { it.findViewById<TextView>(id)?.text?.toString() == text }

    private fun row(pager: ViewPager, page: Int, shows: (View) -> Boolean): View {
        pager.currentItem = page
        var found: View? = null
        StubServer.waitFor {
            val list = (pager.adapter as LikeHomeListPagerAdapter).pageViews[page].findViewById<ListView>(R.id.lv_item_home_list_main)
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
            found = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull(shows)
            found != null
        }
        return found!!
    }

    @Test
    fun showsEachLikedKindAndUnlikesATopic() {
        val act = StubServer.open(ViewLikeHomeListActivity::class.java, Intent(RuntimeEnvironment.getApplication(), ViewLikeHomeListActivity::class.java))
        val pager = act.findViewById<ViewPager>(R.id.vp_like_home_show)
        row(pager, 0, R.id.tv_item_count, "你喜歡的1個作品")
        assertFalse(act.findViewById<View>(R.id.bt_list_home_login).isShown)
        row(pager, 0) { r -> r.findViewById<ImageView>(R.id.ib_0101_01_like)?.let { shadowOf(it.drawable).createdFromResId } == R.drawable.like_selected_main }
        row(pager, 1, R.id.tv_like_home_02_name_left, "湖畔宴會廳")
        row(pager, 2, R.id.tv_topic_title, "禮服試穿攻略").findViewById<View>(R.id.ll_topic_like_target_selected).performClick()
        StubServer.waitFor { !StubServer.table("likes").has("topic:m9001:8003") }
        assertFalse(StubServer.table("likes").has("topic:m9001:8003"))
        row(pager, 2) { it.findViewById<View>(R.id.ll_topic_like_target_def)?.visibility == View.VISIBLE }
    }
}
