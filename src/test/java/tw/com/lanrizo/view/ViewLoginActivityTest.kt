package tw.com.lanrizo.view

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import tw.com.lanrizo.R
import tw.com.lanrizo.StubServer
import tw.com.lanrizo.util.PreferenceStore

/** Login with mobile and password, as the login/register chooser opens it. */
@RunWith(RobolectricTestRunner::class)
class ViewLoginActivityTest {

    @Before
    fun reset() {
        StubServer.reset()
    }

    @After
    fun logOut() = AccountSteps.forget()

    @Test
    fun wrongPasswordIsToldAndTheRightOneLogsIn() {
        val login = StubServer.open(ViewLoginActivity::class.java, AccountSteps.loginIntent())
        // A finger reaches the password field (its touch reads the field's right-hand picture)
        AccountSteps.tap(login, R.id.et_pwd)

        // An empty field sends nothing.
        AccountSteps.typeAndLogin(login, "0912345678", "")
        StubServer.waitFor { true }
        assertNull(ShadowToast.getLatestToast())

        // Toasts come at most one an interval: the last one, of an earlier test, has to be past.
        Thread.sleep(login.resources.getInteger(R.integer.toast_interval_millis).toLong())
        AccountSteps.typeAndLogin(login, "0912345678", "wrong1")
        StubServer.waitFor { ShadowToast.getTextOfLatestToast() == "登入未成功！" }
        assertEquals("", PreferenceStore.loadSetting("login_data", "m_id_encode"))

        AccountSteps.typeAndLogin(login, "0912345678", "abc123")
        val next = StubServer.nextScreen(login)
        assertEquals(ViewMainTabActivity::class.java.name, next.component!!.className)
        assertEquals(R.id.navigation_business_home, next.getIntExtra("nav_tab", 0))
        assertEquals("m9001", PreferenceStore.loadSetting("login_data", "m_id_encode"))
        assertEquals("新娘小雅", PreferenceStore.loadSetting("login_data", "name"))
    }

    @Test
    fun aPendingAppLinkPicksTheTab() {
        val login = StubServer.open(ViewLoginActivity::class.java, AccountSteps.loginIntent())
        PreferenceStore.saveSetting("tmpDataAppLink", "is_app_link", "1")
        PreferenceStore.saveSetting("tmpDataAppLink", "app_link_target_page", "msg-consultant_detail")
        AccountSteps.typeAndLogin(login, "0912345678", "abc123")
        assertEquals(R.id.navigation_msg, StubServer.nextScreen(login).getIntExtra("nav_tab", 0))
    }

    @Test
    fun forgotPasswordOpensItsPage() {
        AccountSteps.start()
        val login = StubServer.open(ViewLoginActivity::class.java, AccountSteps.loginIntent())
        // 忘記密碼 is the link at the start of the words
        tapCharacter(login, R.id.tv_findpwd, 1)
        assertOpensSitePage(StubServer.nextScreen(login), login.getString(R.string.findpwd_link), "<h1>忘記密碼</h1>")
    }
}

/** A finger's tap on character [n] of the text view [id], where a link covers part of its words. */
internal fun tapCharacter(activity: Activity, id: Int, n: Int) {
    val text = activity.findViewById<TextView>(id)
    AccountSteps.layOut(activity.window)
    val at = IntArray(2).also { text.getLocationInWindow(it) }
    val line = text.layout.getLineForOffset(n)
    val x = at[0] + text.totalPaddingLeft + (text.layout.getPrimaryHorizontal(n) + text.layout.getPrimaryHorizontal(n + 1)) / 2
    val y = at[1] + text.totalPaddingTop + (text.layout.getLineTop(line) + text.layout.getLineBottom(line)) / 2f
    AccountSteps.tap(activity.window, x, y)
}

/** The browser is sent [link], and the stub serves its page (the link names the stub's port of a clean run, 18080). */
internal fun assertOpensSitePage(next: Intent, link: String, words: String) {
    assertEquals(Intent.ACTION_VIEW, next.action)
    assertEquals(link, next.dataString)
    assertTrue(URL(StubServer.HOST + next.data!!.encodedPath + (next.data!!.encodedQuery?.let { "?$it" } ?: "")).readText().contains(words))
}
