package tw.com.lanrizo.view

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import tw.com.lanrizo.MsgTestSupport
import tw.com.lanrizo.R
import tw.com.lanrizo.StubServer
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.adapter.BusinessStudioListAdapter
import tw.com.lanrizo.adapter.HomeListAdapter
import tw.com.lanrizo.model.ServerConfig
import tw.com.lanrizo.model.StudioItem2

/** The main tab as a new user reaches it (splash, guide, the login chooser's "look first"): its pages. */
@RunWith(RobolectricTestRunner::class)
class ViewMainTabActivityTest {

    @Before
    fun reset() {
        StubServer.reset()
        StubServer.startFacebook()
    }

    /** A member's start (the guide seen, then logged in as [mId]): the splash, its advert skipped. */
    private fun startAsMember(mId: String): ViewMainTabActivity {
        AccountSteps.firstStart()
        AccountSteps.signInAs(mId)
        return startAgain()
    }

    /** The app started again from its splash, its advert skipped. */
    private fun startAgain(): ViewMainTabActivity {
        // A fresh run: no overlay shown or pending yet (the last test's stay in the holder)
        ActivityAppCompat.setPopupPending(false)
        ActivityAppCompat.setLoginFlowDone(false)
        ActivityAppCompat.setCheckInShown(false)
        val splash = StubServer.open(ViewLeadingActivity::class.java)
        val label = splash.findViewById<TextView>(R.id.tv_leading_active_break)
        StubServer.waitFor { label.text.toString() == "略過 04" }
        label.performClick()
        return StubServer.open(ViewMainTabActivity::class.java, StubServer.nextScreen(splash))
    }

    /** No call of the start is refused as bad input, which would close the screen in front. */
    private fun assertStillOpen(main: ViewMainTabActivity) {
        val end = System.currentTimeMillis() + 2500
        StubServer.waitFor { System.currentTimeMillis() > end }
        assertFalse(ShadowToast.showedToast("資料輸入異常，請重新操作"))
        assertFalse(main.isFinishing)
    }

    @Test
    fun opensOnTheBusinessHomeAndSwitchesTabs() {
        val main = AccountSteps.firstStart()
        StubServer.waitFor { ActivityAppCompat.currentFragmentLayoutId() == R.layout.act_business_home_list_fragment }
        assertStillOpen(main)
        val bar = main.findViewById<View>(R.id.il_nav_main_0)
        val tabs = listOf(
            R.id.ll_nav_raiders to R.layout.act_raiders_list_fragment,
            R.id.ll_nav_bt2004_home to R.layout.act_bt2004_home_fragment,
            R.id.ll_nav_4 to R.layout.act_msg_list_fragment,
            R.id.ll_nav_5 to R.layout.act_myself_fragment,
        )
        for ((tab, layout) in tabs) {
            bar.findViewById<View>(tab).performClick()
            StubServer.waitFor { ActivityAppCompat.currentFragmentLayoutId() == layout }
            assertStillOpen(main)
        }
        assertEquals(true, main.getMyselfFragment().isVisible)
        assertEquals(false, main.getBusinessHomeFragment().isVisible)
        // Logged out, the me tab offers the login.
        assertEquals(View.VISIBLE, main.getMyselfFragment().requireView().findViewById<View>(R.id.bt_myself_login).visibility)
    }

    @Test
    fun theHomeTabShowsItsListAtStart() {
        val main = AccountSteps.firstStart()
        val list = main.findViewById<RecyclerView>(R.id.rv_busihess_home_list)
        StubServer.waitFor { main.getBusinessHomeFragment().isVisible && (list.adapter?.itemCount ?: 0) > 0 }
        // The live stream running on the home shows its tips, and a tap opens its link
        val tips = main.findViewById<View>(R.id.il_live_stream_tips_info_main)
        StubServer.waitFor { tips.visibility == View.VISIBLE }
        AccountSteps.tap(main, R.id.ll_live_stream_tips_main)
        val open = StubServer.nextScreen(main)
        assertEquals(ViewUrlOpenActivity::class.java.name, open.component?.className)
        assertEquals(StubServer.HOST + "/live_stream/ls1", open.getStringExtra("link"))
    }

