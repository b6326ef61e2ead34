/*
 * Opens the likes screen as the default logged-in member and checks its three pager pages (works,
 * studios and topics) against likes seeded or added in the stub. The row helpers switch the pager
 * to a page and poll until a laid-out row of that page's ListView matches. viewer and shownPic
 * open the picture viewer from the works page. Several tests call the activity's
 * worksScrollListener and studioScrollListener directly with scroll states instead of flinging the
 * list. They then wait on the stub's log, its tables or the layout the listener changes.
 */
package tw.com.lanrizo.forum

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import tw.com.lanrizo.R
import tw.com.lanrizo.StubServer
import tw.com.lanrizo.adapter.LikeHomeListPagerAdapter
import tw.com.lanrizo.service.ServiceFirebaseMessagingTest
import tw.com.lanrizo.view.AccountSteps
import tw.com.lanrizo.view.ViewLikeHomeListActivity
import tw.com.lanrizo.view.ViewMainTabActivity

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

    /**
     * A ListView only has children for rows it has laid out, so each poll measures and lays out
     * the list at 1080×1920 before looking; rows past that height are never found. The list is
     * read from the adapter's pageViews again on each poll.
     */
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
        // The seeded liked picture's heart must be drawn from like_selected_main, so this check is
        // on the drawable, not on text.
        row(pager, 0) { r -> r.findViewById<ImageView>(R.id.ib_0101_01_like)?.let { shadowOf(it.drawable).createdFromResId } == R.drawable.like_selected_main }
        row(pager, 1, R.id.tv_like_home_02_name_left, "湖畔宴會廳")
        // Tapping the selected like on topic 8003's row unlikes it. The stub's likes table drops
        // the key topic:m9001:8003, and the row then shows its unselected view.
        row(pager, 2, R.id.tv_topic_title, "禮服試穿攻略").findViewById<View>(R.id.ll_topic_like_target_selected).performClick()
        StubServer.waitFor { !StubServer.table("likes").has("topic:m9001:8003") }
        assertFalse(StubServer.table("likes").has("topic:m9001:8003"))
        row(pager, 2) { it.findViewById<View>(R.id.ll_topic_like_target_def)?.visibility == View.VISIBLE }
    }

    /** Her studios' next page is asked for when their list settles near its end, though she likes no topic. */
    @Test
    fun theStudioListLoadsItsNextPageWithNoLikedTopic() {
        StubServer.post("like-topic", "connect_id=m9001&topic_id=8003")
        // 21 studio likes on top of the one a fresh stub holds (the push test's count shows 1)
        // make the 22 that the count row shows.
        for (id in 6001..6021) StubServer.post("like-studio", "connect_id=m9001&target_m_id=$id")
        val act = StubServer.open(ViewLikeHomeListActivity::class.java, Intent(RuntimeEnvironment.getApplication(), ViewLikeHomeListActivity::class.java))
        val pager = act.findViewById<ViewPager>(R.id.vp_like_home_show)
        row(pager, 1, R.id.tv_item_count, "你目前追蹤了22間店家")
        assertFalse(Forum.lastCall("like-item_studio_list").contains("npk="))
        val list = (pager.adapter as LikeHomeListPagerAdapter).pageViews[1].findViewById<ListView>(R.id.lv_item_home_list_main)
        // The listener is told directly that the list went idle, as at the end of a fling. The
        // next studio request must then carry npk=20, where the first one carried no npk.
        act.studioScrollListener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
        StubServer.waitFor { Forum.lastCall("like-item_studio_list").contains("npk=20") }
    }

    /** A like push opens 收藏 on the tab it names, 店家 or 話題, from its notification and from the bar while the app runs. */
    @Test
    fun aLikePushOpensTheTabItNames() {
        AccountSteps.firstStart() // past the guide, which a push's start would show first
        val pushes = ServiceFirebaseMessagingTest()
        val push = { kind: String -> mapOf("push_id" to "20", "push_type" to kind, "title" to "收藏更新") }
        // The notifications first: after a bar's push the app's task counts as running
        val cold = listOf("like_studio", "like_topic").map { StubServer.nextScreen(pushes.coldPush(push(it))) }
        val bar = listOf("like_studio", "like_topic").map {
            pushes.barPush(StubServer.open(ViewMainTabActivity::class.java, Intent(RuntimeEnvironment.getApplication(), ViewMainTabActivity::class.java)), push(it)) }
        // cold holds the intents from the two notifications and bar the two from the bar, each in
        // the order studio then topic. So an even i is like_studio, expecting page 1 and the
        // studios' line, and an odd i is like_topic, expecting page 2 and the topics' line.
        for ((i, open) in (cold + bar).withIndex()) {
            val act = StubServer.open(ViewLikeHomeListActivity::class.java, open)
            val pager = act.findViewById<ViewPager>(R.id.vp_like_home_show)
            assertEquals(i % 2 + 1, pager.currentItem)
            val line = act.findViewById<View>(if (i % 2 == 0) R.id.tv_like_home_list_02_line else R.id.tv_like_home_list_03_line)
            // The selected tab's underline is checked by the drawable its background was created
            // from.
            assertEquals(R.drawable.line_like_home_list, shadowOf(line.background).createdFromResId)
            if (i % 2 == 0) row(pager, 1, R.id.tv_item_count, "你目前追蹤了1間店家") else row(pager, 2, R.id.tv_topic_title, "禮服試穿攻略")
        }
    }

    /** Scrolled down past its first row, the works list hides the header; back up at its top, it shows it again. */
    @Test
    fun scrollingTheListDownHidesTheHeader() {
        val act = StubServer.open(ViewLikeHomeListActivity::class.java, Intent(RuntimeEnvironment.getApplication(), ViewLikeHomeListActivity::class.java))
        val pager = act.findViewById<ViewPager>(R.id.vp_like_home_show)
        row(pager, 0, R.id.tv_item_count, "你喜歡的1個作品")
        val list = (pager.adapter as LikeHomeListPagerAdapter).pageViews[0].findViewById<ListView>(R.id.lv_item_home_list_main)
        val head = act.findViewById<View>(R.id.il_head_main)
        // The calls pass the first visible row, the visible count and the total as AbsListView
        // does. 1, 2, 3 during a touch scroll is past the first row and hides the header with a
        // negative top margin. 0, 3, 3 is back at the top and brings the margin back to 0.
        act.worksScrollListener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
        act.worksScrollListener.onScroll(list, 1, 2, 3)
        StubServer.waitFor { (head.layoutParams as ViewGroup.MarginLayoutParams).topMargin < 0 }
        act.worksScrollListener.onScroll(list, 2, 1, 3)
        act.worksScrollListener.onScroll(list, 0, 3, 3)
        StubServer.waitFor { (head.layoutParams as ViewGroup.MarginLayoutParams).topMargin == 0 }
    }

    /** The X of the picture viewer closes it, and opens no other screen. */
    @Test
    fun thePictureViewersCloseClosesIt() {
        val act = StubServer.open(ViewLikeHomeListActivity::class.java, Intent(RuntimeEnvironment.getApplication(), ViewLikeHomeListActivity::class.java))
        val panel = viewer(act)
        act.findViewById<View>(R.id.ib_close_pic_show).performClick()
        // The close must start no activity. The panel's hiding is then waited for, since it may
        // come after the click returns.
        assertNull(shadowOf(act).nextStartedActivity)
        StubServer.waitFor { panel.visibility == View.GONE }
    }

    /** Share in the picture viewer sends the picture's link fetched for it. */
    @Test
    fun sharingAPictureSendsItsLink() {
        val act = StubServer.open(ViewLikeHomeListActivity::class.java, Intent(RuntimeEnvironment.getApplication(), ViewLikeHomeListActivity::class.java))
        viewer(act)
        act.findViewById<View>(R.id.ib_pic_share).performClick()
        val share = StubServer.nextScreen(act)
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        // The chooser wraps the share intent, whose text must end with the path of picture 97004,
        // the picture that viewer opens.
        val text = share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, text.endsWith("/works_pic/97004"))
    }

    /** A slight drag of the shown picture that stays on it leaves the picture's info shown. */
    @Test
    fun aSlightDragLeavesThePicturesInfoShown() {
        val act = StubServer.open(ViewLikeHomeListActivity::class.java, Intent(RuntimeEnvironment.getApplication(), ViewLikeHomeListActivity::class.java))
        viewer(act)
        val info = act.findViewById<View>(R.id.ll_to_works_main)
        StubServer.waitFor { info.alpha == 1f }
        val pics = act.findViewById<ViewPager>(R.id.vp_works_pic_show)
        pics.beginFakeDrag()
        // A 30-pixel drag is too short to change page. Three seconds of looper time let the pager
        // settle and any fade of the info run before both are checked.
        pics.fakeDragBy(-30f)
        pics.endFakeDrag()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(0, pics.currentItem)
        assertEquals(1f, info.alpha)
    }

    /** Scrolled down, the works list stays scrolled when the filter panel closes, not back at its top. */
    @Test
    fun closingTheFilterKeepsTheListScrolled() {
        // Ten more picture likes (97001–97003 and 97005–97011) beside the seeded 97004 give the 11
        // works that the count row shows.
        for (pic in listOf(97001, 97002, 97003) + (97005..97011)) StubServer.post("like-works_pic", "connect_id=m9001&pic_id=$pic")
        val act = StubServer.open(ViewLikeHomeListActivity::class.java, Intent(RuntimeEnvironment.getApplication(), ViewLikeHomeListActivity::class.java))
        val pager = act.findViewById<ViewPager>(R.id.vp_like_home_show)
        row(pager, 0, R.id.tv_item_count, "你喜歡的11個作品")
        val list = (pager.adapter as LikeHomeListPagerAdapter).pageViews[0].findViewById<ListView>(R.id.lv_item_home_list_main)
        // A 600-pixel-high layout fits only some of the 11 rows, so the list can rest scrolled.
        val layOut = {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 600)
        }
        // Scrolled to row 3 and laid out, the list starts at row 2 or later. The idle state then
        // reports to the listener where the list rests.
        list.setSelectionFromTop(3, 0)
        layOut()
        assertTrue(list.firstVisiblePosition >= 2)
        act.worksScrollListener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
        val filter = act.findViewById<View>(R.id.ll_bt_where_show)
        act.findViewById<View>(R.id.il_head_main).findViewById<View>(R.id.ll_bt_where_main).performClick()
        StubServer.waitFor { filter.visibility == View.VISIBLE }
        act.findViewById<View>(R.id.ll_close_where).performClick()
        StubServer.waitFor { filter.visibility == View.GONE }
        // The list is laid out again after the filter closes; a first visible row above 0 shows it
        // did not jump back to its top.
        layOut()
        assertTrue("${list.firstVisiblePosition}", list.firstVisiblePosition > 0)
    }

    /** The picture viewer opened by a finger on the liked picture (97004) of the works page. */
    private fun viewer(act: ViewLikeHomeListActivity): View {
        val pager = act.findViewById<ViewPager>(R.id.vp_like_home_show)
        // Clicks the first shown picture in the first row that has one. It then waits until the
        // viewer's panel is visible and its like button is tagged with that picture's id, 97004.
        row(pager, 0) { shownPic(it) != null }.let { shownPic(it)!! }.performClick()
        val panel = act.findViewById<View>(R.id.ll_pic_show)
        StubServer.waitFor { panel.visibility == View.VISIBLE && act.findViewById<View>(R.id.ib_like).tag == "97004" }
        return panel
    }

    /** The first shown picture (ib_NNNN_NN) under a view. */
    private fun shownPic(v: View): View? = if (v.visibility != View.VISIBLE) null
        else if (v is ViewGroup) (0 until v.childCount).mapNotNull { shownPic(v.getChildAt(it)) }.firstOrNull()
        else if (v.id != View.NO_ID && v.resources.getResourceEntryName(v.id).matches(Regex("ib_\\d{4}_\\d{2}"))) v else null
}
