/*
 * Drives the push service under Robolectric with RemoteMessage data maps and follows each push to
 * the screen it finally opens. There are two routes. When no screen is in front, the push becomes
 * a system notification whose content intent starts the splash, which passes it to the main tab
 * and from there to the target screen (coldPush). When the main tab's task is reported running and
 * the tab is resumed, the push shows as a Material snackbar in the tab's push container, and its
 * action is tapped (barPush). The assertions read the stub server's tables, such as pushes_shown
 * and devices, to see what the app reported.
 */
package tw.com.lanrizo.service

import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.messaging.RemoteMessage
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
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
import tw.com.lanrizo.adapter.BusinessStudioListAdapter
import tw.com.lanrizo.model.StudioItem2
import tw.com.lanrizo.view.AccountSteps
import tw.com.lanrizo.view.ViewBudgetAddActivity
import tw.com.lanrizo.view.ViewBusinessStudioListActivity
import tw.com.lanrizo.view.ViewLeadingActivity
import tw.com.lanrizo.view.ViewMainTabActivity
import tw.com.lanrizo.view.ViewMsgDetailV2Activity
import tw.com.lanrizo.view.ViewMyTaskCenterActivity
import tw.com.lanrizo.view.ViewPostSubjectDetailActivity
import tw.com.lanrizo.view.ViewStudioHomeActivity
import tw.com.lanrizo.view.ViewStudioServiceActivity
import tw.com.lanrizo.view.ViewThemePavilionActivity
import tw.com.lanrizo.view.ViewUrlOpenActivity
import tw.com.lanrizo.view.texts

/** A push arrives: it is reported as shown and becomes a notification that opens the app with the push. */
@RunWith(RobolectricTestRunner::class)
class ServiceFirebaseMessagingTest {

    @Before
    fun reset() {
        // Runs before every test, so the stub tables that the assertions read do not carry over
        // anything an earlier test stored.
        StubServer.reset()
    }

