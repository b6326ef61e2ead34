/*
 * Exercises the member's page, both as a main-tab fragment and as its own activity, against the
 * stub server for the bride, the studio 5003 and a guest. StubServer.reset before each test and
 * AccountSteps.forget after it keep accounts and tables from carrying over between tests.
 * Navigation is checked by the Intent that StubServer.nextScreen returns after a click, and site
 * pages by fetching that link over HTTP from the stub.
 */
package tw.com.lanrizo.view

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import java.net.URL
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import tw.com.lanrizo.R
import tw.com.lanrizo.StubServer
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.util.PreferenceStore

/** My page: the profile, the wedding date, the rows; logged out, the login button. */
@RunWith(RobolectricTestRunner::class)
class ViewMyselfActivityTest {

    @Before
    fun reset() {
        StubServer.reset()
    }

    @After
    fun logOut() = AccountSteps.forget()

    /**
     * Clicks the row under root and asserts the class of the next screen; root is the activity's
     * decor view unless a fragment's view is passed, as for the me tab.
     */
    private fun opens(page: android.app.Activity, id: Int, screen: Class<*>, root: View = page.window.decorView) {
        root.findViewById<View>(id).performClick()
        assertEquals(screen.name, StubServer.nextScreen(page).component!!.className)
    }

    /** The logged-in bride's me tab, once it shows her name. */
    private fun meTab(main: ViewMainTabActivity): View {
        // Clicking ll_nav_5 inside il_nav_main_0 brings the me fragment up; the wait below
        // confirms it.
        main.findViewById<View>(R.id.il_nav_main_0).findViewById<View>(R.id.ll_nav_5).performClick()
        // requireView throws until the fragment has a view, so its visibility is waited on first.
        StubServer.waitFor { main.getMyselfFragment().isVisible }
        val tab = main.getMyselfFragment().requireView()
        // The member's basic info stands in the login button's place.
        StubServer.waitFor { tab.findViewById<TextView>(R.id.tv_my_name).text.toString() == "新娘小雅" }
        return tab
    }

    @Test
    fun theMeTabShowsTheMemberAndItsRowsOpenTheirScreens() {
        val main = StubServer.open(ViewMainTabActivity::class.java, AccountSteps.logIn())
        val tab = meTab(main)
        assertEquals(View.GONE, tab.findViewById<View>(R.id.bt_myself_login).visibility)
        opens(main, R.id.ll_setting, ViewSettingActivity::class.java, tab)
        opens(main, R.id.ll_notice, ViewMyselfSystemNoticeListActivity::class.java, tab)
        opens(main, R.id.ll_myself_question, ViewMyselfQuestionActivity::class.java, tab)
        opens(main, R.id.ll_myself_matchmaking_main_1, ViewMyMatchmakingListActivity::class.java, tab)
    }

    @Test
    fun theMemberRowOpensTheMembersPage() {
        // A fresh run: the home's advert comes up over the main tab, and a person closes it first
        ActivityAppCompat.setPopupPending(false)
        ActivityAppCompat.setLoginFlowDone(false)
        val main = StubServer.open(ViewMainTabActivity::class.java, AccountSteps.logIn())
        val advert = main.findViewById<View>(R.id.ll_advert_main)
        StubServer.waitFor { advert.visibility == View.VISIBLE }
        val tab = meTab(main)
        // The advert covers the tab, so it is closed before the member row is tapped as a finger
        // would.
        AccountSteps.tap(main, R.id.ib_advert_main_close)
        StubServer.waitFor { advert.visibility == View.GONE }
        // The row belongs to the fragment, so the tap goes to the main window with the row view
        // itself.
        AccountSteps.tap(main.window, tab.findViewById(R.id.ll_myself_role1_basic_info_main))
        val next = StubServer.nextScreen(main)
        assertEquals(ViewUrlOpenActivity::class.java.name, next.component!!.className)
        // The member page link is the stub host plus m9001, the seeded bride's id.
        assertEquals(StubServer.HOST + "/web/member?id=m9001", next.getStringExtra("link"))
        assertEquals("新娘小雅的會員頁", next.getStringExtra("title"))
        val open = StubServer.open(ViewUrlOpenActivity::class.java, next)
        // The WebView loaded exactly the passed link.
        assertEquals(next.getStringExtra("link"), shadowOf(open.findViewById<WebView>(R.id.wv_url)).lastLoadedUrl)
        // readText fetches the link over HTTP, so the stub must serve that member's page.
        assertTrue(URL(next.getStringExtra("link")).readText().contains("<p>會員編號：m9001</p>"))
    }

