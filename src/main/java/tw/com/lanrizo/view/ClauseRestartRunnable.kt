package tw.com.lanrizo.view

import tw.com.lanrizo.activity.ActivityAppCompat

/**
 * Run after the clauses are accepted with no update prompt pending: the main tab goes on with its
 * home flow, as the update dialog's dismiss handlers do.
 */
class ClauseRestartRunnable : Runnable {
    override fun run() {
        val current = ActivityAppCompat.currentActivity()
        if (current is ViewMainTabActivity) {
            current.setupHomeFlow()
        }
    }
}