    /**
     * A fresh run's main screen (no overlay shown or pending yet: the last test's stay in the
     * holder), with the home's advert, then the register cover, closed as a person closes them.
     */
    private fun homeWithItsCoversClosed(): ViewMainTabActivity {
        ActivityAppCompat.setPopupPending(false)
        ActivityAppCompat.setLoginFlowDone(false)
        ActivityAppCompat.setRegPopupShown(false)
        val main = AccountSteps.firstStart()
        // The home's advert, then the register cover, come up over it: a person closes them first
        for ((cover, close) in listOf(R.id.ll_advert_main to R.id.ib_advert_main_close, R.id.ll_m_point_reg_and_login_main to R.id.ib_m_point_reg_and_login_main_close)) {
            StubServer.waitFor { main.findViewById<View>(cover).visibility == View.VISIBLE }
            AccountSteps.tap(main, close)
        }
        return main
    }

    @Test
    fun aFingerOnTheHomeTabsFirstTileOpensItsList() {
        val main = homeWithItsCoversClosed()
        // The list opens on the guide's type; swiped back to its top, its first tile tapped
        main.findViewById<RecyclerView>(R.id.rv_busihess_home_list).scrollToPosition(0)
        AccountSteps.tap(main, R.id.ib_business_home_list_big_01)
        assertEquals(ViewBusinessAllListActivity::class.java.name, StubServer.nextScreen(main).component!!.className)
    }

    /** The venue tab's section shows its 看更多, and a finger on it opens the section's venues. */
    @Test
    fun aFingerOnTheVenueTabsSectionMoreOpensItsVenues() {
        val main = homeWithItsCoversClosed()
        val more = venueSection(main, "人氣婚宴場地").findViewById<TextView>(R.id.tv_bt2004_home_list_hs1l_more)
        assertEquals("看更多", more.text.toString())
        AccountSteps.tap(main.window, more)
        val venues = StubServer.nextScreen(main)
        assertEquals(ViewBusinessStudioListActivity::class.java.name, venues.component!!.className)
        assertEquals(listOf("2004", "venue_hot"), listOf(venues.getStringExtra("w_bt"), venues.getStringExtra("w_sl")))
    }

    /** Text shared into the app opens the add-post screen once, through the login when logged out. */
    @Test
    fun sharedTextOpensTheAddPostOnce() {
        AccountSteps.firstStart()
        val share = Intent(RuntimeEnvironment.getApplication(), ViewMainTabActivity::class.java)
            .setAction(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "好文分享")
        val main = Robolectric.buildActivity(ViewMainTabActivity::class.java, share).setup()
        assertEquals(ViewLoginAndRegActivity::class.java.name, StubServer.nextScreen(main.get()).component!!.className)
        // Logged in there and back on the tabs, the post opens; back from it, the tabs stay
        AccountSteps.signInAs("m9001")
        main.pause().resume()
        assertEquals(ViewAddPostSubjectActivity::class.java.name, StubServer.nextScreen(main.get()).component!!.className)
        main.pause().resume()
        val end = System.currentTimeMillis() + 1000
        StubServer.waitFor { System.currentTimeMillis() > end }
        assertEquals(null, shadowOf(main.get()).nextStartedActivity)
    }

    @Test
    fun role2OpensOnItsMessageList() {
        val main = startAsMember("5003")
        val list = main.findViewById<RecyclerView>(R.id.rv_msg_list)
        StubServer.waitFor { main.getMsgListFragment().isVisible && (list.adapter?.itemCount ?: 0) > 0 }
    }

