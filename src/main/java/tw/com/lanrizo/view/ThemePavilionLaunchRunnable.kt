/*
 * Builds an explicit intent for the theme pavilion screen, starts it from the current activity,
 * and then records a tracking event keyed by the session user id.
 */
package tw.com.lanrizo.view

import android.content.Intent
import android.os.Bundle
import tw.com.lanrizo.activity.ActivityAppCompat
import tw.com.lanrizo.config.Routes
import tw.com.lanrizo.util.EventTracker

/** Opens the theme pavilion page for the given id. */
internal class ThemePavilionLaunchRunnable(
    private val themePavilionId: String,
) : Runnable {
    override fun run() {
        val intent = Intent(
            ActivityAppCompat.currentActivity().applicationContext,
            ViewThemePavilionActivity::class.java
        )
        intent.putExtras(
            Bundle().apply {
                // Whatever reads this id on the target screen has to use this same extra key.
                putString("theme_pavilion_id", themePavilionId)
            }
        )
        ActivityAppCompat.currentActivity().startActivity(intent)
        // Tracking comes after startActivity, so a throw there skips the event.
        EventTracker.track(Routes.UserSession.userId)
    }
}