    @Test
    fun activePushNotifiesAndOpensItsLink() {
        val service = Robolectric.setupService(ServiceFirebaseMessaging::class.java)
        // The service is fed directly, without the messaging library. push_id 7 is the key under
        // which the stub records this push as shown.
        service.onMessageReceived(RemoteMessage(mapOf(
            "push_id" to "7", "push_type" to "active", "title" to "春季婚紗展", "body" to "今天開始",
            "target_link" to StubServer.HOST + "/img/spring.png", "target_title" to "春季婚紗展")))
        // The shadowed application NotificationManager lists every notification posted during this
        // test.
        val manager = shadowOf(RuntimeEnvironment.getApplication()
            .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // waitFor repeats the check until it holds, so the notification need not be posted by the
        // time onMessageReceived returns.
        StubServer.waitFor { manager.allNotifications.isNotEmpty() }
        // savedIntent is the Intent inside the notification's PendingIntent, which is what a tap
        // on the notification would start.
        val open = shadowOf(manager.allNotifications[0].contentIntent).savedIntent
        // With no screen open, the notification starts the app, which hands the push on.
        assertEquals(ViewLeadingActivity::class.java.name, open.component!!.className)
        // The push fields come back as string extras on that intent, so the splash has them to
        // pass on.
        assertEquals("active", open.getStringExtra("push_type"))
        assertEquals(StubServer.HOST + "/img/spring.png", open.getStringExtra("target_link"))
        val shown = StubServer.table("pushes_shown")
        // pushes_shown is keyed by push_id, and one delivery gives a shown count of 1.
        assertEquals(1, shown.getJSONObject("7").getInt("shown"))

        // The splash hands the push to the main tab, which opens the link in the in-app page.
        AccountSteps.firstStart()
        // Opening the splash with the notification's intent replays a tap on the notification.
        val splash = StubServer.open(ViewLeadingActivity::class.java, open)
        val main = StubServer.open(ViewMainTabActivity::class.java, StubServer.nextScreen(splash, 15))
        // The main tab starts the in-app page itself, so the page is the main tab's next screen
        // and not the splash's.
        val page = StubServer.open(ViewUrlOpenActivity::class.java, StubServer.nextScreen(main))
        assertEquals("春季婚紗展", page.findViewById<TextView>(R.id.tv_head_title).text.toString())
        // The page shows target_title in its head and loads target_link in its WebView.
        assertEquals(StubServer.HOST + "/img/spring.png", shadowOf(page.findViewById<WebView>(R.id.wv_url)).lastLoadedUrl)
    }

    /** A new push token reaches the server, and the push service's thread that handed it over is free again. */
    @Test
    fun aNewTokenIsSentAndFreesItsThread() {
        StubServer.open(ViewLeadingActivity::class.java)
        val service = Robolectric.setupService(ServiceFireBaseInstanceId::class.java)
        // onNewToken runs on a thread of its own, as it would off the main thread. Because the
        // thread is a daemon, a hang there cannot keep the test JVM alive.
        val worker = Thread { service.onNewToken("token-17") }.apply { isDaemon = true; start() }
        worker.join(5000)
        // join gives up after 5 s. If onNewToken is still blocked by then, isAlive stays true and
        // this assertion fails.
        assertFalse(worker.isAlive)
        // The devices table is matched as JSON text for the token stored under push_id. The upload
        // may finish after onNewToken returns, so the check is polled.
        StubServer.waitFor { StubServer.table("devices").toString().contains("\"push_id\":\"token-17\"") }
    }

    /** A push arrives while the app is not running and its notification is tapped: the main tab the splash opens with it. */
    internal fun coldPush(push: Map<String, String>): ViewMainTabActivity {
        // setupService builds a new service instance on each call, so no push shares a service
        // with an earlier one.
        Robolectric.setupService(ServiceFirebaseMessaging::class.java).onMessageReceived(RemoteMessage(push))
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        StubServer.waitFor { shadowOf(manager).allNotifications.isNotEmpty() }
        val splash = StubServer.open(ViewLeadingActivity::class.java, shadowOf(shadowOf(manager).allNotifications[0].contentIntent).savedIntent)
        // Cancelling everything here empties the list. A later coldPush in the same test then
        // waits for its own notification at index 0 and does not pick up this one.
        manager.cancelAll()
        // Callers take this main tab's nextScreen to see where the push leads.
        return StubServer.open(ViewMainTabActivity::class.java, StubServer.nextScreen(splash, 15))
    }

    /** A push while [main] is in front, and a finger on its bar's 查看: the screen it opens. */
    internal fun barPush(main: ViewMainTabActivity, push: Map<String, String>): Intent {
        // The app's task is the one running: a push then shows as the bar on the screen in front
        shadowOf(main.getSystemService(ActivityManager::class.java)).setTasks(listOf(ActivityManager.RunningTaskInfo().apply { baseActivity = main.componentName }))
        Robolectric.setupService(ServiceFirebaseMessaging::class.java).onMessageReceived(RemoteMessage(push))
        // container_push_show is the main tab's holder for the bar, and the snackbar is its first
        // child.
        val bar = main.findViewById<ViewGroup>(R.id.container_push_show)
        // The bar is ready only once it is attached and its slide-in has ended at translationY 0.
        // The tap is dispatched at the action's middle in window coordinates, and a bar still
        // moving could be missed.
        StubServer.waitFor { bar.childCount > 0 && bar.getChildAt(0).isAttachedToWindow && bar.getChildAt(0).translationY == 0f }
        val look = bar.getChildAt(0).findViewById<TextView>(com.google.android.material.R.id.snackbar_action)
        assertEquals("查看", look.text.toString())
        // The tap goes through the window rather than performClick, so it works only if the action
        // button is really on top at that spot.
        AccountSteps.tap(main.window, look)
        return StubServer.nextScreen(main)
    }

    @Test
    fun aTabPushOpensItsTab() {
        AccountSteps.firstStart()
        // venue_home carries no target. The main tab answers it by showing its home fragment
        // instead of opening another screen.
        val main = coldPush(mapOf("push_id" to "8", "push_type" to "venue_home", "title" to "新場地上架"))
        StubServer.waitFor { main.getBt2004HomeFragment().isVisible }
        // currentFragmentLayoutId is a static of ActivityAppCompat, and AccountSteps.forget sets
        // it back to 0.
        assertEquals(R.layout.act_bt2004_home_fragment, ActivityAppCompat.currentFragmentLayoutId())
    }

    @Test
    fun screenPushesOpenTheirScreens() {
        AccountSteps.firstStart()
        // Each pair is the screen the push_type is expected to open, together with the fields that
        // push carries.
        val pushes = listOf(
            ViewMyTaskCenterActivity::class.java to mapOf("push_type" to "my_task-index"),
            ViewPostSubjectDetailActivity::class.java to mapOf("push_type" to "marrybar_detail", "target_pt_id" to "9001", "target_title" to "婚禮倒數三個月該做什麼？"),
            ViewStudioServiceActivity::class.java to mapOf("push_type" to "studio_service", "target_id" to "5001", "target_s_id" to "s101"),
            ViewStudioHomeActivity::class.java to mapOf("push_type" to "studio_home", "target_id" to "5001"))
        for ((screen, push) in pushes) {
            // Every push is a fresh cold start. push_id 10 and a shared title are added to it, and
            // none of the push's own keys clash with those.
            val open = StubServer.nextScreen(coldPush(push + mapOf("push_id" to "10", "title" to "新通知")))
            assertEquals(screen.name, open.component!!.className)
            // Every field of the push, push_type included, must arrive unchanged as a string extra
            // on the opened screen's intent.
            for ((key, value) in push) assertEquals(value, open.getStringExtra(key))
        }
    }

    @Test
    fun aPavilionPushShowsItsPavilion() {
        AccountSteps.firstStart()
        val main = coldPush(mapOf("push_id" to "11", "push_type" to "theme_pavilion", "title" to "冬季婚禮主題館", "target_theme_pavilion_id" to "1"))
        val pavilion = StubServer.open(ViewThemePavilionActivity::class.java, StubServer.nextScreen(main))
        val rows = pavilion.findViewById<LinearLayout>(R.id.ll_theme_pavilion_list)
        // The poll stops either when the list has its three rows or when the screen gives up and
        // finishes. The next line then tells these two outcomes apart.
        StubServer.waitFor { rows.childCount == 3 || pavilion.isFinishing }
        assertFalse(pavilion.isFinishing)
        // This title differs from the push's title, so the pavilion heading comes from the
        // pavilion's own data and not from the push.
        assertEquals("冬季婚禮特輯", pavilion.findViewById<TextView>(R.id.tv_theme_pavilion_title).text.toString())
    }

    @Test
    fun aPushWhileTheAppRunsOpensItsScreenFromTheBar() {
        val main = StubServer.open(ViewMainTabActivity::class.java, AccountSteps.logIn())
        val pushes = listOf(
            ViewMyTaskCenterActivity::class.java to mapOf("push_type" to "my_task-index"),
            ViewMsgDetailV2Activity::class.java to mapOf("push_type" to "msg_detail", "target_id" to "5003", "target_name" to "花園婚宴會館"))
        for ((screen, push) in pushes) {
            // One main tab takes both pushes in turn, and each gets push_id 12.
            val open = barPush(main, push + mapOf("push_id" to "12", "title" to "店家推播"))
            assertEquals(screen.name, open.component!!.className)
            if (push.containsKey("target_id")) {
                assertEquals("5003", open.getStringExtra("target_id"))
                // target_id passes through unchanged, but target_name arrives under the extra key
                // name.
                assertEquals("花園婚宴會館", open.getStringExtra("name"))
            }
        }
    }

    /** A push while the app's task lives on in the background, its screen paused and stopped: the push becomes a notification, not a bar. */
    @Test
    fun aPushWhileTheAppIsInTheBackgroundNotifies() {
        // pause().stop() leaves the tab created but not resumed, while setTasks still reports its
        // task as running. A running task alone therefore does not bring up the bar.
        val main = Robolectric.buildActivity(ViewMainTabActivity::class.java, AccountSteps.logIn()).setup().pause().stop().get()
        shadowOf(main.getSystemService(ActivityManager::class.java)).setTasks(listOf(ActivityManager.RunningTaskInfo().apply { baseActivity = main.componentName }))
        Robolectric.setupService(ServiceFirebaseMessaging::class.java).onMessageReceived(RemoteMessage(mapOf("push_id" to "17", "push_type" to "my_task-index", "title" to "店家推播")))
        val manager = shadowOf(main.getSystemService(NotificationManager::class.java))
        StubServer.waitFor { manager.allNotifications.isNotEmpty() }
        assertEquals("店家推播", manager.allNotifications[0].extras.getString(Notification.EXTRA_TITLE))
    }

    /** The budget push opens the bride's budget sheet, and the recommendation push the list of the studios it names under its title: from the notification and from the bar. */
    @Test
    fun budgetAndRecommendPushesOpenWhatTheyName() {
        AccountSteps.firstStart()
        // signIn returns the main tab's intent. It is reused to open a fresh main tab for every
        // bar push.
        val signedIn = AccountSteps.signIn()
        // false goes through coldPush and the notification, true through barPush on a new main
        // tab. Both routes get the same two pushes.
        for (inFront in listOf(false, true)) {
            val open = { push: Map<String, String> ->
                if (inFront) barPush(StubServer.open(ViewMainTabActivity::class.java, signedIn), push) else StubServer.nextScreen(coldPush(push)) }
            val budget = StubServer.open(ViewBudgetAddActivity::class.java, open(mapOf("push_id" to "13", "push_type" to "budget_detail", "title" to "預算表更新了")))
            assertTrue(budget.isFinishing)
            // The budget screen finishes at once and starts a page whose link extra names the
            // budget detail with is_app_into=1 and is_new=0.
            assertTrue(StubServer.nextScreen(budget).getStringExtra("link")!!.contains("budget-detail.html?is_app_into=1&is_new=0"))
            val list = StubServer.open(ViewBusinessStudioListActivity::class.java, open(mapOf("push_id" to "14", "push_type" to "studio_recommend",
                "title" to "本週推薦", "recommend_title" to "本週推薦店家", "recommend_data" to "5003,5009")))
            StubServer.waitFor { list.findViewById<View>(R.id.il_loading).visibility == View.GONE }
            // The list heading shows recommend_title, not the push's title.
            assertEquals("本週推薦店家", list.findViewById<View>(R.id.il_head_main).findViewById<TextView>(R.id.tv_head_title).text.toString())
            // It lists the two studios the push names, and counts them.
            val rows = list.findViewById<RecyclerView>(R.id.rv_business_studio_list)
            StubServer.waitFor { texts(rows).any { it.startsWith("你的搜尋結果有") } }
            assertEquals("你的搜尋結果有2位店家", texts(rows).first { it.startsWith("你的搜尋結果有") })
            assertEquals(listOf("花園婚宴會館", "湖畔宴會廳"),
                (rows.adapter as BusinessStudioListAdapter).items.filterIsInstance<StudioItem2>().map { it.studioName }.filter { it.isNotEmpty() })
        }
    }

    /** A budget detail push, then a budget add push to the same service: the second opens the sheet to add, not the detail. */
    @Test
    fun aPushKeepsNothingOfThePushBefore() {
        val service = Robolectric.setupService(ServiceFirebaseMessaging::class.java)
        val manager = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        service.onMessageReceived(RemoteMessage(mapOf("push_id" to "15", "push_type" to "budget_detail", "title" to "預算表更新了")))
        // The second push is sent only after the first is posted, so the two notifications are
        // told apart by count.
        StubServer.waitFor { manager.allNotifications.size == 1 }
        service.onMessageReceived(RemoteMessage(mapOf("push_id" to "16", "push_type" to "budget_add", "title" to "來做預算表")))
        StubServer.waitFor { manager.allNotifications.size == 2 }
        // The second notification is found by its title rather than by its index in the list.
        val add = manager.allNotifications.first { it.extras.getString(Notification.EXTRA_TITLE) == "來做預算表" }
        // is_detail belongs to the earlier budget_detail push, and it must not appear on the
        // budget_add notification's intent.
        assertEquals(null, shadowOf(add.contentIntent).savedIntent.getStringExtra("is_detail"))
    }
}
