/*
 * Logs the "my_task_change" event under "task_center" with an empty bundle and a no-op callback,
 * then opens ViewMyTaskCenterActivity from the current activity and tracks the current page.
 */
package tw.com.lanrizo.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.config.UserSession
import tw.com.lanrizo.util.ServerApi
import tw.com.lanrizo.util.EventTracker

internal object CenterNavigationListener : View.OnClickListener {

    override fun onClick(v: View?) {
        val bundle = Bundle()
        ServerApi.logEventWithBundle("my_task_change", "task_center", bundle) {

        }
        val intent = Intent(ActivityAppCompat.currentActivity().applicationContext, ViewMyTaskCenterActivity::class.java)

        // The task center is started with an empty extras bundle, so it receives no arguments from
        // here.
        intent.putExtras(Bundle())
        ActivityAppCompat.currentActivity().startActivity(intent)
        EventTracker.track(UserSession.currentPage())
    }
}
