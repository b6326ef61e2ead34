package tw.com.lanrizo.view

import android.app.Activity
import android.view.View
import android.webkit.WebView
import com.facebook.AccessToken
import com.facebook.AccessTokenSource
import com.facebook.FacebookSdk
import com.facebook.login.FacebookLoginReply
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import tw.com.lanrizo.R
import tw.com.lanrizo.StubServer
import tw.com.lanrizo.util.PreferenceStore

/**
 * Facebook sign-in from the login/register chooser: the SDK hands over its token, "fb-login" logs in.
 * The sign-in buttons and the clause are tapped as a finger does (AccountSteps.tap), where they show.
 */
@RunWith(RobolectricTestRunner::class)
class ViewLoginAndRegActivityTest {

    @Before
    fun reset() {
        StubServer.reset()
        AccountSteps.start() // the splash stores the screen size
        StubServer.startFacebook()
    }

    @Test
    fun facebookSignsInThroughItsEndScreen() {
        val chooser = StubServer.open(ViewLoginAndRegActivity::class.java)
        AccountSteps.tap(chooser, R.id.iv_login_and_reg_fb)
        val started = shadowOf(chooser).nextStartedActivity
        val token = AccessToken("fbtoken1", FacebookSdk.getApplicationId(), "fb1001", listOf("email"), null, null,
            AccessTokenSource.WEB_VIEW, null, null, null)
        shadowOf(chooser).receiveResult(started, Activity.RESULT_OK, FacebookLoginReply.success(started, token))
        StubServer.waitFor(30) { chooser.findViewById<View>(R.id.ll_fb_result).visibility == View.VISIBLE }

        // Nothing is sent until the member clause is ticked.
        AccountSteps.tap(chooser, R.id.bt_fb_to_login)
        StubServer.waitFor { true }
        assertFalse(StubServer.table("outside_logins").has("fb:fb1001"))

        AccountSteps.tap(chooser, R.id.iv_members_clause)
        AccountSteps.tap(chooser, R.id.bt_fb_to_login)
        val end = StubServer.open(ViewFbLoginEndActivity::class.java, StubServer.nextScreen(chooser))
        val member = StubServer.table("outside_logins").getJSONObject("fb:fb1001").getString("m_id")
        assertEquals(member, PreferenceStore.loadSetting("login_data", "m_id_encode"))
        assertEquals("新人", PreferenceStore.loadSetting("login_data", "name"))
        assertEquals(ViewMainTabActivity::class.java.name, StubServer.nextScreen(end).component!!.className)
    }

    /** The chooser after the Apple page handed over its data: the Apple panel with its clause. */
    private fun applePanel(): ViewLoginAndRegActivity {
        val chooser = StubServer.open(ViewLoginAndRegActivity::class.java)
        AccountSteps.tap(chooser, R.id.iv_login_and_reg_apple)
        // The Apple page's script hands the app its data through the bridge.
        val bridge = shadowOf(chooser.findViewById<WebView>(R.id.sw_apple_id_login_view)).getJavascriptInterface("AppInJavascript")
        bridge.javaClass.getMethod("callbackHandlerSetWebAppleData", String::class.java).invoke(bridge, """{"sub":"ap7"}""")
        StubServer.waitFor { chooser.findViewById<View>(R.id.ll_apple_result).visibility == View.VISIBLE }
        return chooser
    }

    @Test
    fun appleSignsInFromItsWebPage() {
        val chooser = applePanel()
        AccountSteps.tap(chooser, R.id.iv_apple_members_clause)
        AccountSteps.tap(chooser, R.id.bt_apple_to_login)
        assertEquals(ViewMainTabActivity::class.java.name, StubServer.nextScreen(chooser).component!!.className)
        val member = StubServer.table("outside_logins").getJSONObject("apple:ap7").getString("m_id")
        assertEquals(member, PreferenceStore.loadSetting("login_data", "m_id_encode"))
    }

    /** The Apple panel's 使用條款 (the Facebook panel's links the same page by the same code). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the words measured, so that a finger finds the link's place in them
    fun theTermsOfUseOpenTheirPage() {
        val chooser = applePanel()
        tapCharacter(chooser, R.id.tv_apple_link, 2)
        assertOpensSitePage(StubServer.nextScreen(chooser), chooser.getString(R.string.term_of_use_link), "<h1>使用條款</h1>")
    }
}
