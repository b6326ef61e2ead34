package tw.com.lanrizo.view

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import tw.com.lanrizo.R
import tw.com.lanrizo.StubServer
import tw.com.lanrizo.adapter.BusinessStudioListAdapter
import tw.com.lanrizo.model.StudioItem2

/** The studio list as the venue tab's header search opens it. */
@RunWith(RobolectricTestRunner::class)
class ViewBusinessStudioListActivityTest {

    /** Searches [list] for [key] and waits for the row that shows [name]. */
    private fun searchRow(list: ViewBusinessStudioListActivity, key: String, name: String): View {
        val field = list.findViewById<EditText>(R.id.et_head_search_key_search)
        field.setText(key)
        DirectoryKit.pressKeyboardAction(field)
        val rv = list.findViewById<RecyclerView>(R.id.rv_business_studio_list)
        var row: View? = null
        StubServer.waitFor {
            // The list's header (the result count) comes first; the row is the next.
            if ((rv.adapter?.itemCount ?: 0) > 1) rv.scrollToPosition(1)
            row = (0 until rv.childCount).map { rv.getChildAt(it) }.firstOrNull { texts(it).contains(name) }
            row != null
        }
        return row!!
    }

    @Test
    fun listsTheTypesStudiosAndARowOpensTheStudio() {
        val main = DirectoryKit.startApp()
        main.findViewById<View>(R.id.ll_nav_bt2004_home).performClick()
        StubServer.waitFor { main.getBt2004HomeFragment().view != null }
        main.getBt2004HomeFragment().view!!.findViewById<View>(R.id.il_head_main).findViewById<View>(R.id.ll_head_search).performClick()
        val list = DirectoryKit.follow(main, ViewBusinessStudioListActivity::class.java)
        // It opens on its search: a keyword lists the venues that match.
        val row = searchRow(list, "花園", "花園婚宴會館")
        row.findViewById<View>(R.id.ll_business_studio_list_main).performClick()
        val next = shadowOf(list).nextStartedActivity
        assertEquals(ViewStudioHomeActivity::class.java.name, next.component!!.className)
        assertEquals("5003", next.getStringExtra("target_id"))
    }

    @Test
    fun aTableCountFilterReloadsTheList() {
        val main = DirectoryKit.startApp()
        val list = StubServer.open(ViewBusinessStudioListActivity::class.java,
            Intent(main, ViewBusinessStudioListActivity::class.java).putExtra("w_bt", "2004"))
        fun names() = ((list.findViewById<RecyclerView>(R.id.rv_business_studio_list).adapter as? BusinessStudioListAdapter)?.items ?: listOf())
            .filterIsInstance<StudioItem2>().map { it.studioName }
        StubServer.waitFor { names().containsAll(listOf("花園婚宴會館", "湖畔宴會廳")) }
        AccountSteps.tap(list, R.id.tv_tc_where)
        val request = shadowOf(list).nextStartedActivityForResult.intent
        val where = StubServer.open(ViewBusinessWhereTcActivity::class.java, request)
        val go = where.findViewById<Button>(R.id.tc_item_count)
        DirectoryKit.find(where, "20桌以上", Button::class.java).performClick()
        StubServer.waitFor { go.text == "立即搜尋1間店家" }
        DirectoryKit.confirm(list, go, request)
        // Only the venue with more than 20 tables stays.
        StubServer.waitFor { names().contains("花園婚宴會館") && !names().contains("湖畔宴會廳") }
        AccountSteps.tap(list, R.id.ll_back)
        assertTrue(list.isFinishing)
    }

