/*
 * Keeps one process-wide AppCompatActivity, starting as a fresh unattached instance, and puts a
 * fresh instance back when the held activity is destroyed; the helper's two methods both end in
 * setActivity.
 */
package tw.com.lanrizo.util

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

object ActivityHolder {
    private var activity = AppCompatActivity()
    fun setActivity(v: AppCompatActivity) {
        activity = v
        // The === check stops a destroy event from an older activity from replacing one set after
        // it.
        v.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY && activity === v) activity = AppCompatActivity()
        })
    }
    val helper = ActivityHolderHelper()

    class ActivityHolderHelper {
        fun setActivity (activity: AppCompatActivity) {
            ActivityHolder.setActivity(activity)
        }

        fun initWithActivity(act: AppCompatActivity) {
            helper.setActivity(act)
        }
    }
}
