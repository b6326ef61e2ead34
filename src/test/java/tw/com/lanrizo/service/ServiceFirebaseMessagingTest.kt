package tw.com.lanrizo.service

import android.app.NotificationManager
import android.content.Context
import android.webkit.WebView
import android.widget.TextView
import com.google.firebase.messaging.RemoteMessage
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tw.com.lanrizo.StubServer
import tw.com.lanrizo.R
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.view.ViewLeadingActivity
import tw.com.lanrizo.view.ViewMainTabActivity
import tw.com.lanrizo.view.ViewUrlOpenActivity

/** A push arrives: it is reported as shown and becomes a notification that opens the app with the push. */
@RunWith(RobolectricTestRunner::class)
class ServiceFirebaseMessagingTest {

    @Before
    fun reset() {
        StubServer.reset()
    }

    @Test
    fun activePushNotifiesAndOpensItsLink() {
        val service = Robolectric.setupService(ServiceFirebaseMessaging::class.java)
        service.onMessageReceived(RemoteMessage(mapOf(
            "push_id" to "7", "push_type" to "active", "title" to "春季婚紗展", "body" to "今天開始",
            "target_link" to StubServer.HOST + "/img/spring.png", "target_title" to "春季婚紗展")))
        val manager = shadowOf(RuntimeEnvironment.getApplication()
            .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        StubServer.waitFor { manager.allNotifications.isNotEmpty() }
        val open = shadowOf(manager.allNotifications[0].contentIntent).savedIntent
        // With no screen open, the notification starts the app, which hands the push on.
        assertEquals(ViewLeadingActivity::class.java.name, open.component!!.className)
        assertEquals("active", open.getStringExtra("push_type"))
        assertEquals(StubServer.HOST + "/img/spring.png", open.getStringExtra("target_link"))
        val shown = StubServer.table("pushes_shown")
        assertEquals(1, shown.getJSONObject("7").getInt("shown"))

        // The splash hands the push to the main tab, which opens the link in the in-app page.
        RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE)
            .edit().putString("is_guide_page_new", "1").commit()
        val splash = StubServer.open(ViewLeadingActivity::class.java, open)
        val main = StubServer.open(ViewMainTabActivity::class.java, StubServer.nextScreen(splash, 15))
        val page = StubServer.open(ViewUrlOpenActivity::class.java, StubServer.nextScreen(main))
        assertEquals("春季婚紗展", page.findViewById<TextView>(R.id.tv_head_title).text.toString())
        assertEquals(StubServer.HOST + "/img/spring.png", shadowOf(page.findViewById<WebView>(R.id.wv_url)).lastLoadedUrl)
    }

    @Test
    fun aTabPushOpensItsTab() {
        val service = Robolectric.setupService(ServiceFirebaseMessaging::class.java)
        service.onMessageReceived(RemoteMessage(mapOf("push_id" to "8", "push_type" to "venue_home", "title" to "新場地上架")))
        val manager = shadowOf(RuntimeEnvironment.getApplication()
            .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        StubServer.waitFor { manager.allNotifications.isNotEmpty() }
        RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE)
            .edit().putString("is_guide_page_new", "1").commit()
        val splash = StubServer.open(ViewLeadingActivity::class.java, shadowOf(manager.allNotifications[0].contentIntent).savedIntent)
        val main = StubServer.open(ViewMainTabActivity::class.java, StubServer.nextScreen(splash, 15))
        StubServer.waitFor { main.getBt2004HomeFragment().isVisible }
        assertEquals(R.layout.act_bt2004_home_fragment, ActivityAppCompat.currentFragmentLayoutId())
    }
}
