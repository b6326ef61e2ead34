/*
 * Chooses between two lambdas by the device's API level (21 or 19) and checks whether a login
 * value is stored; it also keeps a weak reference to the activity given to bindActivity or
 * setActivity.
 */
package tw.com.lanrizo.util

import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import java.lang.ref.WeakReference

class ActivityGate {

    companion object {
        private var activity:WeakReference<AppCompatActivity>? = null

        fun setActivity(activity:AppCompatActivity) {
            this.activity = WeakReference(activity)
        }

        fun bindActivity(act:AppCompatActivity) {
            this.setActivity(act)
        }

        fun isLoggedIn(): Boolean {
            // Any value other than the empty string that PreferenceStore.loadSetting returns for
            // login_data counts as logged in.
            return PreferenceStore.loadSetting("login_data", "mick") != ""
        }

        fun runOnApi21OrElse(action: () -> Unit, noAction: () -> Unit = NoOpAction) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                action()
            } else {
                noAction()
            }
        }

        /** Runs action on API 21 and up (the status bar colours), nothing below. */
        fun runIfSupported(action: () -> Unit) = runOnApi21OrElse(action)

        /**
         * Unlike the API 21 check, noAction has no default here, so callers always supply both
         * branches.
         */
        fun runOnApi19OrElse(action: () -> Unit, noAction: () -> Unit) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                action()
            } else {
                noAction()
            }
        }

    }
}
