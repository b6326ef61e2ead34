/*
 * On an expired login this shows a toast, opens the login and registration screen, finishes the
 * current ApiTools activity and tracks a login_expired event.
 */
package tw.com.lanrizo.util

import android.content.Intent
import tw.com.lanrizo.view.ViewLoginAndRegActivity

internal object LoginExpiredRunnable : Runnable {
    override fun run() {
        ToastTools.helper.showToast(
            "登入已經失效，請重新登入！"
        )
        val intent = Intent(
            ApiTools.activity?.applicationContext,
            ViewLoginAndRegActivity::class.java
        )
        ApiTools.activity?.startActivity(intent)
        ApiTools.activity?.finish()
        EventTracker.track("login_expired")
    }
}
