package tw.com.lanrizo.forum

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tw.com.lanrizo.R
import tw.com.lanrizo.StubServer
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.service.ServiceFirebaseMessagingTest
import tw.com.lanrizo.view.AccountSteps
import tw.com.lanrizo.view.ViewMainTabActivity
import tw.com.lanrizo.view.ViewPostSubjectFragment
import tw.com.lanrizo.view.ViewPostSubjectTrackListActivity

/** The forum's post list: the raiders tab's second page, as a forum link opens the main tab (nav_tab). */
@RunWith(RobolectricTestRunner::class)
class ForumHomeTest {

    @Before
    fun setUp() {
        Forum.reset()
        Forum.login()
        ActivityAppCompat.setCurrentFragmentLayoutId(0) // a fresh start shows no tab yet (the last test's stays in the class)
    }

    private fun chip(v: View, text: String): TextView? = when {
        v is TextView && v.id == R.id.tv_raiders_head_type_def && v.text.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { chip(v.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    /** The posts page of the raiders tab, as a forum link opens the main tab. */
    private fun postsPage(): View {
        val intent = Intent(RuntimeEnvironment.getApplication(), ViewMainTabActivity::class.java).putExtra("nav_tab", R.id.navigation_raiders)
        val main = StubServer.open(ViewMainTabActivity::class.java, intent)
        StubServer.waitFor { ActivityAppCompat.currentFragmentLayoutId() == R.layout.act_raiders_list_fragment && main.findViewById<ViewPager>(R.id.vp_raiders_list) != null }
        val pager = main.findViewById<ViewPager>(R.id.vp_raiders_list)
        // The tab strip names both pages; a tap on the forum's tab shows it
        val tabs = main.findViewById<TabLayout>(R.id.tb_raiders_list_head)
        assertEquals(listOf("編輯專欄", "討論區"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        tabs.getTabAt(1)!!.select()
        return (0 until pager.childCount).map { pager.getChildAt(it) }.first { chip(it, "心情分享") != null }
    }

    /** A row shows each field in its view: the title, its type's badge, the author, the date and the text. */
    @Test
    fun listsPostsInTheirViewsAndFiltersByType() {
        val page = postsPage()
        val row = Forum.item(Forum.row(page, R.id.tv_post_subject_title, "喜帖小物推薦整理"))
        val text = { id: Int -> row.findViewById<TextView>(id).text.toString() }
        assertEquals("好物推薦", text(R.id.tv_post_subject_type_str))
        assertEquals("婚禮小幫手", text(R.id.tv_post_subject_target_name))
        assertEquals("2026/12/12", text(R.id.tv_post_subject_c_time_str))
        assertEquals("整理了幾家喜帖和小物店家，給大家參考。", text(R.id.tv_post_subject_descri_text_show))
        chip(page, "心情分享")!!.performClick()
        Forum.row(page, R.id.tv_post_subject_title, "終於拍完婚紗了！")
        StubServer.waitFor { Forum.lastCall("post-subject_items").contains("post_type=2") }
    }

    /** The tracking guide over the posts names the first post by its title. */
    @Test
    fun theTrackingGuideNamesTheFirstPostByItsTitle() {
        val page = postsPage()
        Forum.row(page, R.id.tv_post_subject_title, "喜帖小物推薦整理")
        StubServer.waitFor { page.rootView.findViewById<View>(R.id.fl_track_guide_post_subject_main).isShown }
        assertEquals("喜帖小物推薦整理", page.rootView.findViewById<TextView>(R.id.tv_post_subject_target_name_for_guide).text.toString())
    }

    /** A post's text in its row leaves out the tags of the pictures it holds. */
    @Test
    fun showsAPostsTextWithoutItsPictureTags() {
        val row = Forum.item(Forum.row(postsPage(), R.id.tv_post_subject_title, "終於拍完婚紗了！"))
        assertEquals("分享一下拍攝當天的心情與照片，攝影師超有耐心。", row.findViewById<TextView>(R.id.tv_post_subject_descri_text_show).text.toString())
    }

    /** The list asks for its next page when a scroll stops at its end (the loading row in view), and ends on the last. */
    @Test
    fun pagesOnReachingTheListEnd() {
        val page = postsPage()
        Forum.row(page, R.id.tv_post_subject_title, "婚禮倒數三個月該做什麼？")
        val list = page.findViewById<RecyclerView>(R.id.rv_raiders_list)
        assertEquals(62, list.adapter!!.itemCount)
        assertFalse(Forum.lastCall("post-subject_items").contains("npk="))
        list.smoothScrollToPosition(61)
        StubServer.waitFor { Forum.lastCall("post-subject_items").contains("npk=60") }
        Forum.row(page, R.id.tv_post_subject_title, "籌備筆記 1")
        assertEquals(65, list.adapter!!.itemCount)
        list.scrollToPosition(64)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        val footer = list.findViewHolderForAdapterPosition(64)!!.itemView
        assertEquals(View.VISIBLE, footer.findViewById<View>(R.id.ll_post_subject_footer_is_bottom).visibility)
        assertEquals(View.GONE, footer.findViewById<View>(R.id.ll_post_subject_footer_loading_main).visibility)
    }

    /** The tab of 攻略 in front of [main] once its page's list is in, and the type chip that page shows selected. */
    private fun raidersPage(main: ViewMainTabActivity): Pair<String, String> {
        StubServer.waitFor { main.findViewById<ViewPager>(R.id.vp_raiders_list)?.childCount == 2 }
        val pager = main.findViewById<ViewPager>(R.id.vp_raiders_list)
        val page = (0 until 2).map { pager.getChildAt(it) }.first { (chip(it, "心情分享") != null) == (pager.currentItem == 1) }
        StubServer.waitFor { page.findViewById<View>(R.id.rv_raiders_list).isShown }
        val row = page.findViewById<LinearLayout>(R.id.ll_raiders_head_type_list)
        val selected = (0 until row.childCount).map { row.getChildAt(it).findViewById<TextView>(R.id.tv_raiders_head_type_selected) }.single { it.visibility == View.VISIBLE }
        val tabs = main.findViewById<TabLayout>(R.id.tb_raiders_list_head)
        return tabs.getTabAt(tabs.selectedTabPosition)!!.text.toString() to selected.text.toString()
    }

    /**
     * The site's link to a forum type, come to another screen, opens 攻略 on 討論區 with that type's
     * posts; a marrybar_list push opens 討論區 (its notification, the app not running) and a
     * topic_list push 編輯專欄 (its bar's 查看, the main tab in front).
     */
    @Test
    fun aForumLinkOrATabPushOpensItsRaidersPage() {
        AccountSteps.firstStart() // the guide is past, as for a start from a push
        val app = RuntimeEnvironment.getApplication()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.app-site.example/marrybar-kwpt2mm")).setClass(app, ViewPostSubjectTrackListActivity::class.java)
        val main = StubServer.open(ViewMainTabActivity::class.java, StubServer.nextScreen(StubServer.open(ViewPostSubjectTrackListActivity::class.java, link)))
        assertEquals("討論區" to "心情分享", raidersPage(main))
        Forum.row(main.findViewById(R.id.vp_raiders_list), R.id.tv_post_subject_title, "終於拍完婚紗了！")
        assertTrue(Forum.lastCall("post-subject_items").contains("post_type=2"))

        val pushes = ServiceFirebaseMessagingTest()
        val push = { kind: String -> mapOf("push_id" to "15", "push_type" to kind, "title" to "攻略更新") }
        val cold = pushes.coldPush(push("marrybar_list"))
        assertEquals("討論區" to "全部", raidersPage(cold))
        assertEquals("編輯專欄" to "全部", raidersPage(StubServer.open(ViewMainTabActivity::class.java, pushes.barPush(cold, push("topic_list")))))
    }

    /** The post tab's page (ViewPostSubjectFragment, which no screen of the app shows yet) in the main tab: its type panel. */
    @Test
    fun thePostTabsTypePanelOpensClosesAndAppliesAType() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ViewMainTabActivity::class.java).putExtra("nav_tab", R.id.navigation_raiders)
        val main = StubServer.open(ViewMainTabActivity::class.java, intent)
        StubServer.waitFor { ActivityAppCompat.currentFragmentLayoutId() == R.layout.act_raiders_list_fragment }
        // The topics' first rows are in before the page goes over them (their first row reports to the current fragment)
        StubServer.waitFor { (main.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_raiders_list)?.childCount ?: 0) > 1 }
        val page = ViewPostSubjectFragment()
        main.supportFragmentManager.beginTransaction().add(R.id.simple_fragment, page, "ViewPostSubjectFragment").commitNow()
        val root = page.view!!
        val panel = root.findViewById<View>(R.id.ll_post_type_where_show)
        root.findViewById<View>(R.id.ll_where_post_type).performClick()
        StubServer.waitFor { panel.visibility == View.VISIBLE }
        val types = root.findViewById<LinearLayout>(R.id.ll_post_type_list)
        val buttons = (0 until types.childCount).map { types.getChildAt(it).findViewById<Button>(R.id.where_not_selected) }
        assertEquals(listOf("全部", "婚禮籌備", "心情分享", "好物推薦"), buttons.map { it.text.toString() })
        root.findViewById<View>(R.id.il_head_where_main).findViewById<View>(R.id.ll_close_where).performClick()
        StubServer.waitFor { panel.visibility == View.GONE }

        root.findViewById<View>(R.id.ll_where_post_type).performClick()
        StubServer.waitFor { panel.visibility == View.VISIBLE }
        (0 until types.childCount).map { types.getChildAt(it).findViewById<Button>(R.id.where_not_selected) }.first { it.text == "心情分享" }.performClick()
        root.findViewById<View>(R.id.post_type_item_count).performClick()
        StubServer.waitFor { panel.visibility == View.GONE }
        assertEquals("心情分享", root.findViewById<TextView>(R.id.tv_where_post_type).text.toString())
    }

    /** The post tab shown again with no post come in since its newest page's first post: the new-posts banner stays hidden. */
    @Test
    fun theNewPostsBannerStaysHiddenWhenNoPostCameIn() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ViewMainTabActivity::class.java).putExtra("nav_tab", R.id.navigation_raiders)
        val main = StubServer.open(ViewMainTabActivity::class.java, intent)
        StubServer.waitFor { (main.findViewById<RecyclerView>(R.id.rv_raiders_list)?.childCount ?: 0) > 1 }
        val page = ViewPostSubjectFragment()
        main.supportFragmentManager.beginTransaction().add(R.id.simple_fragment, page, "ViewPostSubjectFragment").commitNow()
        StubServer.waitFor { (page.detailAdapter.items[1] as tw.com.lanrizo.model.ListState).adapter?.items?.size ?: 0 > 1 }
        val asked = java.io.File("stubs/target/server.log").readLines().size
        main.supportFragmentManager.beginTransaction().hide(page).commitNow()
        main.supportFragmentManager.beginTransaction().show(page).commitNow()
        val banner = page.view!!.findViewById<View>(R.id.ll_new_items_show)
        StubServer.waitFor { java.io.File("stubs/target/server.log").readLines().drop(asked).any { it.startsWith("post-subject_items") } }
        runCatching { StubServer.waitFor(2) { banner.visibility == View.VISIBLE } }
        assertEquals(View.GONE, banner.visibility)
    }
}