    /** The invitation cards' studios: scrolled to its end, the list shows its second page (whose rows carry their cltk) and stays. */
    @Test
    fun scrolledToItsEndTheListShowsItsSecondPage() {
        val main = DirectoryKit.startApp()
        val list = StubServer.open(ViewBusinessStudioListActivity::class.java,
            Intent(main, ViewBusinessStudioListActivity::class.java).putExtra("w_bt", "2019"))
        val rv = list.findViewById<RecyclerView>(R.id.rv_business_studio_list)
        fun names() = ((rv.adapter as? BusinessStudioListAdapter)?.items ?: listOf()).filterIsInstance<StudioItem2>().map { it.studioName }
        StubServer.waitFor { names().contains("喜帖設計99號") }
        assertFalse(names().contains("喜帖設計105號"))
        // Scrolled on as a finger does, the second page's rows come on the screen and are seen
        StubServer.waitFor {
            rv.run { scrollBy(0, 100000); smoothScrollBy(0, 10) }
            (0 until rv.childCount).any { texts(rv.getChildAt(it)).contains("喜帖設計105號") } && StubServer.table("dataitem_counts").has("studio_list_6105")
        }
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500))
        assertFalse(ShadowToast.showedToast("資料輸入異常，請重新操作"))
        assertFalse(list.isFinishing)
    }

    /** A keyword's results scrolled to their end: the second page holds that keyword's studios too, each once. */
    @Test
    fun aKeywordsSecondPageHoldsOnlyItsStudios() {
        val main = DirectoryKit.startApp()
        val list = StubServer.open(ViewBusinessStudioListActivity::class.java,
            Intent(main, ViewBusinessStudioListActivity::class.java).putExtra("w_bt", "2019").putExtra("kwds", "設計"))
        val rv = list.findViewById<RecyclerView>(R.id.rv_business_studio_list)
        fun names() = ((rv.adapter as? BusinessStudioListAdapter)?.items ?: listOf()).filterIsInstance<StudioItem2>().map { it.studioName }.filter { it != "" }
        StubServer.waitFor { names().contains("喜帖設計99號") }
        StubServer.waitFor { rv.run { scrollBy(0, 100000); smoothScrollBy(0, 10) }; names().size > 100 }
        assertEquals(names().distinct(), names())
        assertTrue(names().all { it.contains("設計") })
    }

    /** An invitation studio's row reads the stars and count of its reviews, as the studio's home does. */
    @Test
    fun aRowsStarsAndCountAreTheStudioHomes() {
        val main = DirectoryKit.startApp()
        val list = StubServer.open(ViewBusinessStudioListActivity::class.java,
            Intent(main, ViewBusinessStudioListActivity::class.java).putExtra("w_bt", "2019"))
        val row = searchRow(list, "喜帖設計101號", "喜帖設計101號")
        assertEquals(listOf("4.5", " (2) · "), listOf(R.id.tv_evaluate_count, R.id.tv_no_evaluate_count).map { row.findViewById<TextView>(it).text.toString() })
        row.findViewById<View>(R.id.ll_business_studio_list_main).performClick()
        val home = StubServer.open(ViewStudioHomeActivity::class.java, shadowOf(list).nextStartedActivity)
        StubServer.waitFor { home.findViewById<TextView>(R.id.tv_studio_home_star).text.toString() == "4.5 (2)" }
    }

    /** A venue the bride follows shows 已追蹤: a finger on it unfollows the studio, and a finger on 追蹤 follows it again. */
    @Test
    fun aFingerOnARowsTrackFollowsTheStudio() {
        val main = DirectoryKit.startApp()
        DirectoryKit.logIn()
        val list = StubServer.open(ViewBusinessStudioListActivity::class.java,
            Intent(main, ViewBusinessStudioListActivity::class.java).putExtra("w_bt", "2004"))
        val rv = list.findViewById<RecyclerView>(R.id.rv_business_studio_list)
        var row: View? = null
        StubServer.waitFor {
            val at = ((rv.adapter as? BusinessStudioListAdapter)?.items ?: listOf()).indexOfFirst { (it as? StudioItem2)?.studioName == "湖畔宴會廳" }
            if (at >= 0) rv.scrollToPosition(at)
            AccountSteps.layOut(list.window)
            row = (0 until rv.childCount).map { rv.getChildAt(it) }.firstOrNull { texts(it).contains("湖畔宴會廳") }
            row != null
        }
        val track = row!!.findViewById<TextView>(R.id.tv_is_like_0_02)
        val tracked = row!!.findViewById<TextView>(R.id.tv_is_like_1_02)
        assertEquals("已追蹤", tracked.text.toString())
        // Scrolled on as a finger does, out from under the filters' bar that floats over the list's top
        rv.scrollBy(0, IntArray(2).also { tracked.getLocationInWindow(it) }[1] - 250)
        AccountSteps.tap(list.window, tracked)
        StubServer.waitFor { track.visibility == View.VISIBLE }
        assertEquals("追蹤", track.text.toString())
        assertFalse(StubServer.table("likes").has("studio:m9001:5009"))
        AccountSteps.tap(list.window, track)
        StubServer.waitFor { tracked.visibility == View.VISIBLE }
        assertTrue(StubServer.table("likes").has("studio:m9001:5009"))
    }

    /** The type's flagship corporation heads the list as a card with its name, slogan and counts; a finger on it opens the corporation's home. */
    @Test
    fun aFingerOnAFlagshipCardOpensTheCorporationsHome() {
        val main = DirectoryKit.startApp()
        val list = StubServer.open(ViewBusinessStudioListActivity::class.java,
            Intent(main, ViewBusinessStudioListActivity::class.java).putExtra("w_bt", "2001"))
        var card: View? = null
        StubServer.waitFor {
            AccountSteps.layOut(list.window)
            card = list.findViewById<android.widget.LinearLayout>(R.id.ll_corporation_studio_main_list)?.getChildAt(0)
            card != null
        }
        assertTrue(texts(card!!).containsAll(listOf("光影集團", "一站完成婚禮", "2", "間店家・")))
        AccountSteps.tap(list.window, card!!)
        val corp = DirectoryKit.follow(list, ViewCorporationHomeActivity::class.java)
        assertEquals("9101", corp.intent.getStringExtra("corporation_flagship_id"))
        StubServer.waitFor { texts(corp.window.decorView).containsAll(listOf("光影婚紗攝影", "晨曦婚紗")) }
    }
}
