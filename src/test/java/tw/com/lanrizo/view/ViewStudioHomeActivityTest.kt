/*
 * Checks the studio home screen under Robolectric against StubServer. Each test resets the stub,
 * logs in, opens the home for a studio id and waits for the loading view to hide. Taps are judged
 * by the Intent the home starts next. Some tests open that Intent as its own screen to follow the
 * path further, to the review list, a review, a topic page or the corporation's home. Studio 5001
 * is the photography studio with reviews, works, videos and a topic. Studio 5003 is the venue with
 * offers, tables, 3D spaces and two reviews to average.
 */
package tw.com.lanrizo.view

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import tw.com.lanrizo.R
import tw.com.lanrizo.StubServer

/** A studio's home as Navigator.openStudioHome opens it: its info, its sections and its buttons. */
@RunWith(RobolectricTestRunner::class)
class ViewStudioHomeActivityTest {

    @Before
    fun reset() {
        StubServer.reset()
        StudioTestSupport.login()
    }

    /**
     * The studio's own texts can be read once il_loading is GONE. The section lists may still be
     * filling, so callers wait on their row counts separately.
     */
    private fun openHome(id: String): ViewStudioHomeActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), ViewStudioHomeActivity::class.java).putExtra("target_id", id)
        val home = StubServer.open(ViewStudioHomeActivity::class.java, intent)
        StubServer.waitFor { home.findViewById<View>(R.id.il_loading).visibility == View.GONE }
        return home
    }

    @Test
    fun showsAStudioAndOpensItsSections() {
        val home = openHome("5001")
        assertEquals("光影婚紗攝影", home.findViewById<TextView>(R.id.tv_studio_home_name).text.toString())
        assertEquals("台北市信義區松仁路100號", home.findViewById<TextView>(R.id.tv_studio_home_address).text.toString())
        // Each section's rows come in on their own, so each count is waited on rather than
        // asserted once.
        StubServer.waitFor { home.findViewById<LinearLayout>(R.id.ll_studio_home_evaluate_list).childCount == 3 }
        StubServer.waitFor { home.findViewById<LinearLayout>(R.id.ll_studio_home_works_list).childCount == 3 }
        StubServer.waitFor { home.findViewById<LinearLayout>(R.id.ll_studio_home_video_list).childCount == 2 }

        // Pairs each more link, and the map line, with the screen it must start.
        val sections = listOf(
            R.id.tv_studio_home_works_more to ViewStudioWorksListActivity::class.java,
            R.id.tv_studio_home_service_more to ViewStudioServiceListActivity::class.java,
            R.id.tv_studio_home_evaluate_more to ViewStudioEvaluateListActivity::class.java,
            R.id.tv_studio_home_video_more to ViewStudioVideoListActivity::class.java,
            R.id.tv_studio_home_map to ViewStudioMapActivity::class.java,
        )
        // The links are clicked in turn on the same home; each nextScreen takes the Intent its own
        // click started.
        for ((view, page) in sections) {
            // Prints the section's name to the test output, so a failure can be traced to the link
            // it happened on.
            println("studio home section: " + page.simpleName)
            home.findViewById<View>(view).performClick()
            val next = StubServer.nextScreen(home)
            assertEquals(page.name, next.component!!.className)
            // The map screen receives an address instead of target_id, so either extra passes.
            assertEquals(true, next.getStringExtra("target_id") == "5001" || next.getStringExtra("address") != null)
        }
        // The first works row opens a single work, not the works list.
        home.findViewById<LinearLayout>(R.id.ll_studio_home_works_list).getChildAt(0).performClick()
        assertEquals(ViewStudioWorksActivity::class.java.name, StubServer.nextScreen(home).component!!.className)
        // A photography studio has no venue tables, 3D spaces or reservations
        assertEquals(View.GONE, home.findViewById<View>(R.id.tv_studio_home_venue_table).visibility)
        assertEquals(View.GONE, home.findViewById<View>(R.id.bt_studio_home_reservation).visibility)
    }

    /** A finger on the home's 更多 of services and of videos opens their lists, whose rows are laid out with a size and open. */
    @Test
    fun aFingerOpensTheServicesAndVideosAndTheirRows() {
        val home = openHome("5001")
        StubServer.waitFor { home.findViewById<LinearLayout>(R.id.ll_studio_home_video_list).childCount == 2 }
        // Scrolls the given more link into view and taps it, then opens the list it starts. After
        // waiting for the list's head title with its count, it taps the row view with the given id
        // and returns the class name of the screen that row starts.
        fun <T : Activity> firstRow(more: Int, page: Class<T>, title: String, row: Int): String {
            val link = home.findViewById<View>(more)
            // requestRectangleOnScreen scrolls the home so the whole link is in view before the
            // tap.
            link.requestRectangleOnScreen(Rect(0, 0, link.width, link.height), true)
            AccountSteps.tap(home, more)
            val list = StubServer.open(page, StubServer.nextScreen(home))
            StubServer.waitFor { list.findViewById<View>(R.id.il_head_main).findViewById<TextView>(R.id.tv_head_title).text.toString() == title }
            AccountSteps.tap(list, row)
            return StubServer.nextScreen(list).component!!.className
        }
        // Studio 5001 has 3 services and 2 videos, the counts in the two list titles.
        assertEquals(ViewStudioServiceActivity::class.java.name,
            firstRow(R.id.tv_studio_home_service_more, ViewStudioServiceListActivity::class.java, "3筆方案", R.id.fl_service_cover_pic))
        assertEquals(ViewStudioVideoActivity::class.java.name,
            firstRow(R.id.tv_studio_home_video_more, ViewStudioVideoListActivity::class.java, "2筆影片", R.id.fl_video_pic))
    }

    /** The home counts the studio's reviews as its review list does. */
    @Test
    fun countsTheReviewsItsListShows() {
        val home = openHome("5001")
        // Read with no wait, as part of the studio's own figures; the 25 must match the title of
        // the review list opened below.
        assertEquals("4.0 (25)", home.findViewById<TextView>(R.id.tv_studio_home_star).text.toString())
        // The section's "more" leads on once its reviews are in
        StubServer.waitFor { home.findViewById<LinearLayout>(R.id.ll_studio_home_evaluate_list).childCount == 3 }
        home.findViewById<View>(R.id.tv_studio_home_evaluate_more).performClick()
        val list = StubServer.open(ViewStudioEvaluateListActivity::class.java, StubServer.nextScreen(home))
        val title = list.findViewById<View>(R.id.il_head_main).findViewById<TextView>(R.id.tv_head_title)
        StubServer.waitFor { title.text.toString() == "25筆評價" }
    }

    /** The home averages its reviews' stars; a review added through the app counts in them. */
    @Test
    fun averagesTheStarsOfItsReviews() {
        val home = openHome("5003")
        // Studio 5003 starts at an average of 4.5 over 2 reviews.
        assertEquals("4.5 (2)", home.findViewById<TextView>(R.id.tv_studio_home_star).text.toString())
        val add = home.findViewById<View>(R.id.bt_studio_home_add_evaluate)
        StubServer.waitFor { add.visibility == View.VISIBLE }
        // The layout pass gives the button a size, so it can be scrolled fully into view and
        // tapped.
        AccountSteps.layOut(home.window)
        add.requestRectangleOnScreen(Rect(0, 0, add.width, add.height), true)
        AccountSteps.tap(home, R.id.bt_studio_home_add_evaluate)
        val form = StubServer.open(ViewStudioAddEvaluateActivity::class.java, StubServer.nextScreen(home))
        AccountSteps.tap(form, R.id.iv_add_evaluate_star_5)
        form.findViewById<EditText>(R.id.et_add_evaluate_descri).setText("宴會廳很漂亮")
        AccountSteps.tap(form, R.id.ll_add_evaluate_send)
        // Its thanks show, then it goes back
        StubServer.waitFor { form.findViewById<View>(R.id.ll_add_evaluate_ok_show).visibility == View.VISIBLE && form.isFinishing }
        // A fresh home is opened, because the one on screen read its figures before the review was
        // sent.
        val again = openHome("5003")
        // Adding a 5 to two reviews that average 4.5 gives (4.5×2 + 5) / 3 = 14/3 ≈ 4.67, shown
        // with one decimal as 4.7, over 3 reviews.
        assertEquals("4.7 (3)", again.findViewById<TextView>(R.id.tv_studio_home_star).text.toString())
        // The venue tables' bar, which reads the studio's own figures, agrees
        again.findViewById<View>(R.id.tv_studio_home_venue_table).performClick()
        val tables = StubServer.open(ViewStudioVenueTableListActivity::class.java, StubServer.nextScreen(again))
        // The bar's count is waited on first; the star text is then read with no further wait.
        StubServer.waitFor { tables.findViewById<TextView>(R.id.tv_evaluate02_count).text.toString() == "(3)" }
        assertEquals("4.7", tables.findViewById<TextView>(R.id.tv_evaluate02_star_str).text.toString())
    }

    @Test
    fun opensAReviewFromTheHome() {
        val home = openHome("5001")
        val reviews = home.findViewById<LinearLayout>(R.id.ll_studio_home_evaluate_list)
        StubServer.waitFor { reviews.childCount == 3 }
        // The first review row opens that review. Its screen is opened from the Intent and waited
        // on until its own loading view hides.
        reviews.getChildAt(0).performClick()
        val review = StubServer.open(ViewStudioEvaluateActivity::class.java, StubServer.nextScreen(home))
        StubServer.waitFor { review.findViewById<View>(R.id.il_loading).visibility == View.GONE }
        assertEquals("光影婚紗攝影", review.findViewById<TextView>(R.id.tv_studio_name).text.toString())
        // The row's subtitle must equal the full review's description text.
        assertEquals(reviews.getChildAt(0).findViewById<TextView>(R.id.tv_studio_home_row_subtitle).text.toString(),
            review.findViewById<TextView>(R.id.tv_evaluate_descri).text.toString())
    }

    @Test
    fun aVenueOpensOffersTablesAnd3dSpacesAndIsLiked() {
        val home = openHome("5003")
        val offer = home.findViewById<TextView>(R.id.tv_studio_home_offer_title)
        // The offer line carries the offer count and an offer title; clicking it starts the offer
        // list.
        assertEquals("優惠 2 冬季婚宴早鳥優惠", offer.text.toString())
        offer.performClick()
        assertEquals(ViewStudioOfferListActivity::class.java.name, StubServer.nextScreen(home).component!!.className)
        home.findViewById<View>(R.id.tv_studio_home_venue_table).performClick()
        assertEquals(ViewStudioVenueTableListActivity::class.java.name, StubServer.nextScreen(home).component!!.className)
        home.findViewById<View>(R.id.tv_studio_home_3dspace).performClick()
        val spaces = StubServer.nextScreen(home)
        // The 3D spaces leave as list extras in the Intent; title_list holds both halls' titles in
        // order.
        assertEquals(listOf("水晶廳 720°", "花園廳 720°"), spaces.getStringArrayListExtra("title_list"))

        val like = home.findViewById<TextView>(R.id.bt_studio_home_like)
        like.performClick()
        // The like is first waited on through the button's text. After that, the stub's likes
        // table must hold the key that joins studio, member m9001 and studio 5003.
        StubServer.waitFor { like.text.toString() == "已收藏" }
        assertTrue(StubServer.table("likes").has("studio:m9001:5003"))
        home.findViewById<View>(R.id.bt_studio_home_ask).performClick()
        assertEquals(ViewMsgDetailV2Activity::class.java.name, StubServer.nextScreen(home).component!!.className)
    }

    /**
     * The call button shows the call picture (the reviews' and service's pages lay theirs out the same) and calls:
     * its dialog shows the number, 取消 and 撥打, and a finger on each closes it or dials.
     */
    @Test
    fun callsTheStudio() {
        StubServer.startFacebook()
        val home = openHome("5001")
        val call = home.findViewById<ImageButton>(R.id.ib_phone_call)
        // createdFromResId gives the drawable resource the button's picture came from; a null
        // drawable yields null, so the check fails.
        assertEquals(R.drawable.ic_call, call.drawable?.let { shadowOf(it).createdFromResId })
        AccountSteps.tap(home, R.id.ib_phone_call)
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("0223450001", dialog.findViewById<TextView>(R.id.tv_studio_call_msg).text.toString())
        assertEquals(listOf("取消", "撥打"), listOf(R.id.tv_cancel, R.id.tv_to_call).map { dialog.findViewById<TextView>(it).text.toString() })
        // The tap goes through the dialog's own window, because the dialog is not part of the
        // home's window.
        AccountSteps.tap(dialog.window!!, dialog.findViewById(R.id.tv_cancel))
        assertFalse(dialog.isShowing)
        // 取消 closed the first dialog, so the call button is tapped again; getLatestDialog then
        // returns the new dialog.
        AccountSteps.tap(home, R.id.ib_phone_call)
        val again = ShadowDialog.getLatestDialog()
        AccountSteps.tap(again.window!!, again.findViewById(R.id.tv_to_call))
        val dial = StubServer.nextScreen(home)
        // ACTION_DIAL with a tel: URI opens the dialer with the number filled in; it does not
        // place the call.
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:0223450001", dial.data.toString())
    }

    /** A 專欄 row (the topics of the studio's type) opens its topic's page, as the forum's list does. */
    @Test
    fun aTopicRowOpensItsTopic() {
        val home = openHome("5001")
        val topics = home.findViewById<LinearLayout>(R.id.ll_studio_home_topic_list)
        // The studio's type has a single topic in the stub.
        StubServer.waitFor { topics.childCount == 1 }
        val row = topics.getChildAt(0)
        assertEquals("拍婚紗前必看的十件事", row.findViewById<TextView>(R.id.tv_studio_home_row_title).text.toString())
        // The layout pass gives the row a size, so it can be scrolled into view and tapped.
        AccountSteps.layOut(home.window)
        row.requestRectangleOnScreen(Rect(0, 0, row.width, row.height), true)
        AccountSteps.tap(home.window, row)
        val page = StubServer.nextScreen(home)
        assertEquals(ViewUrlOpenActivity::class.java.name, page.component!!.className)
        // The link is built on StubServer.HOST, so the stub is what answers the fetch below.
        assertEquals(StubServer.HOST + "/topic/8001", page.getStringExtra("link"))
        assertEquals("8001", page.getStringExtra("topic_id"))
        // The page loads the topic's link, which the stub answers with its title and words
        val open = StubServer.open(ViewUrlOpenActivity::class.java, page)
        // lastLoadedUrl proves the WebView was asked to load the link. Robolectric's WebView
        // renders nothing, so the page's content is fetched directly with readText.
        assertEquals(page.getStringExtra("link"), shadowOf(open.findViewById<WebView>(R.id.wv_url)).lastLoadedUrl)
        val html = URL(page.getStringExtra("link")).readText()
        assertTrue(html.contains("<h1>拍婚紗前必看的十件事</h1>") && html.contains("拍婚紗前先選好風格與攝影師"))
    }

    /** A studio of a flagship corporation says so under its name; a finger on the line opens the corporation's home. */
    @Test
    fun theFlagshipLineOpensTheCorporationsHome() {
        val home = openHome("5001")
        val line = home.findViewById<TextView>(R.id.tv_studio_home_corporation)
        assertEquals(View.VISIBLE, line.visibility)
        assertEquals("品牌官方旗艦店", line.text.toString())
        AccountSteps.tap(home, R.id.tv_studio_home_corporation)
        val corp = StubServer.open(ViewCorporationHomeActivity::class.java, StubServer.nextScreen(home))
        // texts gathers the text under the decor view. The corporation's home must show the line
        // 一站完成婚禮 and the names of studios 5001 and 5002.
        StubServer.waitFor { texts(corp.window.decorView).containsAll(listOf("一站完成婚禮", "光影婚紗攝影", "晨曦婚紗")) }
    }
}
