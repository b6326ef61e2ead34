/*
 * Checks the video, venue table, 3D space and map screens. Most are opened through the local open
 * helper from Intents whose extras are string pairs. The 3D space list is the exception, since it
 * needs string list extras, and so is the app link test, which needs a VIEW Intent with data.
 * Tests wait on head titles or row counts, and one lays the window out to compare where views sit.
 */
package tw.com.lanrizo.view

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tw.com.lanrizo.R
import tw.com.lanrizo.StubServer

/** A studio's videos, a venue's tables and its 3D spaces (lists and one of each), and its map. */
@RunWith(RobolectricTestRunner::class)
class ViewStudioVenueTableListActivityTest {

    @Before
    fun reset() {
        StubServer.reset()
        StudioTestSupport.login()
    }

    private fun headTitle(page: android.app.Activity) =
        page.findViewById<View>(R.id.il_head_main).findViewById<TextView>(R.id.tv_head_title).text.toString()

    /**
     * Puts each pair as a string extra in the given order; a repeated key keeps the last value.
     */
    private fun <T : android.app.Activity> open(page: Class<T>, vararg extras: Pair<String, String>): T {
        val intent = Intent(RuntimeEnvironment.getApplication(), page)
        for ((k, v) in extras) intent.putExtra(k, v)
        return StubServer.open(page, intent)
    }

    @Test
    fun listsVideosAndPlaysOne() {
        val list = open(ViewStudioVideoListActivity::class.java, "target_id" to "5001")
        StubServer.waitFor { headTitle(list) == "2筆影片" }
        // The video screen is opened directly, with its link, title and text passed as extras.
        val video = open(ViewStudioVideoActivity::class.java, "target_id" to "5001", "target_v_id" to "v101",
            "link" to "https://video.example.com/v101", "title" to "森林系婚紗花絮", "descri" to "")
        StubServer.waitFor { video.findViewById<TextView>(R.id.tv_video_more_title).visibility == View.VISIBLE }
    }

    @Test
    fun listsVenueTablesAndShowsOne() {
        val list = open(ViewStudioVenueTableListActivity::class.java, "target_id" to "5003")
        val rows = list.findViewById<LinearLayout>(R.id.ll_venue_table_list)
        StubServer.waitFor { rows.childCount == 2 }
        // The first table row opens the table whose head reads 水晶廳.
        rows.getChildAt(0).performClick()
        val table = StubServer.open(ViewStudioVenueTableActivity::class.java, StubServer.nextScreen(list))
        StubServer.waitFor { headTitle(table) == "水晶廳" }
    }

    /** The halls start right under the head, with no stray picture or empty line above the first; the bottom bar holds 詢問 and the venue's reviews, and the reservation tip floats over the halls. */
    @Test
    fun theFirstHallSitsRightUnderTheHead() {
        val list = open(ViewStudioVenueTableListActivity::class.java, "target_id" to "5003")
        val rows = list.findViewById<LinearLayout>(R.id.ll_venue_table_list)
        StubServer.waitFor { rows.childCount == 2 }
        AccountSteps.layOut(list.window)
        val head = list.findViewById<View>(R.id.il_head_main)
        // Gives the view's y position within the window.
        fun top(v: View) = IntArray(2).also { v.getLocationInWindow(it) }[1]
        // The rows' top must equal the head's bottom exactly. For example, a head at 0 with height
        // 150 puts the rows at 150, and any view between the two would shift them down.
        assertEquals(top(head) + head.height, top(rows))
        assertEquals("水晶廳", rows.getChildAt(0).findViewById<TextView>(R.id.tv_venue_table_title).text.toString())
        assertEquals("預約賞廳請提前三天", list.findViewById<TextView>(R.id.tv_reservation_tips).text.toString())
        // The bottom bar gives the venue's stars and review count, as the venue home does
        assertEquals(listOf("4.5", "(2)"), listOf(R.id.tv_evaluate02_star_str, R.id.tv_evaluate02_count).map { list.findViewById<TextView>(it).text.toString() })
        assertEquals(View.GONE, list.findViewById<View>(R.id.tv_no_evaluate02_count).visibility)
        // The ask button's top is no higher than the bottom bar's top, so it sits within the bar
        // or below it.
        assertEquals(true, top(list.findViewById(R.id.bt_venue_table_list_ask)) >= top(list.findViewById(R.id.ll_bottom_ask)))
    }

    /** The site's link to a table (its numeric id) opens that table. */
    @Test
    fun opensATableFromItsAppLink() {
        // setClass sends the Intent straight to the table screen, which must find the table from
        // the link in the Intent's data.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.app-site.example/studio-venue_table_detail-kwmi5003mmvt1mm.html"))
            .setClass(RuntimeEnvironment.getApplication(), ViewStudioVenueTableActivity::class.java)
        val table = StubServer.open(ViewStudioVenueTableActivity::class.java, link)
        StubServer.waitFor { headTitle(table) == "水晶廳" }
    }

    @Test
    fun lists3dSpacesAndOpensOne() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ViewStudio3dspaceListActivity::class.java)
            .putExtra("target_id", "5003")
            .putStringArrayListExtra("title_list", arrayListOf("水晶廳 720°"))
            .putStringArrayListExtra("pic_link_list", arrayListOf(StubServer.HOST + "/img/space_1.png"))
            .putStringArrayListExtra("iframe_link_list", arrayListOf("https://vr.example.com/space/1"))
        // The three lists are parallel, with one entry each.
        val list = StubServer.open(ViewStudio3dspaceListActivity::class.java, intent)
        val cards = list.findViewById<LinearLayout>(R.id.ll_3dspace_list)
        // Checked with no wait, since the card comes from the extras.
        assertEquals(1, cards.childCount)
        cards.getChildAt(0).performClick()
        val next = StubServer.nextScreen(list)
        assertEquals(ViewStudio3dspaceActivity::class.java.name, next.component!!.className)
        val space = StubServer.open(ViewStudio3dspaceActivity::class.java, next)
        // The head shows the title taken from title_list.
        assertEquals("水晶廳 720°", headTitle(space))
    }

    @Test
    fun showsTheStudioOnItsMap() {
        val map = open(ViewStudioMapActivity::class.java, "address" to "台北市中山區民權東路一段1號", "name" to "花園婚宴會館")
        assertEquals("花園婚宴會館", headTitle(map))
        map.findViewById<View>(R.id.il_head_main).findViewById<View>(R.id.ll_studio_map_prev).performClick()
        // The back button on the map's head finishes the screen.
        assertEquals(true, map.isFinishing)
    }
}
