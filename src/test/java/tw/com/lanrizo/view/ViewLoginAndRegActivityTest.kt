package tw.com.lanrizo.view

import android.app.Activity
import android.view.View
import com.facebook.AccessToken
import com.facebook.AccessTokenSource
import com.facebook.FacebookSdk
import com.facebook.internal.FacebookInitProvider
import com.facebook.login.FacebookLoginReply
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tw.com.lanrizo.R
import tw.com.lanrizo.StubServer
import tw.com.lanrizo.util.PreferenceStore

/** Facebook sign-in from the login/register chooser: the SDK hands over its token, "fb-login" logs in. */
@RunWith(RobolectricTestRunner::class)
class ViewLoginAndRegActivityTest {

    @Before
    fun reset() {
        StubServer.reset()
        // Android makes the manifest's providers as the process starts (the Facebook SDK starts
        // itself in one); Robolectric leaves that to the test.
        Robolectric.setupContentProvider(FacebookInitProvider::class.java, "tw.com.lanrizo.FacebookInitProvider")
    }

    @Test
    fun facebookSignsInThroughItsEndScreen() {
        val chooser = StubServer.open(ViewLoginAndRegActivity::class.java)
        chooser.findViewById<View>(R.id.iv_login_and_reg_fb).performClick()
        val started = shadowOf(chooser).nextStartedActivityForResult.intent
        val token = AccessToken("fbtoken1", FacebookSdk.getApplicationId(), "fb1001", listOf("email"), null, null,
            AccessTokenSource.WEB_VIEW, null, null, null)
        shadowOf(chooser).receiveResult(started, Activity.RESULT_OK, FacebookLoginReply.success(started, token))
        StubServer.waitFor(30) { chooser.findViewById<View>(R.id.ll_fb_result).visibility == View.VISIBLE }

        // Nothing is sent until the member clause is ticked.
        chooser.findViewById<View>(R.id.bt_fb_to_login).performClick()
        StubServer.waitFor { true }
        assertNull(shadowOf(chooser).peekNextStartedActivity())

        chooser.findViewById<View>(R.id.iv_members_clause).performClick()
        chooser.findViewById<View>(R.id.bt_fb_to_login).performClick()
        val end = StubServer.open(ViewFbLoginEndActivity::class.java, StubServer.nextScreen(chooser))
        val member = JSONObject(StubServer.admin("/admin/table?name=outside_logins")).getJSONObject("fb:fb1001").getString("m_id")
        assertEquals(member, PreferenceStore.loadSetting("login_data", "m_id_encode"))
        assertEquals("新人", PreferenceStore.loadSetting("login_data", "name"))
        assertEquals(ViewMainTabActivity::class.java.name, StubServer.nextScreen(end).component!!.className)
    }
}
