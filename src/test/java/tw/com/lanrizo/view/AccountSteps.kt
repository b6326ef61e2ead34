package tw.com.lanrizo.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.robolectric.RuntimeEnvironment
import tw.com.lanrizo.R
import tw.com.lanrizo.StubServer
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.util.PreferenceStore

/** The account tests' shared steps: logging in the way the login screen does. */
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
        StubServer.nextScreen(StubServer.open(ViewLeadingActivity::class.java))
    }

    /** Starts the app and logs the seeded bride (or another account) in through ViewLoginActivity. */
    fun logIn(account: String = "0912345678", pwd: String = "abc123"): Intent {
        start()
        val login = StubServer.open(ViewLoginActivity::class.java, loginIntent())
        typeAndLogin(login, account, pwd)
        val main = StubServer.nextScreen(login)
        assertEquals(ViewMainTabActivity::class.java.name, main.component!!.className)
        return main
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