    @Test
    fun aPictureTileOpensItsListAfterATabSwitch() {
        val main = AccountSteps.firstStart()
        val bar = main.findViewById<View>(R.id.il_nav_main_0)
        StubServer.waitFor { main.findViewById<View>(R.id.ib_business_home_list_big_01) != null }
        bar.findViewById<View>(R.id.ll_nav_raiders).performClick()
        StubServer.waitFor { main.getRaidersFragment().isVisible }
        bar.findViewById<View>(R.id.ll_nav_1).performClick()
        StubServer.waitFor { main.getBusinessHomeFragment().isVisible }
        main.findViewById<View>(R.id.ib_business_home_list_big_01).performClick()
        assertEquals(ViewBusinessAllListActivity::class.java.name, StubServer.nextScreen(main).component!!.className)
    }

    @Test
    fun theForumPageShowsTheAddPostButton() {
        val main = AccountSteps.firstStart()
        val bar = main.findViewById<View>(R.id.il_nav_main_0)
        bar.findViewById<View>(R.id.ll_nav_raiders).performClick()
        StubServer.waitFor { main.getRaidersFragment().isVisible }
        val add = main.findViewById<View>(R.id.ib_post_subject_add)
        main.findViewById<ViewPager>(R.id.vp_raiders_list).currentItem = 1
        assertEquals(View.VISIBLE, add.visibility)
        bar.findViewById<View>(R.id.ll_nav_1).performClick()
        StubServer.waitFor { add.visibility == View.GONE }
    }

    @Test
    fun loggedInTheHomePopupAndThenTheCheckInPanelShow() {
        val main = startAsMember("m9001")
        val popup = main.findViewById<View>(R.id.ll_advert_main)
        StubServer.waitFor { popup.visibility == View.VISIBLE }
        main.findViewById<View>(R.id.ib_advert_main_close).performClick()
        StubServer.waitFor { main.findViewById<View>(R.id.ll_m_point_check_day_main).visibility == View.VISIBLE }
        // Checked in, the reward's 去點數商城看看 opens the points store
        AccountSteps.tap(main, R.id.fl_m_points_goto_check_day)
        val reward = shownDialog(R.id.tv_m_points_add_check_day_task_ok_main_close)
        val store = reward.findViewById<TextView>(R.id.tv_m_points_add_check_day_task_ok_main_close)
        assertEquals("去點數商城看看", store.text.toString())
        AccountSteps.tap(reward.window!!, store)
        assertEquals(ViewMyTaskStoreActivity::class.java.name, StubServer.nextScreen(main).component!!.className)
        assertFalse(reward.isShowing)
    }

    /** The dialog shown last once it holds [id], on the screen (a finger reaches it). */
    private fun shownDialog(id: Int): Dialog {
        var dialog: Dialog? = null
        StubServer.waitFor { dialog = ShadowDialog.getLatestDialog(); dialog?.isShowing == true && dialog?.findViewById<View>(id)?.isAttachedToWindow == true }
        return dialog!!
    }

    /** The member's next start, with the home's advert closed today: the rate dialog comes instead. */
    private fun rateDialogAtTheNextStart(): Pair<ViewMainTabActivity, Dialog> {
        val main = startAsMember("m9001")
        StubServer.waitFor { main.findViewById<View>(R.id.ll_advert_main).visibility == View.VISIBLE }
        AccountSteps.tap(main, R.id.ib_advert_main_close)
        val again = startAgain()
        return again to shownDialog(R.id.tv_set_store_eval_status_1)
    }

    @Test
    fun theRateDialogsYesIsStoredOpensTheStorePageAndIsNotAskedAgain() {
        val (main, rate) = rateDialogAtTheNextStart()
        assertEquals("喜歡我們的APP嗎？", rate.findViewById<TextView>(R.id.tv_set_store_eval_title).text.toString())
        AccountSteps.tap(rate.window!!, rate.findViewById(R.id.tv_set_store_eval_status_1))
        assertEquals("market://details?id=tw.com.lanrizo", StubServer.nextScreen(main).dataString)
        assertFalse(rate.isShowing)
        StubServer.waitFor { StubServer.table("devices").toString().contains("\"store_eval\":\"1\"") }
        // Answered, the next start asks no more
        startAgain()
        val end = System.currentTimeMillis() + 2500
        StubServer.waitFor { System.currentTimeMillis() > end }
        assertEquals(1, ShadowDialog.getShownDialogs().count { it.findViewById<View>(R.id.tv_set_store_eval_status_1) != null })
    }

