package tw.com.lanrizo.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import tw.com.lanrizo.R
import tw.com.lanrizo.util.EventTracker
import tw.com.lanrizo.util.PreferenceStore

/**
 * What the login screens do when they are left: opened from inside a feature ("is_use_fun_login")
 * they just close and the feature goes on; otherwise the main tabs open on the role's landing
 * tab (role "2": navigation_msg_role2, any other: navigation_business_home).
 */
interface ViewLogin : BaseView {

    fun navigate() {
        val act = this as Activity
        if (act.intent?.extras?.getBoolean("is_use_fun_login", false) == true) {
            act.finish()
            EventTracker.track("back")
        } else {
            val intent = Intent(act.applicationContext, ViewMainTabActivity::class.java)
            val args = Bundle()
            args.putInt(
                "nav_tab",
                if (PreferenceStore.loadSetting("login_data", "role") == "2") R.id.navigation_msg_role2 else R.id.navigation_business_home
            )
            intent.putExtras(args)
            act.startActivity(intent)
            act.finish()
            EventTracker.track("login")
        }
    }

    fun finishPage() = navigate()

    /** Back to the login/register chooser, keeping the fun-login flag the editor holds. */
    fun openPage(route: Int) {
        val act = this as Activity
        val intent = Intent(act.applicationContext, ViewLoginAndRegActivity::class.java)
        val args = Bundle()
        if (PreferenceStore.loadSetting("tmp_data", "is_use_fun_login") == "true") {
            args.putBoolean("is_use_fun_login", true)
        }
        intent.putExtras(args)
        act.startActivity(intent)
        act.finish()
        EventTracker.track(route)
    }

    /** The login flags a screen hands to the next one, kept in the app's "tmp_data". */
    fun getEditor(): LoginPrefs = LoginPrefs

    object LoginPrefs {
        fun putBoolean(key: String, value: Boolean) {
            PreferenceStore.saveSetting("tmp_data", key, value.toString())
        }
    }
}
