package tw.com.lanrizo.view

import android.content.Intent
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tw.com.lanrizo.R
import tw.com.lanrizo.StubServer

/** The showcase, a corporation's page and a theme pavilion, opened as their starters open them. */
@RunWith(RobolectricTestRunner::class)
class ViewCorporationHomeActivityTest {

    @Test
    fun corporationShowsItsStudios() {
        val main = DirectoryKit.startApp()
        val corp = StubServer.open(ViewCorporationHomeActivity::class.java,
            Intent(main, ViewCorporationHomeActivity::class.java).putExtra("corporation_flagship_id", "9101"))
        // Its name, its slogan, its tag with the studio count, and its two studios' cards.
        StubServer.waitFor { texts(corp.window.decorView).containsAll(listOf("一站完成婚禮", "全部(2)", "光影婚紗攝影", "晨曦婚紗")) }
        assertEquals("光影集團", corp.findViewById<android.widget.TextView>(R.id.tv_corporation_home_top_name).text.toString())
        // Its description opens in full at 查看全文 and closes at a tap
        AccountSteps.tap(corp, R.id.tv_corporation_home_top_descri_show_all)
        val full = corp.findViewById<View>(R.id.ll_corporation_descri_show_main)
        assertEquals(View.VISIBLE, full.visibility)
        AccountSteps.tap(corp, R.id.ll_corporation_descri_show_main)
        assertEquals(View.GONE, full.visibility)
    }

    @Test
    fun serviceListShowsTheTypesServices() {
        val main = DirectoryKit.startApp()
        val services = StubServer.open(ViewBusinessServiceListActivity::class.java,
            Intent(main, ViewBusinessServiceListActivity::class.java).putExtra("w_bt", "2001"))
        // The type's one service plan, under its studio's name.
        StubServer.waitFor { texts(services.window.decorView).contains("光影婚紗攝影") }
    }

    @Test
    fun themePavilionShowsItsTitle() {
        val main = DirectoryKit.startApp()
        val theme = StubServer.open(ViewThemePavilionActivity::class.java,
            Intent(main, ViewThemePavilionActivity::class.java).putExtra("theme_pavilion_id", "1"))
        StubServer.waitFor { texts(theme.window.decorView).contains("冬季婚禮主題館") }
        assertTrue(texts(theme.window.decorView).containsAll(listOf("花園婚宴會館", "湖畔宴會廳")))
    }

    @Test
    fun showcaseLikesAPicture() {
        val main = DirectoryKit.startApp()
        DirectoryKit.logIn()
        val home = StubServer.open(ViewBusinessHomeListActivity::class.java, Intent(main, ViewBusinessHomeListActivity::class.java))
        val like = home.findViewById<android.widget.ImageButton>(tw.com.lanrizo.R.id.ib_left_like_2001_01)
        StubServer.waitFor { like.tag != null }
        like.performClick()
        // The stub keeps the like, and the heart turns full once it answers.
        StubServer.waitFor { StubServer.table("likes").has("pic:m9001:97001") }
        StubServer.waitFor { org.robolectric.Shadows.shadowOf(like.drawable).createdFromResId == tw.com.lanrizo.R.drawable.like_full_selected }
    }
}