    @Test
    fun theRateDialogsLaterIsStored() {
        val (_, rate) = rateDialogAtTheNextStart()
        AccountSteps.tap(rate.window!!, rate.findViewById(R.id.tv_set_store_eval_status_2))
        assertFalse(rate.isShowing)
        StubServer.waitFor { StubServer.table("devices").toString().contains("\"store_eval\":\"2\"") }
    }

    @Test
    fun theClauseDialogsLinksOpenTheirPages() {
        // A fresh run: the clause not yet agreed to (the holder keeps the last test's answer)
        ActivityAppCompat.setNeedClause(true)
        val main = AccountSteps.firstStart()
        var clause: Dialog? = null
        StubServer.waitFor { clause = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.tv_clause_version_link_3) != null }; clause != null }
        AccountSteps.tap(clause!!.window!!, clause!!.findViewById(R.id.tv_clause_version_link_1))
        assertOpensSitePage(StubServer.nextScreen(main), main.getString(R.string.term_of_use_link), "<h1>使用條款</h1>")
        AccountSteps.tap(clause!!.window!!, clause!!.findViewById(R.id.tv_clause_version_link_3))
        assertOpensSitePage(StubServer.nextScreen(main), main.getString(R.string.clause_more_link), "<h1>會員條款</h1>")
    }

    /** The venue tab from the app's start, its section titled [title] scrolled to the list's top. */
    private fun venueSection(main: ViewMainTabActivity, title: String): View {
        if (ActivityAppCompat.currentFragmentLayoutId() != R.layout.act_bt2004_home_fragment) AccountSteps.tap(main, R.id.ll_nav_bt2004_home)
        val rv = main.getBt2004HomeFragment().requireView().findViewById<RecyclerView>(R.id.rv_bt2004_home_list)
        var at = -1
        StubServer.waitFor { at = (rv.adapter as HomeListAdapter).items.indexOfFirst { it is ServerConfig && it.host == title }; at >= 0 }
        (rv.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(at, 0)
        AccountSteps.layOut(main.window)
        return rv.findViewHolderForAdapterPosition(at)!!.itemView
    }

    /** Each studio section (two pagers, the vertical list, the picture pager) shows its venues, and a finger on one opens its home. */
    @Test
    fun aFingerOnAVenueSectionsStudioOpensItsHome() {
        val main = homeWithItsCoversClosed()
        val eval = venueSection(main, "好評婚宴場地")
        assertEquals(listOf("好評婚宴場地", "看更多", "花園婚宴會館", "★ 4.5", "2 則評價"), texts(eval).take(5))
        for (title in listOf("精選婚宴會館", "好評婚宴場地", "婚宴場地一覽", "場地實景")) {
            AccountSteps.tap(main.window, MsgTestSupport.shows(venueSection(main, title), "花園婚宴會館"))
            val home = StubServer.nextScreen(main)
            assertEquals(title, listOf(ViewStudioHomeActivity::class.java.name, "5003"), listOf(home.component!!.className, home.getStringExtra("target_id")))
        }
    }

    /** A venue's home shows the stars and review count that the venue tab's section shows for it. */
    @Test
    fun aVenuesHomeShowsTheStarsItsSectionShows() {
        val main = homeWithItsCoversClosed()
        assertEquals(listOf("花園婚宴會館", "★ 4.5", "2 則評價"), texts(venueSection(main, "好評婚宴場地")).subList(2, 5))
        AccountSteps.tap(main.window, MsgTestSupport.shows(venueSection(main, "好評婚宴場地"), "花園婚宴會館"))
        val home = StubServer.open(ViewStudioHomeActivity::class.java, StubServer.nextScreen(main))
        StubServer.waitFor { home.findViewById<View>(R.id.il_loading).visibility == View.GONE }
        assertEquals("4.5 (2)", home.findViewById<TextView>(R.id.tv_studio_home_star).text.toString())
    }

    /** The tips show each area's venues; a finger on a tip opens the venue list of its area. */
    @Test
    fun aFingerOnAVenueTipOpensTheVenuesOfItsArea() {
        val main = homeWithItsCoversClosed()
        val tips = venueSection(main, "依地區找場地")
        assertEquals(listOf("依地區找場地", "台北市", "1 家場地", "新北市", "1 家場地"), texts(tips))
        for (area in listOf("台北市", "新北市")) {
            AccountSteps.tap(main.window, MsgTestSupport.shows(venueSection(main, "依地區找場地"), area))
            val venues = StubServer.nextScreen(main)
            assertEquals(listOf(ViewBusinessStudioListActivity::class.java.name, area), listOf(venues.component!!.className, venues.getStringExtra("kwds")))
        }
    }

    /** The 依地區 section's 看更多 opens the venue list of the area shown, which lists that area's venues only. */
    @Test
    fun aFingerOnAnAreasMoreListsItsVenues() {
        val main = homeWithItsCoversClosed()
        AccountSteps.tap(main.window, MsgTestSupport.shows(venueSection(main, "各地婚宴場地"), "看更多台北市"))
        val next = StubServer.nextScreen(main)
        assertEquals(listOf(ViewBusinessStudioListActivity::class.java.name, "venue_area_1"), listOf(next.component!!.className, next.getStringExtra("w_sl")))
        val list = StubServer.open(ViewBusinessStudioListActivity::class.java, next)
        fun names() = ((list.findViewById<RecyclerView>(R.id.rv_business_studio_list).adapter as? BusinessStudioListAdapter)?.items ?: listOf())
            .filterIsInstance<StudioItem2>().map { it.studioName }.filter { it.isNotEmpty() }
        StubServer.waitFor { names().isNotEmpty() }
        assertEquals(listOf("花園婚宴會館"), names())
    }

    /** Both service sections show the venues' services; a finger on one opens its page with its words, on 看更多 the service list. */
    @Test
    fun aFingerOnAVenueServiceOpensItAndItsMoreTheServiceList() {
        val main = homeWithItsCoversClosed()
        for (title in listOf("婚宴優惠方案", "熱門宴客方案")) {
            val section = venueSection(main, title)
            assertEquals(listOf(title, "看更多", "平日午宴專案"), texts(section).take(3))
            AccountSteps.tap(main.window, MsgTestSupport.shows(section, "平日午宴方案"))
            val service = StubServer.nextScreen(main)
            assertEquals(listOf(ViewStudioServiceActivity::class.java.name, "5003", "8002"),
                listOf(service.component!!.className, service.getStringExtra("target_id"), service.getStringExtra("target_s_id")))
            val page = StubServer.open(ViewStudioServiceActivity::class.java, service)
            StubServer.waitFor { page.findViewById<TextView>(R.id.tv_service_title).text.toString() == "平日午宴方案" }
            assertEquals("十桌起，含場地佈置", page.findViewById<TextView>(R.id.tv_service_descri).text.toString())
            assertFalse(page.isFinishing)
        }
        AccountSteps.tap(main.window, MsgTestSupport.shows(venueSection(main, "婚宴優惠方案"), "看更多"))
        val list = StubServer.nextScreen(main)
        assertEquals(listOf(ViewBusinessAllListActivity::class.java.name, "service", "venue_service"),
            listOf(list.component!!.className, list.getStringExtra("searchType"), list.getStringExtra("w_sl")))
    }

    /** The notices show the newest three; a finger on one opens its page. */
    @Test
    fun aFingerOnAVenueNoticeOpensItsPage() {
        val main = homeWithItsCoversClosed()
        assertEquals(listOf("系統公告 35", "系統公告 34", "系統公告 33"), texts(venueSection(main, "最新公告")))
        AccountSteps.tap(main.window, MsgTestSupport.shows(venueSection(main, "最新公告"), "系統公告 34"))
        val page = StubServer.nextScreen(main)
        assertEquals(listOf(ViewUrlOpenActivity::class.java.name, StubServer.HOST + "/abouts-news_detail-34.html"),
            listOf(page.component!!.className, page.getStringExtra("link")))
    }
}
