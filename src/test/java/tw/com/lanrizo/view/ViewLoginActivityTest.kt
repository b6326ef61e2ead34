package tw.com.lanrizo.view

import android.view.View
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import tw.com.lanrizo.R
import tw.com.lanrizo.StubServer
import tw.com.lanrizo.util.PreferenceStore

/** Login with mobile and password, from the login/register chooser. */
@RunWith(RobolectricTestRunner::class)
class ViewLoginActivityTest {

    @Before
    fun reset() {
        StubServer.reset()
    }

    private fun type(login: ViewLoginActivity, account: String, pwd: String) {
        login.findViewById<EditText>(R.id.et_account).setText(account)
        login.findViewById<EditText>(R.id.et_pwd).setText(pwd)
        login.findViewById<View>(R.id.bt_login).performClick()
    }

    @Test
    fun wrongPasswordIsToldAndTheRightOneLogsIn() {
        val chooser = StubServer.open(ViewLoginAndRegActivity::class.java)
        chooser.findViewById<View>(R.id.tv_login_and_reg_login).performClick()
        val login = StubServer.open(ViewLoginActivity::class.java, StubServer.nextScreen(chooser))

        // An empty field sends nothing.
        type(login, "0912345678", "")
        StubServer.waitFor { true }
        assertNull(ShadowToast.getLatestToast())

        type(login, "0912345678", "wrong1")
        StubServer.waitFor { ShadowToast.getTextOfLatestToast() == "登入未成功！" }
        assertEquals("", PreferenceStore.loadSetting("login_data", "m_id_encode"))

        type(login, "0912345678", "abc123")
        val next = StubServer.nextScreen(login)
        assertEquals(ViewMainTabActivity::class.java.name, next.component!!.className)
        assertEquals(R.id.navigation_business_home, next.getIntExtra("nav_tab", 0))
        assertEquals("登入成功！", ShadowToast.getTextOfLatestToast())
        assertEquals("m9001", PreferenceStore.loadSetting("login_data", "m_id_encode"))
        assertEquals("新娘小雅", PreferenceStore.loadSetting("login_data", "name"))
    }
}