    @Test
    fun profileWeddingDateAndRows() {
        AccountSteps.logIn()
        val page = StubServer.open(ViewMyselfActivity::class.java)
        StubServer.waitFor { page.findViewById<TextView>(R.id.tv_my_name).text.toString() == "新娘小雅" }

        // The date row holds its words and is tapped as a finger does.
        AccountSteps.tap(page, R.id.ll_wedding_main)
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePicker months count from 0, so 4 is May: 2030-05-20 shows as month 05 and is stored
        // as 20300520.
        picker.updateDate(2030, 4, 20)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        StubServer.waitFor { page.findViewById<TextView>(R.id.tv_wedding_day_m).text.toString() == "05" }
        assertEquals("20300520", StubServer.table("members").getJSONObject("m9001").getString("wedding_day"))

        opens(page, R.id.ll_setting, ViewSettingActivity::class.java)
        opens(page, R.id.ll_notice, ViewMyselfSystemNoticeListActivity::class.java)
        opens(page, R.id.ll_myself_update_pwd, ViewMyselfPwdActivity::class.java)
        page.findViewById<View>(R.id.ll_myself_update_base_info).performClick()
        val basic = StubServer.open(ViewMyselfBasicActivity::class.java, StubServer.nextScreen(page))
        // The member's identity (1 in the seed) comes chosen.
        assertEquals(View.VISIBLE, basic.findViewById<View>(R.id.ll_identity_type_1_selected).visibility)
        // So do the saved wedding day and table count, and saving keeps them.
        StubServer.waitFor { basic.findViewById<TextView>(R.id.tv_tables_number).text.toString() == "18" }
        // The day picked above comes back in the form's own format.
        assertEquals("2030/05/20", basic.findViewById<TextView>(R.id.tv_weddingday).text.toString())
        basic.findViewById<View>(R.id.bt_update_basic).performClick()
        // Saving closes the screen, so isFinishing marks the save as done before the table is
        // read.
        StubServer.waitFor { basic.isFinishing }
        assertEquals("18", StubServer.table("members").getJSONObject("m9001").getString("tables_number"))
    }

    @Test
    fun loggedOutTheLoginButtonOpensLogin() {
        AccountSteps.start()
        val page = StubServer.open(ViewMyselfActivity::class.java)
        assertEquals("親愛的還沒登入唷", page.findViewById<TextView>(R.id.tv_my_name).text.toString())
        // A guest scrolls the page down to the service row, which asks the question form.
        val service = page.findViewById<View>(R.id.ll_myself_service)
        (service.parent.parent as android.widget.ScrollView).scrollTo(0, service.bottom)
        // The scroll above brings the row on screen, so this finger tap lands on it.
        AccountSteps.tap(page, R.id.ll_myself_service)
        assertEquals(ViewMyselfQuestionActivity::class.java.name, StubServer.nextScreen(page).component!!.className)
        // The login button shows only for a guest, so it is checked in this test.
        opens(page, R.id.bt_myself_login, ViewLoginAndRegActivity::class.java)
    }

    @Test
    fun aStudiosInfoRowOpensItsEditPage() {
        AccountSteps.logInAs("5003")
        val page = StubServer.open(ViewMyselfActivity::class.java)
        // The studio's info stands in the login button's place
        StubServer.waitFor { page.findViewById<TextView>(R.id.tv_my_name).text.toString() == "花園婚宴會館" }
        AccountSteps.tap(page, R.id.ll_myself_update_base_info)
        // The expected link is the business-edit link with the token saved in login_data appended
        // as its login_token.
        assertOpensSitePage(StubServer.nextScreen(page), page.getString(R.string.business_info_edit_link) + "?login_token="
            + PreferenceStore.loadSetting("login_data", "token"), "<h1>花園婚宴會館的店家資料</h1>")
    }
}
