/*
 * Drives the settings screen for the logged-in bride against the stub server: a push switch loaded
 * on and saved off, the version dialog, logging out, and the privacy link. Each change is checked
 * on screen and in the stub's members table or in login_data.
 */
package tw.com.lanrizo.view

import android.view.View
import android.widget.Switch
import android.widget.TextView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import tw.com.lanrizo.R
import tw.com.lanrizo.StubServer
import tw.com.lanrizo.util.PreferenceStore

/** Settings: the push switches load and save, the version dialog, and logging out. */
@RunWith(RobolectricTestRunner::class)
class ViewSettingActivityTest {

    @Before
    fun reset() {
        StubServer.reset()
    }

    @After
    fun logOut() = AccountSteps.forget()

    @Test
    fun switchesVersionAndLogout() {
        AccountSteps.logIn()
        val page = StubServer.open(ViewSettingActivity::class.java)
        val topic = page.findViewById<Switch>(R.id.sw_topic_notice)
        // The switch is checked only once the member's settings have loaded, so the test waits
        // before touching it.
        StubServer.waitFor { topic.isChecked }

        topic.performClick()
        // Turning topic_notice off is saved as 2 in the member's row.
        StubServer.waitFor {
            StubServer.table("members").getJSONObject("m9001").optString("topic_notice") == "2"
        }
        assertFalse(topic.isChecked)

        page.findViewById<View>(R.id.tv_version_name).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("最新版本：1.0.0", dialog.findViewById<TextView>(R.id.tv_new_version_name).text.toString())
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.tv_go_play).visibility)
        dialog.dismiss()

        // The logout row raises a confirmation whose go button logs out; after it, the stored mick
        // and the server-side mick are both empty and the row hides.
        page.findViewById<View>(R.id.ll_setting_loginout).performClick()
        page.findViewById<View>(R.id.bt_loginout_go).performClick()
        StubServer.waitFor { PreferenceStore.loadSetting("login_data", "mick") == "" }
        assertEquals(View.GONE, page.findViewById<View>(R.id.ll_setting_loginout).visibility)
        assertTrue(StubServer.table("members").getJSONObject("m9001").optString("mick").isEmpty())
    }

    @Test
    fun privacyOpensItsPage() {
        // A guest's page is no page to tap: the stub answers its switches with mick_error, and the
        // app's login-expired step opens the login chooser over it and closes it
        AccountSteps.logIn()
        val page = StubServer.open(ViewSettingActivity::class.java)
        val switches = listOf(R.id.sw_system_notice, R.id.sw_topic_notice, R.id.sw_post_subject_notice).map { page.findViewById<Switch>(it) }
        // All three switches checked means the settings load is done before the privacy row is
        // tapped.
        StubServer.waitFor { switches.all { it.isChecked } }
        AccountSteps.tap(page, R.id.ll_privacy_link)
        assertOpensSitePage(StubServer.nextScreen(page), page.getString(R.string.privacy_link), "<h1>隱私權政策</h1>")
    }
}
