/*
 * Starts the budget-add screen from the current activity with an empty extras bundle, then records
 * a tracking event keyed by the session user id.
 */
package tw.com.lanrizo.view

import android.content.Intent
import android.os.Bundle
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.util.EventTracker

internal class OpenBudgetAddRunnable : Runnable {
    override fun run() {
        val intent = Intent(ActivityAppCompat.currentActivity().applicationContext, ViewBudgetAddActivity::class.java)
        intent.putExtras(Bundle())
        ActivityAppCompat.currentActivity().startActivity(intent)
        // Tracking runs only after startActivity returns without throwing.
        EventTracker.track(Routes.UserSession.userId)
    }
}
