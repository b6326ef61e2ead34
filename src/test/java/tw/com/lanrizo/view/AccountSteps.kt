package tw.com.lanrizo.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import tw.com.lanrizo.R
import tw.com.lanrizo.StubServer
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.util.PreferenceStore
import tw.com.lanrizo.util.ToastTools

/** The tests' shared steps: the app's start, a first start past the guide, and logging in the way the login screen does. */
object AccountSteps {

    /** The intent the login/register chooser's "login with account" builds. */
    fun loginIntent(): Intent = Intent(RuntimeEnvironment.getApplication(), ViewLoginActivity::class.java)
        .putExtras(Bundle().apply { putInt("back_view", R.layout.act_login_and_reg) })

    fun typeAndLogin(login: ViewLoginActivity, account: String, pwd: String) {
        login.findViewById<EditText>(R.id.et_account).setText(account)
        login.findViewById<EditText>(R.id.et_pwd).setText(pwd)
        login.findViewById<View>(R.id.bt_login).performClick()
    }

    /** The app's start: the splash keeps the screen size and the config that the screens read. */
    fun start() {
        // What the last test's screens still had in flight lands before the new run's settings exist
        Thread.sleep(300)
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
        StubServer.nextScreen(StubServer.open(ViewLeadingActivity::class.java))
    }

    /**
     * A first start as a new user makes it: the splash, the guide's choices (which the guide keeps),
     * and the login chooser's "look first"; gives the main tab it opens.
     */
    fun firstStart(): ViewMainTabActivity {
        StubServer.startFacebook() // the login chooser's Facebook button needs the SDK
        val splash = StubServer.open(ViewLeadingActivity::class.java)
        val guide = StubServer.open(ViewGuidePageActivity::class.java, StubServer.nextScreen(splash))
        guide.findViewById<View>(R.id.ll_identity_type_1_default).performClick()
        guide.findViewById<View>(R.id.tv_next_btn_bottom).performClick()
        StubServer.waitFor { find(guide.window.decorView, "拍婚紗") != null }
        find(guide.window.decorView, "拍婚紗")!!.performClick()
        guide.findViewById<View>(R.id.tv_next_btn_bottom).performClick()
        guide.findViewById<View>(R.id.tv_next_guide).performClick()
        val chooser = StubServer.open(ViewLoginAndRegActivity::class.java, StubServer.nextScreen(guide))
        chooser.findViewById<View>(R.id.tv_login_and_reg_tomain).performClick()
        return StubServer.open(ViewMainTabActivity::class.java, StubServer.nextScreen(chooser))
    }

    /**
     * A finger's tap on the view [id]: lays the screen out at the phone's size, checks that the view
     * has one, and touches its middle through the window, so the tap lands on whatever lies on top there.
     */
    fun tap(activity: Activity, id: Int) = tap(activity.window, activity.findViewById(id))

    /** A finger's tap on [view] of [window] (a screen's or a dialog's), as [tap] by id does. */
    fun tap(window: Window, view: View) {
        layOut(window)
        val name = if (view.id == View.NO_ID) "the view" else view.resources.getResourceEntryName(view.id)
        assertTrue("$name has no size", view.width > 0 && view.height > 0)
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        tap(window, at[0] + view.width / 2f, at[1] + view.height / 2f)
    }

    /** A finger's tap at ([x], [y]) of [window], already laid out. */
    fun tap(window: Window, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            window.decorView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
        }
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    /** A finger's slide on [view] of [window], already laid out: down at ([x], [y]) of the view, moved by ([dx], [dy]) in two steps, and up. */
    fun slide(window: Window, view: View, x: Float, y: Float, dx: Float, dy: Float) {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val now = SystemClock.uptimeMillis()
        for ((step, action) in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP).withIndex()) {
            val part = minOf(step, 2) / 2f
            window.decorView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50L * step, action, at[0] + x + dx * part, at[1] + y + dy * part, 0))
        }
    }

    /** [window] laid out at the phone's size: the whole screen, or as small as its content where it asks for that (a dialog's). */
    fun layOut(window: Window) {
        val screen = window.decorView.resources.displayMetrics
        val spec = { size: Int, asked: Int -> View.MeasureSpec.makeMeasureSpec(size, if (asked == ViewGroup.LayoutParams.WRAP_CONTENT) View.MeasureSpec.AT_MOST else View.MeasureSpec.EXACTLY) }
        window.decorView.measure(spec(screen.widthPixels, window.attributes.width), spec(screen.heightPixels, window.attributes.height))
        window.decorView.layout(0, 0, window.decorView.measuredWidth, window.decorView.measuredHeight)
    }

    private fun find(view: View, text: String): View? {
        if (view is TextView && view.text.toString() == text) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), text)?.let { return it }
        return null
    }

    /** Logs an account in through ViewLoginActivity's form; gives the main tab's intent it opens. */
    fun signIn(account: String = "0912345678", pwd: String = "abc123"): Intent {
        val login = StubServer.open(ViewLoginActivity::class.java, loginIntent())
        typeAndLogin(login, account, pwd)
        val main = StubServer.nextScreen(login)
        assertEquals(ViewMainTabActivity::class.java.name, main.component!!.className)
        // The member goes on once the login's toast is past (ToastTools drops one within 2.5 s of the last)
        ToastTools::class.java.getDeclaredField("lastShownTime").apply { isAccessible = true }.setLong(ToastTools, 0L)
        return main
    }

    /** Signs in the seeded member [mId] with its account of the stub's seed (table accounts). */
    fun signInAs(mId: String): Intent {
        val accounts = StubServer.table("accounts")
        val mobile = accounts.keys().asSequence().first { accounts.getJSONObject(it).getString("m_id") == mId }
        return signIn(mobile, accounts.getJSONObject(mobile).getString("pwd"))
    }

    /** Starts the app and logs the seeded bride (or another account) in through ViewLoginActivity. */
    fun logIn(account: String = "0912345678", pwd: String = "abc123"): Intent {
        start()
        return signIn(account, pwd)
    }

    /** Starts the app and logs the seeded member [mId] in. */
    fun logInAs(mId: String): Intent {
        start()
        return signInAs(mId)
    }

    /**
     * Leaves the app as a new process finds it: the settings outlive a test through the activity
     * PreferenceStore holds, and so do the screens' statics (the tab shown, a forced exit).
     */
    fun forget() {
        for (group in listOf("login_data", "tmpDataAppLink", "refData")) PreferenceStore.clearSettings(group)
        ActivityAppCompat.setCurrentFragmentLayoutId(0)
        ActivityAppCompat.setLoggedOut(false)
    }
}
