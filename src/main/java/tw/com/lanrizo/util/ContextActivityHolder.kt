/*
 * Holds one process-wide AppCompatActivity that the nested helper writes directly, and resets it
 * to a fresh unattached instance once that activity reaches ON_DESTROY.
 */
package tw.com.lanrizo.util

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

object ContextActivityHolder {
    private var activity = AppCompatActivity()
    val helper = ContextActivityHolderHelper()

    class ContextActivityHolderHelper {
        fun setActivity (activity: AppCompatActivity) {
            ContextActivityHolder.activity = activity
            // Each call adds a new observer; the identity check keeps an older activity's destroy
            // from clearing a newer one.
            activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY && ContextActivityHolder.activity === activity) ContextActivityHolder.activity = AppCompatActivity()
            })
        }

        fun initWithActivity(act: AppCompatActivity) {
            helper.setActivity(act)
        }
    }
}
